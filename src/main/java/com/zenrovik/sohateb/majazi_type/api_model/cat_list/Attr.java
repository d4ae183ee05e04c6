/*
 * Gson model of an id, a title and a values array of strings.
 */
package com.zenrovik.sohateb.majazi_type.api_model.cat_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Attr {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Each element is read as a string, so a number such as 3 arrives as "3". The list is null,
     * not empty, when values is absent.
     */
    @SerializedName("values")
    @Expose
    private List<String> values = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

}
