/*
 * Holds one entry of a product's aerial_pictures array by mapping the JSON key media_url to a
 * single String, which stays null when the key is absent.
 */
package com.zenrovik.sohateb.api_model.get_cat_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AerialPicture {

    @SerializedName("media_url")
    @Expose
    private String mediaUrl;

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

}
