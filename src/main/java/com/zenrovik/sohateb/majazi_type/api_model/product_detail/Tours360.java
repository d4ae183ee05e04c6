/*
 * One entry of the tours360 list: a url, a title and a cover_url. The link is read from the key
 * url rather than media_url as in the other media classes, so code handling media entries cannot
 * treat them alike.
 */
package com.zenrovik.sohateb.majazi_type.api_model.product_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tours360 {

    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("cover_url")
    @Expose
    private String coverUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

}
