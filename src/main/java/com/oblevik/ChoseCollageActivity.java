/*
 * Shows every collage mask as a tappable thumbnail. A tap stores that mask's resource id in
 * PhotoStudio.CURRENT_COLLAGE and then opens the collage gallery. The activity registers itself in
 * PhotoStudio on creation, so other code can reach it and call stopSelf.
 */
package com.oblevik;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.oblevik.galleries.NewCollageGallery;
import com.oblevik.helpers.appHelpers.PhotoStudio;
import com.oblevik.helpers.appHelpers.Resources;

import java.util.ArrayList;

/** Shows the collage masks; a tap makes that mask current and opens NewCollageGallery. */
public class ChoseCollageActivity extends AppCompatActivity {
    ArrayList<Bitmap> thumbnails = new ArrayList<>();
    boolean memoryClean = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhotoStudio.getInstance().mChoseCollageActivity = this;
        LinearLayout masks = new LinearLayout(this);
        masks.setOrientation(LinearLayout.VERTICAL);
        setContentView(masks);
        TypedArray ids = getResources().obtainTypedArray(R.array.collage_masks);
        for (int i = 0; i < ids.length(); i++) {
            // The resource id for this position is captured per item, so each listener sets its
            // own mask; it is 0 if the entry holds no resource.
            final int id = ids.getResourceId(i, 0);
            // Sampled to about 200 by 200 pixels and kept in thumbnails so stopSelf can recycle it
            // later.
            Bitmap b = Resources.decodeSampledBitmapFromResource(getResources(), id, 200, 200);
            thumbnails.add(b);
            ImageView view = new ImageView(this);
            view.setImageBitmap(b);
            view.setContentDescription(getString(R.string.mask));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoStudio.getInstance().CURRENT_COLLAGE = id;
                    startActivity(new Intent(ChoseCollageActivity.this, NewCollageGallery.class));
                }
            });
            // Height 0 with weight 1 splits the screen height equally among the masks.
            masks.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        // Recycled only after the loop, since every id is read from it first.
        ids.recycle();
    }

    /** Frees the mask thumbnails; later calls do nothing. */
    public void stopSelf() {
        // The flag turns a second call into a no-op, so no bitmap is recycled twice.
        if (!memoryClean) {
            for (Bitmap b : thumbnails)
                b.recycle();
            thumbnails.clear();
            memoryClean = true;
        }
    }
}
