/*
 * Payload of the order reply: an Order object and a credit value. Credit is kept as the string
 * sent, or null if absent.
 */
package com.zenrovik.sohateb.api_model.sabt_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("order")
    @Expose
    private Order order;
    @SerializedName("credit")
    @Expose
    private String credit;

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

}
