// Stand-in for the photo picker library's preview screen (com.weldarex.pictureselector): removes
// nothing, so it answers "preview_result" with the list it was given.
package com.weldarex.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weldarex.pictureselector.intent.PhotoPreviewIntent;

public class PhotoPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("preview_result",
                getIntent().getStringArrayListExtra(PhotoPreviewIntent.EXTRA_PHOTO_PATHS)));
        finish();
    }
}
