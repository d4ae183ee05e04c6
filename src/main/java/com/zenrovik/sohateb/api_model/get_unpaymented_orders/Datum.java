/*
 * Maps one unpaid-order entry: a boxed numeric id plus total, trace_code and created_at kept as
 * strings.
 */
package com.zenrovik.sohateb.api_model.get_unpaymented_orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * Boxed Integer, so an absent id is null rather than 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * total is a String, so summing or formatting it as a number requires parsing, and that parse
     * throws on null or malformed text.
     */
    @SerializedName("total")
    @Expose
    private String total;
    /**
     * Held as text; it is not checked or parsed here.
     */
    @SerializedName("trace_code")
    @Expose
    private String traceCode;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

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

}
