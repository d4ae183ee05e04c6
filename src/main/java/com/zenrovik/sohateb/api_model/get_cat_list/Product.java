/*
 * Maps one element of the products array. Scalar keys fill id, name, both descriptions and
 * image_url, while aerial_pictures and videos are nested arrays that Gson turns into lists of
 * AerialPicture and Video.
 */
package com.zenrovik.sohateb.api_model.get_cat_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Product {

    /**
     * Boxed so a missing id stays null rather than defaulting to 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("short_description")
    @Expose
    private String shortDescription;
    /**
     * short_description and description are separate keys and are filled independently of each
     * other.
     */
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * Null, not empty, when the response omits aerial_pictures, so callers must null-check before
     * looping.
     */
    @SerializedName("aerial_pictures")
    @Expose
    private List<AerialPicture> aerialPictures = null;
    /**
     * Each element fills a Video from cover_url and media_url; either may be null on its own.
     */
    @SerializedName("videos")
    @Expose
    private List<Video> videos = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<AerialPicture> getAerialPictures() {
        return aerialPictures;
    }

    public void setAerialPictures(List<AerialPicture> aerialPictures) {
        this.aerialPictures = aerialPictures;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

}
