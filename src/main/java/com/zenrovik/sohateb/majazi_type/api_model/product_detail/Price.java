/*
 * Wraps the price of a variety; the JSON nests it as "price":{"price":"..."}, and the value stays
 * a string.
 */
package com.zenrovik.sohateb.majazi_type.api_model.product_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Price {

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
