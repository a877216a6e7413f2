/*
 * Measures and empties the app's internal cache folder, plus the external one when it exists.
 * getAppTotalCacheSize adds up file lengths recursively over both folders and formats the total in
 * binary units. cleanAppCache deletes everything inside them depth-first but keeps the folders
 * themselves. Both methods get their folder list from cacheDirs.
 */
package com.landaria.clusterEHome.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The app's cache folders: their size as text, and emptying them.
 */
public class FileUtils {

    /**
     * The bytes in the internal and external cache folders, as text with the given count of
     * decimals, e.g. "2.000KB".
     */
    public static String getAppTotalCacheSize(Context context, int scale) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        return formatSize(size, scale);
    }

    public static void cleanAppCache(Context context) {
        for (File dir : cacheDirs(context)) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
    }

    private static File[] cacheDirs(Context context) {
        File external = context.getExternalCacheDir();
        // The internal folder always comes first; the external one is added only when
        // getExternalCacheDir returns non-null.
        return external == null ? new File[]{context.getCacheDir()} : new File[]{context.getCacheDir(), external};
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file, so a plain file contributes its own length and
        // only folders recurse.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        // Children go first because a folder must be empty before File.delete can remove it.
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static String formatSize(double size, int scale) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // Each step divides by 1024, and the unit stops at TB, so 1536 bytes at scale 2 becomes
        // "1.50KB" and anything past 1024 TB stays in TB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // HALF_UP rounds at the requested scale, so 1.005 in a unit reads "1.01" at scale 2 only
        // if the binary double is not below 1.005.
        return new BigDecimal(size).setScale(scale, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
