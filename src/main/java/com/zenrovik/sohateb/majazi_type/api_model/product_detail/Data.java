/*
 * Payload of the getProductDetail2 response for one place: descriptive text, contact links,
 * coordinates, counters, media lists by kind, varieties with prices, attributes and the cart. Gson
 * fills each field from the key in its annotation. Every List starts as null and stays null if its
 * key is missing, so callers must check before iterating. Nested types such as Picture, Variety
 * and Cart come from this same package.
 */
package com.zenrovik.sohateb.majazi_type.api_model.product_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("call_phone")
    @Expose
    private String callPhone;
    @SerializedName("telegram_link")
    @Expose
    private String telegramLink;
    @SerializedName("instagram_link")
    @Expose
    private String instagramLink;
    @SerializedName("web_link")
    @Expose
    private String webLink;
    /**
     * lat and lon are strings; map or distance code must parse them, for example with
     * Double.parseDouble, and handle null or malformed text.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lon")
    @Expose
    private String lon;
    /**
     * Boxed Integer, so a missing views key reads as null, and unboxing it into an int throws a
     * NullPointerException.
     */
    @SerializedName("views")
    @Expose
    private Integer views;
    /**
     * Boxed Boolean: absent means null, which is neither true nor false, so code that writes if
     * (getFavorite()) throws when the key is missing.
     */
    @SerializedName("favorite")
    @Expose
    private Boolean favorite;
    /**
     * The score arrives as a string, not a number; a JSON number such as 4.5 is read by Gson as
     * the text "4.5".
     */
    @SerializedName("score")
    @Expose
    private String score;
    /**
     * The pictures list and the other media lists are separate keys, each mapped to its own
     * element class even where those classes hold the same fields.
     */
    @SerializedName("pictures")
    @Expose
    private List<Picture> pictures = null;
    @SerializedName("aerial_pictures")
    @Expose
    private List<AerialPicture> aerialPictures = null;
    /**
     * Unlike the other media entries, Tours360 carries a url key rather than media_url, plus a
     * title and a cover.
     */
    @SerializedName("tours360")
    @Expose
    private List<Tours360> tours360 = null;
    @SerializedName("pictures360")
    @Expose
    private List<Pictures360> pictures360 = null;
    @SerializedName("videos")
    @Expose
    private List<Video> videos = null;
    @SerializedName("videos360")
    @Expose
    private List<Videos360> videos360 = null;
    /**
     * The JSON key pictures360_2 maps onto the field pictures3602; the annotation, not the field
     * name, decides which key is read.
     */
    @SerializedName("pictures360_2")
    @Expose
    private List<Pictures3602> pictures3602 = null;
    @SerializedName("aerial_videos")
    @Expose
    private List<AerialVideo> aerialVideos = null;
    /**
     * Each Variety holds a nested Price object, so a price string is reached through
     * getVarieties().get(i).getPrice().getPrice(), with null possible at each step.
     */
    @SerializedName("varieties")
    @Expose
    private List<Variety> varieties = null;
    @SerializedName("attributes")
    @Expose
    private List<Attribute> attributes = null;
    /**
     * A single object rather than a list; null when the response carries no cart key.
     */
    @SerializedName("cart")
    @Expose
    private Cart cart;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCallPhone() {
        return callPhone;
    }

    public void setCallPhone(String callPhone) {
        this.callPhone = callPhone;
    }

    public String getTelegramLink() {
        return telegramLink;
    }

    public void setTelegramLink(String telegramLink) {
        this.telegramLink = telegramLink;
    }

    public String getInstagramLink() {
        return instagramLink;
    }

    public void setInstagramLink(String instagramLink) {
        this.instagramLink = instagramLink;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public Integer getViews() {
        return views;
    }

    public void setViews(Integer views) {
        this.views = views;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    public List<AerialPicture> getAerialPictures() {
        return aerialPictures;
    }

    public void setAerialPictures(List<AerialPicture> aerialPictures) {
        this.aerialPictures = aerialPictures;
    }

    public List<Tours360> getTours360() {
        return tours360;
    }

    public void setTours360(List<Tours360> tours360) {
        this.tours360 = tours360;
    }

    public List<Pictures360> getPictures360() {
        return pictures360;
    }

    public void setPictures360(List<Pictures360> pictures360) {
        this.pictures360 = pictures360;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public List<Videos360> getVideos360() {
        return videos360;
    }

    public void setVideos360(List<Videos360> videos360) {
        this.videos360 = videos360;
    }

    public List<Pictures3602> getPictures3602() {
        return pictures3602;
    }

    public void setPictures3602(List<Pictures3602> pictures3602) {
        this.pictures3602 = pictures3602;
    }

    public List<AerialVideo> getAerialVideos() {
        return aerialVideos;
    }

    public void setAerialVideos(List<AerialVideo> aerialVideos) {
        this.aerialVideos = aerialVideos;
    }

    public List<Variety> getVarieties() {
        return varieties;
    }

    public void setVarieties(List<Variety> varieties) {
        this.varieties = varieties;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<Attribute> attributes) {
        this.attributes = attributes;
    }

    public Cart getCart() {
        return cart;
    }

    public void setCart(Cart cart) {
        this.cart = cart;
    }

}
