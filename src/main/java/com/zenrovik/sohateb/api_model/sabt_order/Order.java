/*
 * One order record read from JSON: a numeric id and total, plus trace_code and created_at kept as
 * plain strings.
 */
package com.zenrovik.sohateb.api_model.sabt_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Order {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Integer, so a total above 2147483647, or a fractional value such as 12.5, makes Gson fail
     * the parse instead of rounding.
     */
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("trace_code")
    @Expose
    private String traceCode;
    /**
     * Kept as the server's text; no date parsing happens here.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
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

}
