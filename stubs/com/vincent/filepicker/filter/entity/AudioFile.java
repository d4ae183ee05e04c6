/*
 * Stand-in for com.vincent.filepicker.filter.entity.AudioFile of the MultiType-FilePicker library,
 * which no registry serves: a picked audio file, known by its path.
 */
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;

public class AudioFile extends BaseFile {

    public AudioFile(String path) {
        super(path);
    }

    public static final Creator<AudioFile> CREATOR = new Creator<AudioFile>() {
        @Override
        public AudioFile createFromParcel(Parcel in) {
            return new AudioFile(in.readString());
        }

        @Override
        public AudioFile[] newArray(int size) {
            return new AudioFile[size];
        }
    };
}
