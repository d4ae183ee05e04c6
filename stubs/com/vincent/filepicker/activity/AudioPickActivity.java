/*
 * Stand-in for com.vincent.filepicker.activity.AudioPickActivity of the MultiType-FilePicker
 * library, which no registry serves: lists the audio files on the external storage and returns
 * the chosen ones (up to "MaxNumber") as AudioFiles under "ResultPickAudio".
 */
package com.vincent.filepicker.activity;

import android.os.Bundle;
import android.os.Parcelable;

import com.vincent.filepicker.filter.entity.AudioFile;

public class AudioPickActivity extends BasePickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("انتخاب صوت");
    }

    @Override
    String[] getSuffixes() {
        return new String[]{"mp3", "m4a", "aac", "wav", "ogg", "amr", "flac"};
    }

    @Override
    Parcelable newFile(String path) {
        return new AudioFile(path);
    }

    @Override
    String getResultKey() {
        return "ResultPickAudio";
    }
}
