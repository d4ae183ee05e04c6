/*
 * Holds the nested variety object of a paid order; only text_html is mapped, and Gson skips any
 * other keys in that object.
 */
package com.zenrovik.sohateb.api_model.get_paymented_orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Variety {

    @SerializedName("text_html")
    @Expose
    private String textHtml;

    public String getTextHtml() {
        return textHtml;
    }

    public void setTextHtml(String textHtml) {
        this.textHtml = textHtml;
    }

}
