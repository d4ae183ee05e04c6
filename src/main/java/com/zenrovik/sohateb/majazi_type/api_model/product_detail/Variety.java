/*
 * One variety of a place: an id, a name and a nested Price object.
 */
package com.zenrovik.sohateb.majazi_type.api_model.product_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Variety {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * An object, not a plain value; a missing key leaves it null, so getPrice().getPrice() needs a
     * null check first.
     */
    @SerializedName("price")
    @Expose
    private Price price;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

}
