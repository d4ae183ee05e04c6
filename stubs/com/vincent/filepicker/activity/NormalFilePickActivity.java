/*
 * Stand-in for com.vincent.filepicker.activity.NormalFilePickActivity of the MultiType-FilePicker
 * library, which no registry serves: lists the files on the external storage whose names end in
 * one of the "Suffix" extra's suffixes (every file when it is absent) and returns the chosen ones
 * (up to "MaxNumber") as NormalFiles under "ResultPickFILE".
 */
package com.vincent.filepicker.activity;

import android.os.Bundle;
import android.os.Parcelable;

import com.vincent.filepicker.filter.entity.NormalFile;

public class NormalFilePickActivity extends BasePickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("انتخاب فایل");
    }

    @Override
    String[] getSuffixes() {
        return getIntent().getStringArrayExtra("Suffix");
    }

    @Override
    Parcelable newFile(String path) {
        return new NormalFile(path);
    }

    @Override
    String getResultKey() {
        return "ResultPickFILE";
    }
}
