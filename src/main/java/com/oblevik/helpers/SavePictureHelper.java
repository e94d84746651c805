package com.oblevik.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes pictures as PNG into the public Pictures/<folder> directory. */
public class SavePictureHelper {
    public static final SavePictureHelper INSTANCE = new SavePictureHelper();

    private SavePictureHelper() {
    }

    /** Returns the written file, or null when writing failed. */
    public File saveImage(Context context, String name, String folder, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // So the phone's gallery lists the new picture.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        return file;
    }
}
