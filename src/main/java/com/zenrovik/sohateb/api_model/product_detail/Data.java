/*
 * Product detail payload that keeps varieties as a raw Gson array and maps pictures to typed
 * Picture objects.
 */
package com.zenrovik.sohateb.api_model.product_detail;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    /**
     * Left untyped, so each element must be read with JsonArray methods such as get(i) and size().
     */
    @SerializedName("varieties")
    @Expose
    private JsonArray varieties;
    @SerializedName("pictures")
    @Expose
    private List<Picture> pictures = null;

    public JsonArray getVarieties() {
        return varieties;
    }

    public void setVarieties(JsonArray varieties) {
        this.varieties = varieties;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

}
