/*
 * Stand-in for com.vincent.filepicker.activity.VideoPickActivity of the MultiType-FilePicker
 * library, which no registry serves: lists the video files on the external storage and returns
 * the chosen ones (up to "MaxNumber") as VideoFiles under "ResultPickVideo".
 */
package com.vincent.filepicker.activity;

import android.os.Bundle;
import android.os.Parcelable;

import com.vincent.filepicker.filter.entity.VideoFile;

public class VideoPickActivity extends BasePickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("انتخاب ویدیو");
    }

    @Override
    String[] getSuffixes() {
        return new String[]{"mp4", "3gp", "mkv", "webm", "wmv", "avi", "mov"};
    }

    @Override
    Parcelable newFile(String path) {
        return new VideoFile(path);
    }

    @Override
    String getResultKey() {
        return "ResultPickVideo";
    }
}
