/*
 * One comment: its author as a nested User object, its text and its creation time.
 */
package com.zenrovik.sohateb.majazi_type.api_model.comment_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * The creation time stays the raw string from the key created_at; nothing here parses it, so
     * callers format or compare it themselves.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

}
