/*
 * Holds the fields of one profile question. id and score are Integers, the identifiers, the
 * location strings lat and lan, and the description are kept as strings, and answers is a nested
 * array of Answer. Compared with the plain question model it adds video_id, lat and lan.
 */
package com.zenrovik.sohateb.api_model.get_question_list_profile.get_question_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Question_ {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * type_id is a String, so any branching on it compares string values.
     */
    @SerializedName("type_id")
    @Expose
    private String typeId;
    /**
     * is_force is stored as text, not a boolean.
     */
    @SerializedName("is_force")
    @Expose
    private String isForce;
    @SerializedName("score")
    @Expose
    private Integer score;
    @SerializedName("image_id")
    @Expose
    private String imageId;
    /**
     * Held as a String like image_id, and filled independently of it, so a question may carry
     * either, both or neither.
     */
    @SerializedName("video_id")
    @Expose
    private String videoId;
    /**
     * lat and lan are both strings, so numeric use needs parsing; Double.parseDouble throws
     * NumberFormatException on malformed text and NullPointerException when the key was absent.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lan")
    @Expose
    private String lan;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Null rather than empty when answers is missing.
     */
    @SerializedName("answers")
    @Expose
    private List<Answer> answers = null;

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

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * Unlike the plain question model, these accessors follow the field name as
     * getIsForce/setIsForce, so code moving between the two models must rename the call.
     */
    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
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

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLan() {
        return lan;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

}
