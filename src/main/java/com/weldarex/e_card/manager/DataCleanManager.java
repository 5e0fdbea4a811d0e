/*
 * Measures and deletes files under the app's internal and external cache directories, walking each
 * tree recursively. Sizes are summed in bytes and turned into text by formatSize. Clearing empties
 * both directories but keeps the directories themselves.
 */
package com.weldarex.e_card.manager;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 应用缓存（内部与外部 cache 目录）的大小与清除
 */
public class DataCleanManager {

    /** 图片缓存（Glide 的磁盘缓存）大小 */
    public static String getImageCacheImageSize(Context context) {
        return formatSize(getFolderSize(new File(context.getCacheDir(), "image_manager_disk_cache")));
    }

    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null, for example without mounted external storage, and
        // getFolderSize counts that as 0.
        return formatSize(getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir()));
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static void deleteDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
                // Children are emptied first because File.delete does not remove a non-empty
                // directory.
                file.delete();
            }
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static String formatSize(long size) {
        if (size < 1024) {
            // The cut-offs are 1024 and 1048576 bytes. For example, 1536 bytes gives 1.50KB and
            // 3145728 gives 3.00MB.
            return size + "B";
        } else if (size < 1024 * 1024) {
            return new DecimalFormat("0.00").format(size / 1024.0) + "KB";
        }
        return new DecimalFormat("0.00").format(size / 1024.0 / 1024.0) + "MB";
    }
}
