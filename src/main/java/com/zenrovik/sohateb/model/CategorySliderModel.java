package com.zenrovik.sohateb.model;

/**
 * One slide of a category header: picture address, title and text.
 */
public class CategorySliderModel {
    private String url;
    private String name;
    private String desc;

    public CategorySliderModel(String url, String title, String content) {
        this.url = url;
        this.name = title;
        this.desc = content;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
