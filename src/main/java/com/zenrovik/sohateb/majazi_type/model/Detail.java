package com.zenrovik.sohateb.majazi_type.model;

import androidx.annotation.DrawableRes;

/**
 * One button of a place's detail page: what it opens (type), its icon and its label.
 */
public class Detail {
    private int type;
    private int image_src;
    private String name;

    public Detail(int type, @DrawableRes int image_src, String name) {
        this.type = type;
        this.image_src = image_src;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public int getImage_src() {
        return image_src;
    }

    public String getName() {
        return name;
    }
}
