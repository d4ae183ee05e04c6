package com.zenrovik.sohateb.model;

/**
 * A video found by the search: its cover picture and the address of the clip.
 */
public class Video {
    private String coverUrl;
    private String mediaUrl;

    public Video(String title, String coverUrl, String mediaUrl) {
        this.coverUrl = coverUrl;
        this.mediaUrl = mediaUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }
}
