/*
 * Maps one paid-order entry: variety_id and created_at are read as scalars, and the nested variety
 * object becomes a Variety.
 */
package com.zenrovik.sohateb.api_model.get_paymented_orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * variety_id and the nested variety come from the same entry but are filled separately, so one
     * can be present while the other is null.
     */
    @SerializedName("variety_id")
    @Expose
    private Integer varietyId;
    /**
     * Kept as the raw string, so any date handling has to parse it first.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("variety")
    @Expose
    private Variety variety;

    public Integer getVarietyId() {
        return varietyId;
    }

    public void setVarietyId(Integer varietyId) {
        this.varietyId = varietyId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Variety getVariety() {
        return variety;
    }

    public void setVariety(Variety variety) {
        this.variety = variety;
    }

}
