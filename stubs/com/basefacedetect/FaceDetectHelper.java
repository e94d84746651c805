// Stand-in for the face detection base library (com.basefacedetect, not served).
package com.basefacedetect;

import android.graphics.Bitmap;

import com.facedetectlib.FaceDetectEngine;

public class FaceDetectHelper {
    private FaceDetectEngine engine;

    public void setEngine(FaceDetectEngine engine) { this.engine = engine; }

    /** Calls the listener before it returns. */
    public void detectFaces(Bitmap bitmap, IFaceListener listener) {
        if (bitmap == null || bitmap.isRecycled())
            listener.onError();
        else
            listener.onFacesDetected(engine.detect(bitmap));
    }
}
