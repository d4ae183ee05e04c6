/*
 * Maps one transaction entry of type, credit and created_at, all kept as strings exactly as they
 * arrive.
 */
package com.zenrovik.sohateb.api_model.get_transaction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * type is text, so any branching on it compares string values.
     */
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * credit is a String, so any arithmetic needs parsing first, and a null or malformed value
     * makes that parse throw.
     */
    @SerializedName("credit")
    @Expose
    private String credit;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

}
