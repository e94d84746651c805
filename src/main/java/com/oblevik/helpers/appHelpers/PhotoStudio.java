/*
 * Static fields carry the flags, picked URIs and finished picture from one screen to the next. A
 * lazily made instance holds the collage choice and references to open screens. resetToDefaults
 * clears the static flags and URIs but leaves finishBitmap and the instance fields untouched.
 * clearAllBitmaps is the step that frees the pictures: finishBitmap and FaceSwap's finalImage.
 */
package com.oblevik.helpers.appHelpers;

import android.graphics.Bitmap;
import android.net.Uri;

import com.oblevik.ChoseCollageActivity;
import com.oblevik.EraseBackgroundActivity;
import com.oblevik.FaceSwapEditorActivity;
import com.oblevik.R;
import com.oblevik.SelectFacesActivity;
import com.oblevik.galleries.BgdEraserGallery;
import com.oblevik.galleries.NewCollageGallery;
import com.oblevik.galleries.NewGalleryEraserActivity;
import com.oblevik.helpers.faceSwap.FaceSwap;

/**
 * App-wide state of the flow of screens: the flags the screens pass to each other, the picked
 * pictures, the finished picture and the screens that New image closes.
 */
public class PhotoStudio {

    public static final int FACE_SWAP_IMG = 1;

    public static boolean isBackFromFaceSelect = false;
    public static boolean isCameraOn = false;
    public static boolean backFromEditor = false;
    public static boolean backFromFinish = false;
    public static boolean backFromMain = false;
    public static boolean isStartedFromEditor = false;
    public static boolean WANT_TO_ADD_NEW_IMAGES = false;
    public static int NUM_OF_SELECTED_IMAGES = 0;
    public static int CURRENT_BACKGROUND = 0;
    public static Uri[] allUris;
    public static Bitmap finishBitmap;

    /**
     * Created by the first getInstance call and then reused.
     */
    private static PhotoStudio instance;

    /**
     * Drawable id of the chosen collage mask, starting with collage_two.
     */
    public int CURRENT_COLLAGE = R.drawable.collage_two;

    public BgdEraserGallery mBgdEraserGallery;
    public NewCollageGallery mNewCollageGallery;
    public NewGalleryEraserActivity mNewGalleryEraserActivity;
    public FaceSwapEditorActivity mSwapFacesActivity;
    public SelectFacesActivity mSelectFacesActivity;
    public ChoseCollageActivity mChoseCollageActivity;
    public EraseBackgroundActivity mEraseBackgroundActivity;

    public static PhotoStudio getInstance() {
        if (instance == null)
            instance = new PhotoStudio();
        return instance;
    }

    public static void resetToDefaults() {
        isBackFromFaceSelect = false;
        isCameraOn = false;
        backFromEditor = false;
        backFromFinish = false;
        backFromMain = false;
        isStartedFromEditor = false;
        WANT_TO_ADD_NEW_IMAGES = false;
        NUM_OF_SELECTED_IMAGES = 0;
        CURRENT_BACKGROUND = 0;
        // allUris becomes null, not an empty array.
        allUris = null;
    }

    /**
     * The isRecycled checks keep recycle from running twice on a bitmap already freed elsewhere.
     * Each field is nulled either way, so later readers see no picture.
     */
    public void clearAllBitmaps() {
        if (finishBitmap != null && !finishBitmap.isRecycled())
            finishBitmap.recycle();
        finishBitmap = null;
        // This creates FaceSwap's single instance if no swap has touched it yet.
        FaceSwap faceSwap = FaceSwap.getInstance();
        if (faceSwap.finalImage != null && !faceSwap.finalImage.isRecycled())
            faceSwap.finalImage.recycle();
        faceSwap.finalImage = null;
    }
}
