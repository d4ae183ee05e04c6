/*
 * Wraps the JSON array slides as a list of Slide objects.
 */
package com.zenrovik.sohateb.api_model.home_slider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Slider {

    /**
     * Stays null, not empty, when the reply has no slides key.
     */
    @SerializedName("slides")
    @Expose
    private List<Slide> slides = null;

    public List<Slide> getSlides() {
        return slides;
    }

    public void setSlides(List<Slide> slides) {
        this.slides = slides;
    }

}
