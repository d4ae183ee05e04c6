/*
 * One entry of the all-orders list. It combines per-entry fields (the variety id, preferred date,
 * time window and a description) with three nested objects: the Order with its total, trace code,
 * address and status; the Variety with its HTML text and product image; and the User with name and
 * phone.
 */
package com.zenrovik.sohateb.api_model.all_orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * Typed as String, while variety_id is an Integer, so the two ids need different handling when
     * compared or sent back.
     */
    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("variety_id")
    @Expose
    private Integer varietyId;
    /**
     * The date and the start and finish times are kept as raw strings; no parsing or ordering
     * check happens here.
     */
    @SerializedName("preferred_date")
    @Expose
    private String preferredDate;
    @SerializedName("preferred_start")
    @Expose
    private String preferredStart;
    @SerializedName("preferred_finish")
    @Expose
    private String preferredFinish;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Nested objects are null when their key is missing, so chains such as
     * getOrder().getStatus().getName() need a null check at each step.
     */
    @SerializedName("order")
    @Expose
    private Order order;
    @SerializedName("variety")
    @Expose
    private Variety variety;
    @SerializedName("user")
    @Expose
    private User user;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getVarietyId() {
        return varietyId;
    }

    public void setVarietyId(Integer varietyId) {
        this.varietyId = varietyId;
    }

    public String getPreferredDate() {
        return preferredDate;
    }

    public void setPreferredDate(String preferredDate) {
        this.preferredDate = preferredDate;
    }

    public String getPreferredStart() {
        return preferredStart;
    }

    public void setPreferredStart(String preferredStart) {
        this.preferredStart = preferredStart;
    }

    public String getPreferredFinish() {
        return preferredFinish;
    }

    public void setPreferredFinish(String preferredFinish) {
        this.preferredFinish = preferredFinish;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public Variety getVariety() {
        return variety;
    }

    public void setVariety(Variety variety) {
        this.variety = variety;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
