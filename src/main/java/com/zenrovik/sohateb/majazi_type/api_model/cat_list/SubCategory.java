/*
 * Maps one subcategory entry of a category listing from JSON through Gson, matching each field to
 * the key named in its annotation.
 */
package com.zenrovik.sohateb.majazi_type.api_model.cat_list;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubCategory {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Kept as a raw Gson tree rather than a typed class, so it accepts an object, an array or a
     * primitive; callers must check its kind before reading it, and it is null when the key is
     * missing.
     */
    @SerializedName("slider")
    @Expose
    private JsonElement slider;
    @SerializedName("image_url")
    @Expose
    private String image_url;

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

    public JsonElement getSlider() {
        return slider;
    }

    public void setSlider(JsonElement slider) {
        this.slider = slider;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

}
