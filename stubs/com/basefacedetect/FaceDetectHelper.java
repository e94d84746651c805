// Placeholder.
package com.basefacedetect;

import android.graphics.Bitmap;

import com.facedetectlib.FaceDetectEngine;

public class FaceDetectHelper {
    public void setEngine(FaceDetectEngine e) { }
    public void detectFaces(Bitmap b, IFaceListener l) { l.onError(); }
}
