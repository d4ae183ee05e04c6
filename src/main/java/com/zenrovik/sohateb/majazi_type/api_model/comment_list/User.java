/*
 * Author of a comment, read by Gson from first_name, last_name and picture. The fields and
 * accessors keep the underscored key names, but Gson matches on the annotation, so renaming a
 * field alone does not change parsing.
 */
package com.zenrovik.sohateb.majazi_type.api_model.comment_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("first_name")
    @Expose
    private String first_name;
    @SerializedName("last_name")
    @Expose
    private String last_name;
    /**
     * Stored as whatever string the server sends; null when the key is absent.
     */
    @SerializedName("picture")
    @Expose
    private String picture;

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

}
