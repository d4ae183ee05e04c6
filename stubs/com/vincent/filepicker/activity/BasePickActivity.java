/*
 * Part of the stand-in for the MultiType-FilePicker library (com.vincent.filepicker), which no
 * registry serves: a plain list of the files of one kind found on the external storage, of which
 * the user checks up to "MaxNumber" and confirms; they go back as an ArrayList of Parcelable files
 * under the picker's result key.
 */
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

abstract class BasePickActivity extends Activity {

    private final List<File> files = new ArrayList<>();
    private ListView listView;
    private int maxNumber;

    /** The suffixes (the dot may be left out) of the files this picker lists; null lists every file. */
    abstract String[] getSuffixes();

    abstract Parcelable newFile(String path);

    abstract String getResultKey();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a "MaxNumber" extra only one file may be chosen here, while the library's
        // pickers allow nine by default.
        maxNumber = getIntent().getIntExtra("MaxNumber", 1);

        File root = Environment.getExternalStorageDirectory();
        collect(root, getSuffixes(), 0);
        Collections.sort(files);
        List<String> names = new ArrayList<>();
        for (File file : files) {
            String path = file.getPath();
            names.add(path.startsWith(root.getPath() + "/") ? path.substring(root.getPath().length() + 1) : path);
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxNumber) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(BasePickActivity.this, "حداکثر " + maxNumber + " فایل قابل انتخاب است.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        TextView empty = new TextView(this);
        empty.setText("فایلی پیدا نشد.");
        empty.setPadding(32, 32, 32, 32);

        Button done = new Button(this);
        done.setText("تایید");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Parcelable> picked = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < files.size(); i++) {
                    if (checked != null && checked.get(i))
                        picked.add(newFile(files.get(i).getPath()));
                }
                Intent data = new Intent();
                data.putParcelableArrayListExtra(getResultKey(), picked);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        layout.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        listView.setEmptyView(empty);
        setContentView(layout);
    }

    /**
     * The stub walks the external storage directory itself, down to depth 8, and skips names that
     * start with a dot. The library reads its files from MediaStore instead, so files outside that
     * directory, or deeper in it, do not appear here.
     */
    private void collect(File dir, String[] suffixes, int depth) {
        File[] children = dir.listFiles();
        if (children == null || depth > 8)
            return;
        for (File child : children) {
            if (child.getName().startsWith("."))
                continue;
            if (child.isDirectory()) {
                collect(child, suffixes, depth + 1);
            } else if (matches(child.getName(), suffixes)) {
                files.add(child);
            }
        }
    }

    private static boolean matches(String name, String[] suffixes) {
        if (suffixes == null)
            return true;
        String lower = name.toLowerCase(Locale.US);
        for (String suffix : suffixes) {
            String s = suffix.toLowerCase(Locale.US);
            if (!s.startsWith("."))
                s = "." + s;
            if (lower.endsWith(s))
                return true;
        }
        return false;
    }
}
