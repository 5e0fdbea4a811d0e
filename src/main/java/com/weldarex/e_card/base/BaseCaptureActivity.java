/*
 * Adds photo capture and gallery picking to BaseActivity. Both paths end in onPhotoTaked with the
 * absolute path of a file in the app's cache directory. takePhoto first asks for the camera
 * permission and calls itself again from onRequestPermissionsResult once it is granted. The file
 * it creates is kept in photoFile until the camera's result arrives in onActivityResult.
 */
package com.weldarex.e_card.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 拍照与相册选图，得到本地图片路径后交给 onPhotoTaked
 */
public abstract class BaseCaptureActivity extends BaseActivity {
    // 子类用 0、1、10、20 和 1000，这里避开
    private static final int REQUEST_TAKE_PHOTO = 2001;
    private static final int REQUEST_PICK_PHOTO = 2002;
    private static final int REQUEST_CAMERA_PERMISSION = 2003;
    /**
     * Set by takePhoto and read in onActivityResult.
     */
    private File photoFile;

    protected abstract void onPhotoTaked(String photoPath);

    protected void takePhoto() {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        if (!checkPermissionGranted(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CAMERA_PERMISSION);
            return;
        }
        // A timestamped name gives each shot its own file.
        photoFile = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        // The authority must match a FileProvider declared for this package, otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write the full-size image to the URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    protected void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * True for an empty array; false as soon as any permission is missing.
     */
    protected boolean checkPermissionGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1000 是个人资料页申请相机用的
        if ((requestCode == REQUEST_CAMERA_PERMISSION || requestCode == 1000)
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Retries the capture only when the first result is a grant; a denial does nothing.
            takePhoto();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled or failed result skips both branches.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            if (requestCode == REQUEST_TAKE_PHOTO && photoFile != null) {
                // 相机只回传了缩略图时，把它存进文件
                if (photoFile.length() == 0 && data != null && data.getExtras() != null
                        && data.getExtras().get("data") instanceof Bitmap) {
                    // A camera that returned only a thumbnail under "data" leaves the file empty,
                    // so the thumbnail is saved into it instead.
                    onSaveBitmap((Bitmap) data.getExtras().get("data"), photoFile);
                }
                // Called even when the file is still empty.
                onPhotoTaked(photoFile.getAbsolutePath());
            } else if (requestCode == REQUEST_PICK_PHOTO && data != null && data.getData() != null) {
                // 选中的图片复制到缓存文件，得到可读的路径
                File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
                // The picked image arrives as a content URI, so it is copied to a file to get a
                // plain path.
                InputStream in = getContentResolver().openInputStream(data.getData());
                FileOutputStream out = new FileOutputStream(file);
                // Copied in 8 KB chunks until read returns -1.
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                out.close();
                onPhotoTaked(file.getAbsolutePath());
            }
        } catch (Exception e) {
            // On any failure the error is printed and onPhotoTaked is not called.
            e.printStackTrace();
        }
    }
}
