/*
 * Order summary nested in each orders-list entry, holding the total, trace code and creation time
 * as strings, plus a nested Address and Status.
 */
package com.zenrovik.sohateb.api_model.all_orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Order {

    /**
     * The amount is a string as sent, so any arithmetic or formatting needs parsing first. A
     * non-numeric value would fail at that point, not here.
     */
    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("trace_code")
    @Expose
    private String traceCode;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("address")
    @Expose
    private Address address;
    /**
     * Only the status name is modelled; Gson ignores any other keys in the status object.
     */
    @SerializedName("status")
    @Expose
    private Status status;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTraceCode() {
        return traceCode;
    }

    public void setTraceCode(String traceCode) {
        this.traceCode = traceCode;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

}
