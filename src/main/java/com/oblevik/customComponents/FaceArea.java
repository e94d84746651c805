/*
 * Draws a marker over each face and keeps a selection of at most two faces. addImage appends a
 * face and its marker to two parallel lists that stay index-aligned. onDraw and the touch handler
 * rely on that alignment. getFacesToSwap returns a new list each time, so callers cannot change
 * the selection through it.
 */
package com.oblevik.customComponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.basefacedetect.models.BaseFace;

import java.util.ArrayList;

/** A marker over each face; a tap selects or unselects a marker, at most two at a time. */
public class FaceArea extends View {
    public ArrayList<BaseFace> faces = new ArrayList<>();
    ArrayList<Drawable> markers = new ArrayList<>();
    ArrayList<BaseFace> selected = new ArrayList<>();

    public FaceArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addImage(int drawableId, float scale, BaseFace face) {
        // mutate gives this marker its own state, so setting its alpha leaves other markers from
        // the same drawable unchanged.
        Drawable marker = ContextCompat.getDrawable(getContext(), drawableId).mutate();
        Rect r = face.getFaceRect();
        // Converts face coordinates into view space: rect 100, 200, 300, 400 at scale 0.5 gives
        // bounds 50, 100, 150, 200.
        marker.setBounds((int) (r.left * scale), (int) (r.top * scale), (int) (r.right * scale), (int) (r.bottom * scale));
        faces.add(face);
        markers.add(marker);
        invalidate();
    }

    /** The two selected faces, else the first two (fewer when there are fewer faces). */
    public ArrayList<BaseFace> getFacesToSwap() {
        if (selected.size() == 2)
            return new ArrayList<>(selected);
        // Returns an empty list with no faces and one entry with one face.
        return new ArrayList<>(faces.subList(0, Math.min(2, faces.size())));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < markers.size(); i++) {
            // Selected markers are drawn fully opaque at 255 and the rest faded at 100.
            markers.get(i).setAlpha(selected.contains(faces.get(i)) ? 255 : 100);
            markers.get(i).draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Scans from the last drawn marker, so where markers overlap, the one on top gets the
            // tap.
            for (int i = markers.size() - 1; i >= 0; i--) {
                if (markers.get(i).getBounds().contains((int) event.getX(), (int) event.getY())) {
                    BaseFace face = faces.get(i);
                    // A selected face is unselected; a third selection is ignored while two faces
                    // are selected.
                    if (selected.contains(face))
                        selected.remove(face);
                    else if (selected.size() < 2)
                        selected.add(face);
                    invalidate();
                    break;
                }
            }
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
