/*
 * Holds one JSON record for Gson: each @SerializedName gives the JSON key a field is read from and
 * written to. Fields declared as Object take whatever JSON value arrives, and PriceInfo and Unit
 * are read as nested objects. The getters and setters only read and assign the fields, with no
 * checks or copies.
 */
package com.zenrovik.sohateb.cart.api_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Kept as a String; Gson's string handling also accepts a JSON number here and stores its
     * text.
     */
    @SerializedName("count")
    @Expose
    private String count;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * As Object, Gson fills this from the JSON shape: a string, a Boolean, a Double under the
     * default number handling, a list, a map or null.
     */
    @SerializedName("term_of_use")
    @Expose
    private Object termOfUse;
    @SerializedName("preferred_date")
    @Expose
    private Object preferredDate;
    @SerializedName("preferred_start")
    @Expose
    private Object preferredStart;
    @SerializedName("preferred_finish")
    @Expose
    private Object preferredFinish;
    @SerializedName("description")
    @Expose
    private Object description;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Boxed, so a missing or null JSON value leaves null rather than 0.
     */
    @SerializedName("transportation")
    @Expose
    private Integer transportation;
    /**
     * A String, so any arithmetic needs parsing first.
     */
    @SerializedName("original_price")
    @Expose
    private String originalPrice;
    @SerializedName("price_info")
    @Expose
    private PriceInfo priceInfo;
    @SerializedName("provider")
    @Expose
    private Object provider;
    @SerializedName("unit")
    @Expose
    private Unit unit;
    @SerializedName("user")
    @Expose
    private Object user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getTermOfUse() {
        return termOfUse;
    }

    public void setTermOfUse(Object termOfUse) {
        this.termOfUse = termOfUse;
    }

    public Object getPreferredDate() {
        return preferredDate;
    }

    public void setPreferredDate(Object preferredDate) {
        this.preferredDate = preferredDate;
    }

    public Object getPreferredStart() {
        return preferredStart;
    }

    public void setPreferredStart(Object preferredStart) {
        this.preferredStart = preferredStart;
    }

    public Object getPreferredFinish() {
        return preferredFinish;
    }

    public void setPreferredFinish(Object preferredFinish) {
        this.preferredFinish = preferredFinish;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getTransportation() {
        return transportation;
    }

    public void setTransportation(Integer transportation) {
        this.transportation = transportation;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    public Object getProvider() {
        return provider;
    }

    public void setProvider(Object provider) {
        this.provider = provider;
    }

    public Unit getUnit() {
        return unit;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    public Object getUser() {
        return user;
    }

    public void setUser(Object user) {
        this.user = user;
    }

}
