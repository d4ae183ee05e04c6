/*
 * Maps one entry of the sick-list data array: a boxed numeric id and a set of string fields for
 * name, identity number, two phone numbers, birthday and picture, each filled from its own JSON
 * key.
 */
package com.zenrovik.sohateb.api_model.get_sick_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * Boxed so a missing id stays null instead of 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Only first_name is mapped; any other name keys in the entry are skipped by Gson.
     */
    @SerializedName("first_name")
    @Expose
    private String firstName;
    /**
     * Kept as a String, which preserves leading zeros that a numeric type would drop.
     */
    @SerializedName("national_code")
    @Expose
    private String nationalCode;
    /**
     * mobile and phone are separate keys, and either may be null while the other is set.
     */
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * Raw string from the JSON; any date logic has to parse it.
     */
    @SerializedName("birthday")
    @Expose
    private String birthday;
    /**
     * A string value, so loading an image from it is left to the caller.
     */
    @SerializedName("picture")
    @Expose
    private String picture;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public void setNationalCode(String nationalCode) {
        this.nationalCode = nationalCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

}
