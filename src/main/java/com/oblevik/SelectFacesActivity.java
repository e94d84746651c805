/*
 * Lets the user choose two faces on one picture and hands them to FaceSwap. onCreate decodes the
 * first URI of all_uris_string at about screen size, then gives the picture and the FaceArea to
 * the overlay view. Next takes the faces from FaceArea.getFacesToSwap, swaps them on this bitmap
 * through the FaceSwap singleton and opens FaceSwapEditorActivity. The activity stays open behind
 * the editor, so the bitmap is recycled only when it finishes.
 */
package com.oblevik;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.basefacedetect.models.BaseFace;
import com.oblevik.customComponents.FaceArea;
import com.oblevik.faceSwap.FaceOverlayView;
import com.oblevik.galleries.FaceSwapGallery;
import com.oblevik.helpers.ImageHelper;
import com.oblevik.helpers.appHelpers.PhotoStudio;
import com.oblevik.helpers.faceSwap.FaceSwap;

import java.util.ArrayList;

/** Shows the picked picture with a marker per face; Next swaps two faces, Back returns to the gallery. */
public class SelectFacesActivity extends AppCompatActivity {
    public ImageView next;
    FaceArea faceArea;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_faces);
        PhotoStudio.getInstance().mSelectFacesActivity = this;

        next = findViewById(R.id.next);
        faceArea = findViewById(R.id.faceArea);
        FaceOverlayView overlay = findViewById(R.id.faceOverlay);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Only the first picture is used, and the extra must hold at least one.
        String uri = getIntent().getStringArrayExtra("all_uris_string")[0];
        bitmap = ImageHelper.decodeSampledBitmapFromUri(this, Uri.parse(uri), metrics.widthPixels, metrics.heightPixels);
        overlay.setFaceArea(faceArea);
        overlay.setBitmap(bitmap);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<BaseFace> faces = faceArea.getFacesToSwap();
                // With fewer than two faces the tap does nothing.
                if (faces.size() < 2)
                    return;
                FaceSwap.getInstance().swapFaces(bitmap, faces.get(0), faces.get(1));
                startActivity(new Intent(SelectFacesActivity.this, FaceSwapEditorActivity.class));
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the static flag before returning to the gallery; this activity then
                // finishes instead of staying below it.
                PhotoStudio.isBackFromFaceSelect = true;
                startActivity(new Intent(SelectFacesActivity.this, FaceSwapGallery.class));
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        // Recycled only when finishing, since the editor opened by Next leaves this activity below
        // it.
        if (isFinishing())
            stopSelf();
        super.onStop();
    }

    public void stopSelf() {
        // Setting the field to null makes repeated calls do nothing.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
