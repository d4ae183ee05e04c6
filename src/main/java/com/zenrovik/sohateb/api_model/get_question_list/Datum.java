/*
 * Maps one element of the question-list data array: a numeric id plus a questions array in which
 * each element wraps its content under a question key.
 */
package com.zenrovik.sohateb.api_model.get_question_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Null when the questions key is absent.
     */
    @SerializedName("questions")
    @Expose
    private List<Question> questions = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

}
