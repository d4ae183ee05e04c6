/*
 * Saved-address entry pairing a numeric id with its address text; both are null when the JSON
 * omits them.
 */
package com.zenrovik.sohateb.api_model.get_address_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * Integer rather than int, so a missing id is null instead of 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("address")
    @Expose
    private String address;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
