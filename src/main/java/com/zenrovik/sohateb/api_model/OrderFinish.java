/*
 * Deserialised reply with code, token and message fields, each bound to the same-named JSON key by
 * @SerializedName.
 */
package com.zenrovik.sohateb.api_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderFinish {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * Renaming this field is harmless while the annotation keeps the "message" key; changing the
     * annotation breaks the mapping.
     */
    @SerializedName("message")
    @Expose
    private String message;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
