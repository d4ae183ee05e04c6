/*
 * Stand-in for com.vincent.filepicker.filter.entity.VideoFile of the MultiType-FilePicker library,
 * which no registry serves: a picked video file, known by its path.
 */
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;

public class VideoFile extends BaseFile {

    public VideoFile(String path) {
        super(path);
    }

    public static final Creator<VideoFile> CREATOR = new Creator<VideoFile>() {
        @Override
        public VideoFile createFromParcel(Parcel in) {
            return new VideoFile(in.readString());
        }

        @Override
        public VideoFile[] newArray(int size) {
            return new VideoFile[size];
        }
    };
}
