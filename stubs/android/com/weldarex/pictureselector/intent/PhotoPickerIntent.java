// Stand-in for the photo picker library's PhotoPickerIntent (com.weldarex.pictureselector): starts
// PhotoPickerActivity, which answers with the "select_result" list of file paths.
package com.weldarex.pictureselector.intent;

import android.content.Context;
import android.content.Intent;

import com.weldarex.pictureselector.PhotoPickerActivity;
import com.weldarex.pictureselector.SelectModel;

import java.util.ArrayList;

public class PhotoPickerIntent extends Intent {
    public static final String EXTRA_MAX_TOTAL = "max_total";
    public static final String EXTRA_SELECTED_PATHS = "selected_paths";

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel model) {
        // MULTI is the only model.
    }

    public void setShowCarema(boolean show) {
        // The stand-in picker has no camera tile.
    }

    public void setMaxTotal(int total) {
        putExtra(EXTRA_MAX_TOTAL, total);
    }

    public void setSelectedPaths(ArrayList<String> paths) {
        putStringArrayListExtra(EXTRA_SELECTED_PATHS, paths);
    }
}
