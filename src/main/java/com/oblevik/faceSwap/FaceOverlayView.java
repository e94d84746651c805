package com.oblevik.faceSwap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.basefacedetect.FaceDetectHelper;
import com.basefacedetect.IFaceListener;
import com.basefacedetect.models.BaseFace;
import com.oblevik.SelectFacesActivity;
import com.oblevik.customComponents.FaceArea;
import com.facedetectlib.FaceDetectEngine;

import java.util.ArrayList;

/**
 * Draws the bitmap scaled to fit the view. On the first draw that has faces, it asks the FaceArea
 * to place a marker for each face.
 */
public class FaceOverlayView extends View {
    private Bitmap mBitmap;
    private ArrayList<BaseFace> mFaces;



    Context mContext;
    FaceArea faceArea;

    boolean firstIn=false;
    boolean addMarkers=true;



    public FaceOverlayView(Context context) {

        this(context, null);

        mContext = context;
    }

    public FaceOverlayView(Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);
        mContext = context;
    }

    public FaceOverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * A new helper and engine are built on every call. After onError mFaces is empty, so the
     * bitmap still shows, with no markers and Next disabled.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        FaceDetectHelper helper = new FaceDetectHelper();
        FaceDetectEngine engine = new FaceDetectEngine(mContext, null);
        helper.setEngine(engine);

        helper.detectFaces(mBitmap, new IFaceListener() {
            @Override
            public void onFacesDetected(ArrayList<BaseFace> faces) {
                mFaces = faces;
            }

            @Override
            public void onError() {
                mFaces = new ArrayList<>();
            }
        });
        logFaceData();
        invalidate();
    }

    public void setFaceArea(FaceArea faceArea) {
        this.faceArea =faceArea;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both checks are needed. drawBitmap reads mBitmap's size, and drawFaceBox iterates
        // mFaces, so nothing is drawn until detection has answered.
        if ((mBitmap != null) && (mFaces != null)) {

            double scale = drawBitmap(canvas);

            drawFaceBox(canvas, scale);

        }
    }


    public double drawBitmap(Canvas canvas) {
        double viewWidth = canvas.getWidth();
        double viewHeight = canvas.getHeight();
        double imageWidth = mBitmap.getWidth();
        double imageHeight = mBitmap.getHeight();
        // Uses the smaller ratio so the whole image fits and keeps its aspect ratio. For example,
        // a 1080x1920 canvas and a 2000x1000 bitmap give min(0.54, 1.92) = 0.54, so the image is
        // drawn at 1080x540.
        double scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);

        // The image is anchored at the top-left, not centered. The int casts truncate, so the size
        // may come out one pixel short.
        Rect destBounds = new Rect(0, 0, (int) (imageWidth * scale), (int) (imageHeight * scale));
        canvas.drawBitmap(mBitmap, null, destBounds, null);
        return scale;
    }


    /**
     * Same fitting as drawBitmap(Canvas), but applies the given paint.
     */
    public double drawBitmap(Canvas canvas, Paint paint) {
        double viewWidth = canvas.getWidth();
        double viewHeight = canvas.getHeight();
        double imageWidth = mBitmap.getWidth();
        double imageHeight = mBitmap.getHeight();
        double scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);

        Rect destBounds = new Rect(0, 0, (int) (imageWidth * scale), (int) (imageHeight * scale));
        canvas.drawBitmap(mBitmap, null, destBounds, paint);
        return scale;
    }

    /**
     * The view's context must be a SelectFacesActivity for the casts below, and faceArea must
     * already be set when faces first arrive.
     */
    private void drawFaceBox(Canvas canvas, double scale) {
        //This should be defined as a member variable rather than
        //being re-allocated in the onDraw method.
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);

        float left = 0;
        float top = 0;
        float right = 0;
        float bottom = 0;
        // Markers are added only once. Without this guard, every redraw would call addImage again
        // for the same faces.
        if(addMarkers) {
            for (int i = 0; i < mFaces.size(); i++) {
                // Add a selectable marker for each detected face
                BaseFace face = mFaces.get(i);
                left = face.getFaceRect().left;
                top = face.getFaceRect().top;
                right = face.getFaceRect().right;
                float rectWidth = face.getWidth();
                bottom = face.getFaceRect().bottom;
                float rectHeight = face.getHeight();

                // Finds the drawable by name at runtime. Scale is passed so the markers line up
                // with the scaled bitmap.
                faceArea.addImage(getResources().getIdentifier("face_select",
                        "drawable", getContext().getPackageName()),(float) scale,face);
            }
            // Enable the next button only when at least two faces are available
            if (mFaces.size() >= 2) {
                ((SelectFacesActivity)mContext).next.setAlpha(255);
            }else
            {
                ((SelectFacesActivity)mContext).next.setAlpha(127);
            }
            // Nothing sets addMarkers again, so a later setBitmap draws the new image but adds no
            // markers.
            addMarkers=false;
        }
    }

    private void logFaceData() {
        if(mFaces != null) {
            for (int i = 0; i < mFaces.size(); i++) {
                BaseFace face = mFaces.get(i);
            }
        }
    }
}
