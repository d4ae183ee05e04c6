/*
 * One article in the article list, with title, publish date, content and image URL as strings read
 * from the matching JSON keys.
 */
package com.zenrovik.sohateb.api_model.article_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Kept as the server's text; no date parsing happens here.
     */
    @SerializedName("publish_date")
    @Expose
    private String publishDate;
    @SerializedName("content")
    @Expose
    private String content;
    /**
     * The field keeps the snake_case name, so its accessors are getImage_url and setImage_url.
     */
    @SerializedName("image_url")
    @Expose
    private String image_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

}
