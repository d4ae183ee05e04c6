/*
 * Login reply model whose data part is kept as a raw Gson JsonElement, so its shape is not fixed
 * here.
 */
package com.zenrovik.sohateb.api_model.login;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Login {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * A JsonElement accepts an object, an array, a string or JSON null alike. Test its kind, for
     * example with isJsonObject(), before reading it.
     */
    @SerializedName("data")
    @Expose
    private JsonElement data;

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

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

}
