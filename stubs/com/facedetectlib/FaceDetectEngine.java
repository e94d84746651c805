// Placeholder.
package com.facedetectlib;

import android.content.Context;

public class FaceDetectEngine {
    public FaceDetectEngine(Context c, Object o) { }
}
