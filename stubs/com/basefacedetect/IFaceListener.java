// Stand-in for the face detection base library's callbacks (com.basefacedetect, not served).
package com.basefacedetect;

import com.basefacedetect.models.BaseFace;

import java.util.ArrayList;

public interface IFaceListener {
    void onFacesDetected(ArrayList<BaseFace> faces);

    void onError();
}
