// Stand-in for the photo picker library's PhotoPreviewIntent (com.weldarex.pictureselector): starts
// PhotoPreviewActivity, which answers with the "preview_result" list of file paths.
package com.weldarex.pictureselector.intent;

import android.content.Context;
import android.content.Intent;

import com.weldarex.pictureselector.PhotoPreviewActivity;

import java.util.ArrayList;

public class PhotoPreviewIntent extends Intent {
    public static final String EXTRA_PHOTO_PATHS = "photo_paths";

    public PhotoPreviewIntent(Context context) {
        super(context, PhotoPreviewActivity.class);
    }

    public void setCurrentItem(int position) {
        // The stand-in preview shows no pages.
    }

    public void setPhotoPaths(ArrayList<String> paths) {
        putStringArrayListExtra(EXTRA_PHOTO_PATHS, paths);
    }
}
