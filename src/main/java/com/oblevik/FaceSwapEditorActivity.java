/*
 * Shows the face-swap result in the shared editor and registers this screen with PhotoStudio so it
 * can be closed from elsewhere. The first time the window gains focus, it resets WorkAreaView's
 * static placement values to the container centre with unit scale and no rotation. It then adds a
 * mutable copy of FaceSwap's final image, redraws, and hides the progress bar. The dialog listener
 * gives the positive button one of two meanings, chosen by yesNoChooseMeaning: leave to the photo
 * studio, or wipe the drawing layer and its undo history.
 */
package com.oblevik;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.oblevik.customComponents.WorkAreaView;
import com.oblevik.helpers.appHelpers.PhotoStudio;
import com.oblevik.helpers.faceSwap.FaceSwap;
import com.oblevik.models.Constants;

public class FaceSwapEditorActivity extends EditorActivity {

    /**
     * Window focus can change many times, for example when dialogs open and close, so this flag
     * makes the setup run only once and stops the image from being added again.
     */
    boolean faceSwapFirstInit = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // lookAtLastValues makes the work area use these static values for the next image. For
        // example, an 800 by 600 container gives lastX 400 and lastY 300, and odd sizes round down
        // through integer division.
        if (faceSwapFirstInit) {
            WorkAreaView.lookAtLastValues = true;
            WorkAreaView.lastX = centerContainer.getLayoutParams().width / 2;
            WorkAreaView.lastY = centerContainer.getLayoutParams().height / 2;
            WorkAreaView.lastScaleY = 1;
            WorkAreaView.lastScaleX = 1;
            WorkAreaView.lastAngle = 0;

            if (FaceSwap.getInstance().finalImage != null) {

                // A copy made with the mutable flag lets the work area edit its own bitmap without
                // changing the one kept in FaceSwap.
                workArea.addImage(FaceSwap.getInstance().finalImage.copy(FaceSwap.getInstance().finalImage.getConfig(), true), 1, PhotoStudio.FACE_SWAP_IMG);

            }

            workArea.invalidate();

            progressBar.setVisibility(View.GONE);
            progressBar.clearAnimation();

            faceSwapFirstInit = false;
        }
    }

    @Override
    public void setDialogClickListener() {
        dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Only the positive button acts. Any yesNoChooseMeaning other than 0 or 1 does
                    // nothing.
                    switch (yesNoChooseMeaning) {
                        // back to the photo studio
                        case 0:
                            PhotoStudio.isStartedFromEditor = false;
                            PhotoStudio.resetToDefaults();
                            workArea.removeAllImages();
                            finish();
                            break;

                        // clear the drawing
                        case 1:
                            // Clears the canvas pixels first, then empties the stroke lists and
                            // the undo lists, so neither redraw nor redo can bring old strokes
                            // back.
                            workArea.mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            workArea.paths.clear();
                            workArea.paints.clear();

                            workArea.undonePaints.clear();
                            workArea.undonePaths.clear();

                            toolOption4.setImageResource(getResources().getIdentifier("icon_undo_button_disabled", "drawable", getPackageName()));
                            toolOption5.setImageResource(getResources().getIdentifier("icon_redo_button_disabled", "drawable", getPackageName()));

                            workArea.setDraw();
                            workArea.invalidate();

                            // Both lists were cleared just above, so this branch runs here. It
                            // disables the trash icon found at index drawResIDs.size() in the tool
                            // strip.
                            if (workArea.undonePaths.size() == 0 && workArea.paths.size() == 0) {
                                ImageView imageView = getImageViewByNumber(Constants.drawResIDs.size(), false);
                                imageView.setImageResource(getResources().getIdentifier("icon_trash_disabled", "drawable", getPackageName()));
                            }

                            break;
                    }
                }
            }
        };
    }

    @Override
    protected void stopSelf() {
        // When memoryClean is set, the parent's cleanup is skipped.
        if (!memoryClean) {
            super.stopSelf();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FinishActivity.newButton reads this reference to stop and finish this screen when a new
        // image is started.
        PhotoStudio.getInstance().mSwapFacesActivity = this;
    }

}
