/*
 * Renders the editor's pictures with a freehand layer above them. Each picture is stored with an
 * optional placement matrix, and onDraw draws the pictures in the order they were added. It then
 * replays every stroke in paths, with the paint at the same index, into an offscreen bitmap and
 * draws that bitmap on top. Touches create and extend strokes only after setDraw. EditorActivity
 * moves entries between the path and undone lists to undo and redo.
 */
package com.oblevik.customComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The editor's pictures and, above them, the finger drawing (a layer of the view's size).
 */
public class WorkAreaView extends View {
    // Placement of the next added picture (centre, scale, angle), used once when lookAtLastValues is set.
    public static boolean lookAtLastValues;
    public static float lastX, lastY, lastScaleX, lastScaleY, lastAngle;

    public Canvas mCanvas;
    /**
     * paths and paints are parallel: index i of paints draws index i of paths, and the undone
     * lists keep the same pairing.
     */
    public ArrayList<Path> paths = new ArrayList<>();
    public ArrayList<Paint> paints = new ArrayList<>();
    public ArrayList<Path> undonePaths = new ArrayList<>();
    public ArrayList<Paint> undonePaints = new ArrayList<>();
    // Brush colour, chosen in the draw bar; onStroke runs when a stroke ends.
    public int color = Color.BLACK;
    public Runnable onStroke;

    /**
     * The offscreen layer, recreated at the view's size on every size change; mCanvas draws into
     * it.
     */
    Bitmap mBitmap;
    /**
     * Off until setDraw is called; until then touches are not handled here.
     */
    boolean draw;
    final ArrayList<Bitmap> images = new ArrayList<>();
    // null: centred and scaled to fit the view
    final ArrayList<Matrix> matrices = new ArrayList<>();
    final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public WorkAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With the last values set, the picture's centre goes to lastX, lastY. Example: a 200 by 100
     * picture at scale 2, angle 0 and position 300, 300 covers 100 to 500 across and 200 to 400
     * down. The flag is then cleared, so only this picture uses the values.
     */
    public void addImage(Bitmap bitmap, int number, int type) {
        Matrix m = null;
        if (lookAtLastValues) {
            m = new Matrix();
            m.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
            m.postScale(lastScaleX, lastScaleY);
            m.postRotate(lastAngle);
            m.postTranslate(lastX, lastY);
            lookAtLastValues = false;
        }
        images.add(bitmap);
        matrices.add(m);
        invalidate();
    }

    public void removeAllImages() {
        // The bitmaps are recycled, so callers must not draw them after this call.
        for (Bitmap b : images)
            b.recycle();
        images.clear();
        matrices.clear();
        invalidate();
    }

    public void setDraw() {
        draw = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Existing strokes are not copied into the new layer; onDraw replays them from paths.
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < images.size(); i++) {
            Bitmap b = images.get(i);
            Matrix m = matrices.get(i);
            if (m == null) {
                // Fits and centres the picture: a 400 by 400 picture in a 1000 by 500 view gets
                // scale 1.25, is drawn 500 by 500 and is shifted 250 to the right.
                float s = Math.min((float) getWidth() / b.getWidth(), (float) getHeight() / b.getHeight());
                m = new Matrix();
                m.setScale(s, s);
                m.postTranslate((getWidth() - b.getWidth() * s) / 2, (getHeight() - b.getHeight() * s) / 2);
            }
            canvas.drawBitmap(b, m, imagePaint);
        }
        if (mBitmap != null) {
            // The layer is cleared and every stroke replayed on each frame, so a path removed from
            // the list disappears from the picture.
            mBitmap.eraseColor(Color.TRANSPARENT);
            for (int i = 0; i < paths.size(); i++)
                mCanvas.drawPath(paths.get(i), paints.get(i));
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to other views.
        if (!draw)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Path path = new Path();
                path.moveTo(event.getX(), event.getY());
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(color);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                // Six density-independent pixels, converted to physical pixels for this screen.
                paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
                paths.add(path);
                paints.add(paint);
                // a new stroke ends the redo history
                undonePaths.clear();
                undonePaints.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                // Extends the stroke begun by the last ACTION_DOWN.
                paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // The callback runs once per finished stroke.
                if (onStroke != null)
                    onStroke.run();
                break;
        }
        invalidate();
        return true;
    }
}
