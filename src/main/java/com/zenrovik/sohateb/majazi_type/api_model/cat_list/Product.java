/*
 * Holds one category-list product as Gson reads it from JSON, mapping each snake_case or numbered
 * key to a field through @SerializedName and marking every field with @Expose so it is kept when
 * Gson is built to honour that annotation. The getters and setters only read and replace fields,
 * with no checks or copies. Every list starts as null, so a key missing from the JSON leaves its
 * getter returning null rather than an empty list, and callers must test for that before
 * iterating.
 */
package com.zenrovik.sohateb.majazi_type.api_model.cat_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Product {

    /**
     * A boxed Integer, so an absent or JSON null id stays null and unboxing it to int throws
     * NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("short_description")
    @Expose
    private String shortDescription;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Typed lists let Gson build Picture, Video and AerialPicture objects from each element, using
     * those classes' own key mappings.
     */
    @SerializedName("pictures")
    @Expose
    private List<Picture> pictures = null;
    /**
     * The key pictures360_2 maps to pictures3602; if the key string and the JSON stop matching,
     * Gson skips the key and the field stays null.
     */
    @SerializedName("pictures360_2")
    @Expose
    private List<Object> pictures3602 = null;
    @SerializedName("videos")
    @Expose
    private List<Video> videos = null;
    /**
     * With Gson's default settings, List<Object> elements get generic types: a JSON object becomes
     * a map and a number becomes a Double, so 5 reads back as 5.0.
     */
    @SerializedName("aerial_videos")
    @Expose
    private List<Object> aerialVideos = null;
    @SerializedName("pictures360")
    @Expose
    private List<Object> pictures360 = null;
    @SerializedName("aerial_pictures")
    @Expose
    private List<AerialPicture> aerialPictures = null;
    @SerializedName("videos360")
    @Expose
    private List<Object> videos360 = null;
    @SerializedName("tours360")
    @Expose
    private List<Object> tours360 = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public List<Picture> getPictures() {
        return pictures;
    }

    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    public List<Object> getPictures3602() {
        return pictures3602;
    }

    public void setPictures3602(List<Object> pictures3602) {
        this.pictures3602 = pictures3602;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public List<Object> getAerialVideos() {
        return aerialVideos;
    }

    public void setAerialVideos(List<Object> aerialVideos) {
        this.aerialVideos = aerialVideos;
    }

    public List<Object> getPictures360() {
        return pictures360;
    }

    public void setPictures360(List<Object> pictures360) {
        this.pictures360 = pictures360;
    }

    public List<AerialPicture> getAerialPictures() {
        return aerialPictures;
    }

    public void setAerialPictures(List<AerialPicture> aerialPictures) {
        this.aerialPictures = aerialPictures;
    }

    public List<Object> getVideos360() {
        return videos360;
    }

    public void setVideos360(List<Object> videos360) {
        this.videos360 = videos360;
    }

    public List<Object> getTours360() {
        return tours360;
    }

    public void setTours360(List<Object> tours360) {
        this.tours360 = tours360;
    }

}
