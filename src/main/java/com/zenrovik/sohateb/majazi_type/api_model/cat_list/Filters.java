/*
 * Holds the filter attributes Gson reads from an "attrs" JSON array; the list stays null when the
 * key is absent.
 */
package com.zenrovik.sohateb.majazi_type.api_model.cat_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Filters {

    @SerializedName("attrs")
    @Expose
    private List<Attr> attrs = null;

    public List<Attr> getAttrs() {
        return attrs;
    }

    public void setAttrs(List<Attr> attrs) {
        this.attrs = attrs;
    }

}
