/*
 * Register reply model that maps only the token key; Gson ignores any other keys in the JSON.
 */
package com.zenrovik.sohateb.api_model.register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Register {

    @SerializedName("token")
    @Expose
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
