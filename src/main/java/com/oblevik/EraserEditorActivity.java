/*
 * Extends the editor with the eraser background. A Background button, added as the first child of
 * rootLayout, opens NewGalleryEraserActivity for a result. showBackground paints the work area
 * from EraserController's current choice. When that gallery returns RESULT_OK, the returned intent
 * becomes this activity's intent, and loadPictures decodes its pictures in place of the old ones.
 */
package com.oblevik;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.oblevik.galleries.NewGalleryEraserActivity;
import com.oblevik.helpers.eraser.EraserController;

/** The editor on the eraser's background choice; its Background button picks another one. */
public class EraserEditorActivity extends EditorActivity {
    Button background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        background = new Button(this);
        background.setText(R.string.background);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is raised while the gallery is open from this editor; onActivityResult
                // lowers it for any result of request 1.
                EraserController.CLICKED_ON_EDIT = true;
                startActivityForResult(new Intent(EraserEditorActivity.this, NewGalleryEraserActivity.class), 1);
            }
        });
        ((ViewGroup) findViewById(R.id.rootLayout)).addView(background, 0);
        showBackground();
    }

    /** The colour or the tiled pattern behind the work area's pictures; none otherwise. */
    void showBackground() {
        if (EraserController.CURRENT_BGD_SELECTED == 0) {
            // In this mode CURRENT_BACKGROUND holds a colour; in mode 1 it holds a drawable
            // resource id, as DialogActivity stores it.
            workArea.setBackgroundColor(EraserController.CURRENT_BACKGROUND);
        } else if (EraserController.CURRENT_BGD_SELECTED == 1) {
            BitmapDrawable pattern = new BitmapDrawable(getResources(),
                    BitmapFactory.decodeResource(getResources(), EraserController.CURRENT_BACKGROUND));
            // REPEAT in both directions tiles the pattern over the whole work area instead of
            // stretching it.
            pattern.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            workArea.setBackground(pattern);
        } else {
            workArea.setBackground(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1)
            return;
        EraserController.CLICKED_ON_EDIT = false;
        if (resultCode == RESULT_OK) {
            // The new choice replaces the old one; a picture comes in the result's all_uris_string.
            setIntent(data == null ? new Intent() : data);
            // The old pictures are recycled first, so loadPictures starts from an empty work area.
            workArea.removeAllImages();
            loadPictures();
            showBackground();
        }
    }
}
