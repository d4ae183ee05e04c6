/*
 * Holds the data part of a home-slider response as Gson reads it. It has three parts, each bound
 * to its JSON key: slider, global_info and info. Each is reached through a plain getter and
 * setter.
 */
package com.zenrovik.sohateb.api_model.home_slider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("slider")
    @Expose
    private Slider slider;
    @SerializedName("global_info")
    @Expose
    private GlobalInfo globalInfo;
    @SerializedName("info")
    @Expose
    private Info info;

    public GlobalInfo getGlobalInfo() {
        return globalInfo;
    }

    public void setGlobalInfo(GlobalInfo globalInfo) {
        this.globalInfo = globalInfo;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public Slider getSlider() {
        return slider;
    }

    public void setSlider(Slider slider) {
        this.slider = slider;
    }
}
