/*
 * Service entry holding an id, a text string and an image URL, filled by Gson or created in code
 * through its three-argument constructor.
 */
package com.zenrovik.sohateb.api_model.get_base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Service {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("image_url")
    @Expose
    private String image_url;

    /**
     * The int id is boxed on assignment; text and image_url are stored as passed, null included,
     * with no checks.
     */
    public Service(int id, String text, String image_url) {
        this.id = id;
        this.text = text;
        this.image_url = image_url;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

}
