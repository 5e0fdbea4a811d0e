// Stand-in for the photo picker library's picker screen (com.weldarex.pictureselector): keeps the
// already-selected files and adds image files from the device's pictures folder, up to the count
// asked, then answers "select_result" with their paths.
package com.weldarex.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.weldarex.pictureselector.intent.PhotoPickerIntent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PhotoPickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int max = getIntent().getIntExtra(PhotoPickerIntent.EXTRA_MAX_TOTAL, 9);
        ArrayList<String> result = new ArrayList<>();
        ArrayList<String> selected = getIntent().getStringArrayListExtra(PhotoPickerIntent.EXTRA_SELECTED_PATHS);
        if (selected != null) {
            for (String path : selected) {
                if (!"paizhao".equals(path) && result.size() < max) result.add(path);
            }
        }
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (result.size() < max && f.isFile() && !result.contains(f.getPath())
                        && f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
                    result.add(f.getPath());
                }
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
        finish();
    }
}
