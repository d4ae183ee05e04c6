/*
 * Payload of the question reply. It holds only the integer read from cart_id, or null when that
 * key is absent.
 */
package com.zenrovik.sohateb.api_model.post_question;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("cart_id")
    @Expose
    private Integer cartId;

    public Integer getCartId() {
        return cartId;
    }

    public void setCartId(Integer cartId) {
        this.cartId = cartId;
    }

}
