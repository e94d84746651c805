/*
 * Runs the editor screen that the tool-specific editors extend. onCreate wires the five tool
 * buttons to toolClicked and builds the draw bar from Constants.drawResIDs. The pictures load
 * once, on the first window focus, through loadPictures, which calls the overridable
 * decodePictures. Drawing state lives in WorkAreaView's parallel path and paint lists; undo and
 * redo move entries between them, and updateIcons refreshes the buttons after each change. Yes/no
 * questions go through ask, which records what the one shared dialog listener should do.
 */
package com.oblevik;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.oblevik.customComponents.WorkAreaView;
import com.oblevik.helpers.ImageHelper;
import com.oblevik.helpers.appHelpers.PhotoStudio;
import com.oblevik.models.Constants;

import java.util.ArrayList;

/**
 * Free-hand editor and base of every editor: the picked pictures in the work area, drawing with
 * undo / redo / clear, the back dialog and Done to FinishActivity.
 */
public class EditorActivity extends AppCompatActivity {
    // Brush colours, in the order of Constants.drawResIDs (the trash follows them).
    static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE};

    protected RelativeLayout centerContainer;
    protected WorkAreaView workArea;
    protected ImageView progressBar, toolOption1, toolOption2, toolOption3, toolOption4, toolOption5;
    protected LinearLayout drawBar;
    protected DialogInterface.OnClickListener dialogClickListener;
    // 0: leave the editor, 1: clear the drawing
    protected int yesNoChooseMeaning;
    protected boolean memoryClean = false;
    /**
     * Ensures loadPictures runs only on the first focus change, not on every return to the window.
     */
    boolean firstInit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        centerContainer = findViewById(R.id.centerContainer);
        workArea = findViewById(R.id.workArea);
        progressBar = findViewById(R.id.progressBar);
        drawBar = findViewById(R.id.drawBar);
        toolOption1 = findViewById(R.id.toolOption1);
        toolOption2 = findViewById(R.id.toolOption2);
        toolOption3 = findViewById(R.id.toolOption3);
        toolOption4 = findViewById(R.id.toolOption4);
        toolOption5 = findViewById(R.id.toolOption5);

        // Spins the progress image until loadPictures hides it.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_picture);
        animation.setRepeatCount(Animation.INFINITE);
        progressBar.startAnimation(animation);

        // Buttons 1 to 5 map through getImageViewByNumber to toolOption1 to toolOption5, and each
        // button's number is passed to toolClicked.
        for (int i = 1; i <= 5; i++) {
            final int number = i;
            getImageViewByNumber(i, true).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toolClicked(number);
                }
            });
        }
        for (int i = 0; i < Constants.drawResIDs.size(); i++) {
            final int number = i;
            ImageView brush = new ImageView(this);
            brush.setImageResource(Constants.drawResIDs.get(i));
            // Width 0 with weight 1 gives each brush an equal share of the bar.
            drawBar.addView(brush, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            brush.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Indices below COLORS.length are brushes: the tap picks the colour and turns
                    // drawing on, since the work area ignores touches until setDraw. Any later
                    // index is the trash, which asks for confirmation only when there are strokes
                    // or redo entries to clear.
                    if (number < COLORS.length) {
                        workArea.color = COLORS[number];
                        workArea.setDraw();
                    } else if (!workArea.paths.isEmpty() || !workArea.undonePaths.isEmpty()) {
                        ask(1, R.string.clearDrawingMessage);
                    }
                }
            });
        }
        // Each finished stroke refreshes undo, redo and trash, because a new stroke fills paths
        // and empties the redo lists.
        workArea.onStroke = new Runnable() {
            @Override
            public void run() {
                updateIcons();
            }
        };
        // Must run after the draw bar is filled, since updateIcons sets the icon of the bar's last
        // child, the trash.
        updateIcons();
        // The listener must exist before ask first hands it to a dialog.
        setDialogClickListener();
    }

    void toolClicked(int number) {
        WorkAreaView w = workArea;
        // Button 1 asks to leave, 2 shows or hides the draw bar, 3 finishes, 4 undoes and 5
        // redoes.
        switch (number) {
            case 1:
                ask(0, R.string.leaveEditorMessage);
                break;
            case 2:
                drawBar.setVisibility(drawBar.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                break;
            case 3:
                // The work area, pictures and drawing together, is rendered into a bitmap of its
                // own size; FinishActivity takes it from PhotoStudio.
                PhotoStudio.finishBitmap = Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888);
                w.draw(new Canvas(PhotoStudio.finishBitmap));
                FinishActivity.setEditor(this);
                startActivity(new Intent(this, FinishActivity.class));
                break;
            case 4:
                if (!w.paths.isEmpty()) {
                    // Path and paint move together, so index i of paths still matches index i of
                    // paints for drawing. Example: with three strokes, one undo leaves two in
                    // paths and one in undonePaths.
                    w.undonePaths.add(w.paths.remove(w.paths.size() - 1));
                    w.undonePaints.add(w.paints.remove(w.paints.size() - 1));
                }
                break;
            case 5:
                if (!w.undonePaths.isEmpty()) {
                    w.paths.add(w.undonePaths.remove(w.undonePaths.size() - 1));
                    w.paints.add(w.undonePaints.remove(w.undonePaints.size() - 1));
                }
                break;
        }
        // Icons and the view are refreshed after every button, even one that changed nothing.
        updateIcons();
        w.invalidate();
    }

    /** Undo, redo and the trash look disabled while there is nothing for them to do. */
    protected void updateIcons() {
        // The trash is disabled only when both lists are empty, the same test the trash tap uses
        // before asking.
        boolean noPaths = workArea.paths.isEmpty(), noUndone = workArea.undonePaths.isEmpty();
        toolOption4.setImageResource(noPaths ? R.drawable.icon_undo_button_disabled : R.drawable.icon_undo_button);
        toolOption5.setImageResource(noUndone ? R.drawable.icon_redo_button_disabled : R.drawable.icon_redo_button);
        getImageViewByNumber(Constants.drawResIDs.size(), false)
                .setImageResource(noPaths && noUndone ? R.drawable.icon_trash_disabled : R.drawable.icon_trash);
    }

    protected void ask(int meaning, int messageId) {
        // Stored before the dialog shows, because the shared listener decides by this value when a
        // button is pressed.
        yesNoChooseMeaning = meaning;
        new AlertDialog.Builder(this).setMessage(messageId).setPositiveButton(R.string.yes, dialogClickListener)
                .setNegativeButton(R.string.no, dialogClickListener).show();
    }

    @Override
    public void onBackPressed() {
        ask(0, R.string.leaveEditorMessage);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views have their laid-out sizes by the first focus, and loadPictures needs those sizes
        // to measure the free space.
        if (firstInit) {
            firstInit = false;
            loadPictures();
        }
    }

    /**
     * Sizes centerContainer to the first picture's aspect within the free space (else the whole
     * free space) and adds every picture of the extra all_uris_string to the work area.
     */
    protected void loadPictures() {
        // The free space is the container's parent, so the picture is fitted into whatever room
        // the layout left for the container.
        View space = (View) centerContainer.getParent();
        int width = space.getWidth(), height = space.getHeight();
        ArrayList<Bitmap> bitmaps = decodePictures(width, height);
        if (!bitmaps.isEmpty()) {
            Bitmap first = bitmaps.get(0);
            // Fits the picture without cropping: with free space 1080 by 1500 and a first picture
            // 2000 by 1000, scale is min(0.54, 1.5) = 0.54, giving 1080 by 540.
            float scale = Math.min((float) width / first.getWidth(), (float) height / first.getHeight());
            width = Math.round(first.getWidth() * scale);
            height = Math.round(first.getHeight() * scale);
        }
        ViewGroup.LayoutParams params = centerContainer.getLayoutParams();
        params.width = width;
        params.height = height;
        centerContainer.setLayoutParams(params);
        // Pictures are numbered from 1, in list order.
        for (int i = 0; i < bitmaps.size(); i++)
            workArea.addImage(bitmaps.get(i), i + 1, 0);
        progressBar.clearAnimation();
        progressBar.setVisibility(View.GONE);
    }

    /** The pictures of the extra all_uris_string, sampled to the free space. */
    protected ArrayList<Bitmap> decodePictures(int width, int height) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        // A missing extra gives an empty list, and loadPictures then keeps the whole free space.
        String[] uris = getIntent().getStringArrayExtra("all_uris_string");
        if (uris != null)
            for (String uri : uris) {
                // Each picture is sampled against the full free space, and any that fail to decode
                // are dropped.
                Bitmap bitmap = ImageHelper.decodeSampledBitmapFromUri(this, Uri.parse(uri), width, height);
                if (bitmap != null)
                    bitmaps.add(bitmap);
            }
        return bitmaps;
    }

    public void setDialogClickListener() {
        dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only Yes acts; No just closes the dialog.
                if (which != DialogInterface.BUTTON_POSITIVE)
                    return;
                if (yesNoChooseMeaning == 0) {
                    finish();
                } else if (yesNoChooseMeaning == 1) {
                    // Wipes the drawing layer and empties both histories, so undo and redo have
                    // nothing left.
                    workArea.mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    workArea.paths.clear();
                    workArea.paints.clear();
                    workArea.undonePaths.clear();
                    workArea.undonePaints.clear();
                    updateIcons();
                    // Drawing stays on after the clear.
                    workArea.setDraw();
                    workArea.invalidate();
                }
            }
        };
    }

    /** 1-based view of the tool bar (mainBar) or the draw bar; null outside it. */
    public ImageView getImageViewByNumber(int number, boolean mainBar) {
        if (mainBar) {
            ImageView[] tools = {toolOption1, toolOption2, toolOption3, toolOption4, toolOption5};
            return number >= 1 && number <= tools.length ? tools[number - 1] : null;
        }
        // Draw bar children are counted from 1, so the number of the last child equals the child
        // count.
        return number >= 1 && number <= drawBar.getChildCount() ? (ImageView) drawBar.getChildAt(number - 1) : null;
    }

    /** Frees the work area's pictures, once. */
    protected void stopSelf() {
        // The flag is set first, so a second call does nothing.
        if (!memoryClean) {
            memoryClean = true;
            workArea.removeAllImages();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pictures are freed only when the editor leaves for good, not when another activity such
        // as FinishActivity covers it.
        if (isFinishing())
            stopSelf();
    }
}
