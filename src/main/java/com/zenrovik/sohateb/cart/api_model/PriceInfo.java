/*
 * Holds one price read from the price key as a string, so it must be parsed before any arithmetic.
 */
package com.zenrovik.sohateb.cart.api_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PriceInfo {

    @SerializedName("price")
    @Expose
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

}
