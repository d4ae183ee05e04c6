/*
 * Adds one level of nesting: each questions element is an object whose only mapped key, question,
 * holds the actual fields, which are reached through getQuestion().
 */
package com.zenrovik.sohateb.api_model.get_question_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Question {

    @SerializedName("question")
    @Expose
    private Question_ question;

    public Question_ getQuestion() {
        return question;
    }

    public void setQuestion(Question_ question) {
        this.question = question;
    }

}
