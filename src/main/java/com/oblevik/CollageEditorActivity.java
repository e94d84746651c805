/*
 * Builds the collage editor's single picture from the collage gallery's state. decodePictures
 * reads the gallery registered in PhotoStudio. When there is none, or it is finishing, decoding
 * falls back to the base editor's handling of all_uris_string. Otherwise each selected picture is
 * clipped to the slot bitmap of the same index, and the slots are stacked on a mask-sized canvas.
 * The current mask resource is then drawn on top.
 */
package com.oblevik;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;

import com.oblevik.galleries.NewCollageGallery;
import com.oblevik.helpers.ImageHelper;
import com.oblevik.helpers.appHelpers.PhotoStudio;
import com.oblevik.helpers.appHelpers.Resources;
import com.oblevik.helpers.collage.CollageHelper;

import java.util.ArrayList;

/**
 * Collage editor. Started by the collage frame's gallery, it edits one mask-sized picture: each
 * slot's picture inside its slot, as the gallery shows it, under the mask's frame.
 */
public class CollageEditorActivity extends EditorActivity {

    @Override
    protected ArrayList<Bitmap> decodePictures(int width, int height) {
        NewCollageGallery gallery = PhotoStudio.getInstance().mNewCollageGallery;
        if (gallery == null || gallery.isFinishing())
            return super.decodePictures(width, height);
        Bitmap collage = Bitmap.createBitmap(CollageHelper.maskWidth, CollageHelper.maskHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(collage);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_IN keeps the picture only where the slot bitmap is opaque, so each picture shows
        // just inside its own slot.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // selectedUris and NewCollageGallery.bitmaps are read at the same index i, which pairs
        // each picture with its slot.
        for (int i = 0; i < gallery.selectedUris.size(); i++) {
            Uri uri = gallery.selectedUris.get(i);
            Bitmap picture = uri == null ? null : ImageHelper.decodeSampledBitmapFromUri(
                    this, uri, CollageHelper.maskWidth, CollageHelper.maskHeight);
            // An empty slot, or a picture that fails to decode, leaves that slot blank.
            if (picture == null)
                continue;
            // The copy is a mutable bitmap to draw into, and the gallery's own slot bitmap stays
            // unchanged.
            Bitmap slot = NewCollageGallery.bitmaps.get(i).copy(Bitmap.Config.ARGB_8888, true);
            new Canvas(slot).drawBitmap(picture, new Matrix(), paint);
            canvas.drawBitmap(slot, 0, 0, null);
            slot.recycle();
            picture.recycle();
        }
        // Drawn last so the frame lies over all the slot pictures.
        Bitmap mask = Resources.decodeSampledBitmapFromResource(getResources(), PhotoStudio.getInstance().CURRENT_COLLAGE, 400, 400);
        canvas.drawBitmap(mask, 0, 0, null);
        mask.recycle();
        // Returns one picture; loadPictures then fits this mask-sized collage into the free space.
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(collage);
        return bitmaps;
    }
}
