/*
 * Maps one element of a product's videos array. cover_url and media_url each go to their own
 * String, and either stays null when its key is missing, so a video may have a media link without
 * a cover.
 */
package com.zenrovik.sohateb.api_model.get_cat_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video {

    @SerializedName("cover_url")
    @Expose
    private String coverUrl;
    @SerializedName("media_url")
    @Expose
    private String mediaUrl;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

}
