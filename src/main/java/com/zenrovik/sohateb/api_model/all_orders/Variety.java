/*
 * Variety of an ordered product, holding "text_html" as an unrendered HTML string and the nested
 * ProductDefine that carries the image URL.
 */
package com.zenrovik.sohateb.api_model.all_orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Variety {

    /**
     * The markup is stored as received; rendering it is left to whatever displays it.
     */
    @SerializedName("text_html")
    @Expose
    private String textHtml;
    @SerializedName("product_define")
    @Expose
    private ProductDefine productDefine;

    public String getTextHtml() {
        return textHtml;
    }

    public void setTextHtml(String textHtml) {
        this.textHtml = textHtml;
    }

    public ProductDefine getProductDefine() {
        return productDefine;
    }

    public void setProductDefine(ProductDefine productDefine) {
        this.productDefine = productDefine;
    }

}
