/*
 * Unwraps the inner "data" array, so a response reads {"data":{"data":[...]}}; each element
 * becomes a Datum, and the list is null when the key is missing.
 */
package com.zenrovik.sohateb.majazi_type.api_model.comment_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

}
