/*
 * One search hit. id, type and title are typed and image_url is a string, while slides and details
 * stay raw Gson JsonElement values whose shape this class does not fix.
 */
package com.zenrovik.sohateb.api_model.search;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * May hold an array, an object, a primitive or a JSON null. Test it with isJsonArray() or
     * isJsonObject() before converting, and expect Java null when the key is missing.
     */
    @SerializedName("slides")
    @Expose
    private JsonElement slides;
    /**
     * Same raw form as slides; read it with JsonElement methods such as getAsJsonObject().
     */
    @SerializedName("details")
    @Expose
    private JsonElement details;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JsonElement getSlides() {
        return slides;
    }

    public void setSlides(JsonElement slides) {
        this.slides = slides;
    }

    public JsonElement getDetails() {
        return details;
    }

    public void setDetails(JsonElement details) {
        this.details = details;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
