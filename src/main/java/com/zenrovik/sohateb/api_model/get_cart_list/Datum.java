/*
 * Cart entry with a numeric id, plus price and date kept as strings exactly as the JSON gives
 * them.
 */
package com.zenrovik.sohateb.api_model.get_cart_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * A string, so totals across entries need parsing first, and a null or non-numeric price fails
     * at that point.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("date")
    @Expose
    private String date;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
