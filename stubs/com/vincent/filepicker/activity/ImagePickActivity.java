/*
 * Stand-in for com.vincent.filepicker.activity.ImagePickActivity of the MultiType-FilePicker
 * library, which no registry serves: lists the image files on the external storage and returns
 * the chosen ones (up to "MaxNumber") as ImageFiles under "ResultPickImage".
 */
package com.vincent.filepicker.activity;

import android.os.Bundle;
import android.os.Parcelable;

import com.vincent.filepicker.filter.entity.ImageFile;

public class ImagePickActivity extends BasePickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("انتخاب تصویر");
    }

    @Override
    String[] getSuffixes() {
        return new String[]{"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    }

    @Override
    Parcelable newFile(String path) {
        return new ImageFile(path);
    }

    @Override
    String getResultKey() {
        return "ResultPickImage";
    }
}
