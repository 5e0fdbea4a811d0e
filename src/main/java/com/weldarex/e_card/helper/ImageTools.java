/*
 * Turns image files into fixed-size thumbnails and bitmaps into JPEG Base64 text.
 */
package com.weldarex.e_card.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片缩略图与 Base64
 */
public class ImageTools {

    /**
     * 本地图片缩成 width x height 的缩略图；文件不存在时返回 null
     */
    public static Bitmap createThumbnail(String path, int width, int height) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size, so no pixels are loaded yet.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size while the halved image still covers the target. For example, a
        // 4000x3000 file with a 500x500 target stops at 4, decoding 1000x750 before
        // extractThumbnail scales and center-crops it to 500x500.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }

    /**
     * Delegates unchanged to createThumbnail, so it has the same null cases.
     */
    public static Bitmap createThumbnails(String path, int width, int height) {
        return createThumbnail(path, width, height);
    }

    /**
     * JPEG 的 Base64 文字；没有图片时返回 null
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90; NO_WRAP keeps the Base64 text on one line without newlines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
