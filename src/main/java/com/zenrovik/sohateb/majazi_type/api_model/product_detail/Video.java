/*
 * One entry of the videos list: the media_url of the clip and its cover_url picture, both left
 * null when their keys are missing. Other packages hold classes also named Video, so the import
 * chooses which one is meant.
 */
package com.zenrovik.sohateb.majazi_type.api_model.product_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video {

    @SerializedName("media_url")
    @Expose
    private String mediaUrl;
    @SerializedName("cover_url")
    @Expose
    private String coverUrl;

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

}
