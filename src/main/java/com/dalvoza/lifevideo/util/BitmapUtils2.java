/*
 * Shrinks a bitmap to a size limit and writes bitmaps to disk as JPEG files.
 */
package com.dalvoza.lifevideo.util;

import android.graphics.Bitmap;

import com.dalvoza.lifevideo.application.DeliveryApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缩放与保存
 */
public class BitmapUtils2 {

    /**
     * 等比缩小到长边不超过 maxSize，已经够小时原样返回
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float maxSize) {
        if (bitmap == null) {
            return null;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide <= maxSize) {
            return bitmap;
        }
        // Example: 4000×3000 with maxSize 1000 gives a scale of 0.25 and a 1000×750 copy. The
        // max(1, …) keeps a very thin side, such as 5000×2 scaled by 0.02, from rounding to zero.
        float scale = maxSize / longSide;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * 保存为 JPEG，返回文件路径，失败时返回 null。dir 为空时存到应用缓存目录，fileName 为空时按时间命名
     */
    public static String saveBitmap(String dir, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File folder = dir != null ? new File(dir) : DeliveryApplication.getInstance().getCacheDir();
        // The mkdirs result is not checked. If the folder cannot be made, opening the stream
        // throws and null is returned.
        folder.mkdirs();
        // A caller-given fileName is used as is, so its extension is not forced to .jpg.
        File file = new File(folder, fileName != null ? fileName : "img_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality is 90 on a scale of 0 to 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
