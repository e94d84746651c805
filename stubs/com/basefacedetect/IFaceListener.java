// Placeholder.
package com.basefacedetect;

import com.basefacedetect.models.BaseFace;

import java.util.ArrayList;

public interface IFaceListener {
    void onFacesDetected(ArrayList<BaseFace> faces);
    void onError();
}
