/*
 * Use two calls in order. dispatchTakePictureIntent creates an empty file and hands the camera app
 * a content URI with write permission. After the camera returns, handleBigCameraPhoto decodes that
 * same file, reached through the shared output field, into mImageBitmap and registers it in the
 * media store.
 */
package com.oblevik.helpers;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Takes a photo with the camera app into a file of the app's pictures folder and adds it to the
 * media store, so the gallery lists it.
 */
public class CameraHelper {

    Activity activity;
    public File output;
    public Bitmap mImageBitmap;

    public CameraHelper(Activity activity) {
        this.activity = activity;
    }

    public void dispatchTakePictureIntent(int requestCode) {
        // A millisecond timestamp names the file, so each call makes a new file and replaces
        // output.
        output = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            output.createNewFile();
        } catch (IOException e) {
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus .fileprovider and must match the app's
        // FileProvider declaration, or getUriForFile throws.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", output));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public void handleBigCameraPhoto() {
        // The screen width is used for both requested sides, so sampling halves while both sides
        // stay at or above it. For example, a 4000x3000 photo on a 1080-wide screen gets sample 2
        // (2000x1500), since 3000/4=750 falls below 1080.
        int size = activity.getResources().getDisplayMetrics().widthPixels;
        mImageBitmap = ImageHelper.decodeSampledBitmapFromUri(activity, Uri.fromFile(output), size, size);

        ContentValues values = new ContentValues();
        // DATE_ADDED is in seconds, hence the division by 1000.
        values.put(MediaStore.Images.Media.DATA, output.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
