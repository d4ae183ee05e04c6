/*
 * Maps one category entry for the home slider: id, type_id, title, an untyped slider value and
 * image_url.
 */
package com.zenrovik.sohateb.api_model.home_slider;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {

    /**
     * Boxed so a missing id stays null rather than 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("type_id")
    @Expose
    private String type_id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * A JsonElement accepts any JSON shape (object, array, primitive or null) without a parse
     * error, so callers must check its kind, e.g. with isJsonObject(), before reading it.
     */
    @SerializedName("slider")
    @Expose
    private JsonElement slider;
    /**
     * Null when image_url is absent.
     */
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
