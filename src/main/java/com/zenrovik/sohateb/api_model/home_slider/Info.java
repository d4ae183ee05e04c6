/*
 * Plain Gson holder of five string values read from the keys users_count, used_services, name,
 * phone and picture. Nothing in it parses or validates them.
 */
package com.zenrovik.sohateb.api_model.home_slider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Info {

    /**
     * Counts arrive as strings. A number such as 1200 is kept as the text "1200", so any
     * arithmetic needs an explicit parse, and that parse fails on a non-numeric value.
     */
    @SerializedName("users_count")
    @Expose
    private String usersCount;
    @SerializedName("used_services")
    @Expose
    private String usedServices;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("picture")
    @Expose
    private String picture;

    public String getUsersCount() {
        return usersCount;
    }

    public void setUsersCount(String usersCount) {
        this.usersCount = usersCount;
    }

    public String getUsedServices() {
        return usedServices;
    }

    public void setUsedServices(String usedServices) {
        this.usedServices = usedServices;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

}
