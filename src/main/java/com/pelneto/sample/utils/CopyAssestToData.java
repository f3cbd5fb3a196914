/*
 * Constructing an instance copies the bundled database asset to the app's database path, but only
 * when no file exists there yet, so changes made on disk survive later launches.
 */
package com.pelneto.sample.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Chép database có sẵn trong assets vào thư mục database của app, khi nó chưa có ở đó.
 */
public class CopyAssestToData {
    public static final String DATABASE_NAME = "chinese.sqlite";

    public CopyAssestToData(Context context) {
        File file = context.getDatabasePath(DATABASE_NAME);
        if (file.exists()) return;
        // The databases directory may not exist yet on a fresh install, and FileOutputStream needs
        // it to exist.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DATABASE_NAME);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the stream, and each write copies only the bytes just
            // read; for example, 8192 bytes, then a shorter final chunk.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            Log.e("CopyAssestToData", e.toString());
        }
    }
}
