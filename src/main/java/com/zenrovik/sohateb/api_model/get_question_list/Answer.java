/*
 * Maps one element of a question's answers array: id and score are boxed Integers, while title,
 * image_id and is_right are kept as strings.
 */
package com.zenrovik.sohateb.api_model.get_question_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Answer {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * A missing score yields null rather than 0, so summing scores needs a null check before
     * unboxing.
     */
    @SerializedName("score")
    @Expose
    private Integer score;
    /**
     * Typed as a String although it holds an id, so any numeric use needs parsing.
     */
    @SerializedName("image_id")
    @Expose
    private String imageId;
    /**
     * Arrives as a String, not a boolean, so tests against it must compare string values.
     */
    @SerializedName("is_right")
    @Expose
    private String isRight;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getIsRight() {
        return isRight;
    }

    public void setIsRight(String isRight) {
        this.isRight = isRight;
    }

}
