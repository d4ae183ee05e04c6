/*
 * Holds the global_info block that Gson reads from a home-slider response: a category list, a
 * phone string and five contact fields. Each field is bound to its JSON key by @SerializedName and
 * is read or replaced only through its getter and setter, with no checks on the values.
 */
package com.zenrovik.sohateb.api_model.home_slider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GlobalInfo {

    @SerializedName("categories")
    @Expose
    private List<Category> categories = null;
    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * These contact fields are typed as Object, so they take whatever JSON value arrives (a
     * String, a Double, a map for an object, or null under Gson's default mapping); callers must
     * check the type before casting.
     */
    @SerializedName("support_phone")
    @Expose
    private Object supportPhone;
    @SerializedName("telegram")
    @Expose
    private Object telegram;
    @SerializedName("whatsapp")
    @Expose
    private Object whatsapp;
    @SerializedName("email")
    @Expose
    private Object email;
    @SerializedName("instagram")
    @Expose
    private Object instagram;

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Object getSupportPhone() {
        return supportPhone;
    }

    public void setSupportPhone(Object supportPhone) {
        this.supportPhone = supportPhone;
    }

    public Object getTelegram() {
        return telegram;
    }

    public void setTelegram(Object telegram) {
        this.telegram = telegram;
    }

    public Object getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(Object whatsapp) {
        this.whatsapp = whatsapp;
    }

    public Object getEmail() {
        return email;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public Object getInstagram() {
        return instagram;
    }

    public void setInstagram(Object instagram) {
        this.instagram = instagram;
    }

}
