package com.torbeto.parentsapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Picture files: a compressed JPEG copy for upload, and deleting a file. */
public class FileUtils {
    /** Writes the picture at srcPath as a JPEG of quality 80 to destPath and returns that file. */
    public static File compressFile(String srcPath, String destPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        File dest = new File(destPath);
        dest.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(dest)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            L.e("FileUtils", "compress " + srcPath + ": " + e);
        } finally {
            bitmap.recycle();
        }
        return dest;
    }

    public static void delFile(String path) {
        new File(path).delete();
    }
}
