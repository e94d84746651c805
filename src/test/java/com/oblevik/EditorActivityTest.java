/*
 * Opens editor activities, either with intents carrying all_uris_string or with preset FaceSwap
 * and PhotoStudio state. The tests tap numbered toolbar buttons and check rendered pixels, button
 * icons, and which activity was started or is finishing. Each helper idles the main looper after
 * acting so posted work finishes before assertions. CollageFrameTest reuses open and pixel.
 */
package com.oblevik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.oblevik.helpers.appHelpers.PhotoStudio;
import com.oblevik.helpers.faceSwap.FaceSwap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {
    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    static void idle() {
        // Runs everything queued on the main looper, so posted layout and drawing finish before
        // the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends EditorActivity> T open(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().windowFocusChanged(true).get();
        // Idling after focus lets the picture load, so the work area already has its size and
        // content when returned.
        idle();
        return a;
    }

    static int pixel(View v, int x, int y) {
        // Draws the view into a fresh bitmap of its own size; 0 means nothing was drawn at that
        // point.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    static void yes() {
        // Confirms whatever the latest dialog asked.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static int icon(ImageView v) {
        // The resource id the drawable came from, used to tell enabled icons from disabled ones.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void freeHand() throws Exception {
        // A 200x100 picture should give a work area twice as wide as it is tall.
        Uri uri = TestSupport.addPicture(200, 100, Color.RED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .putExtra("all_uris_string", new String[]{uri.toString()});
        EditorActivity a = open(EditorActivity.class, intent);
        View area = a.findViewById(R.id.workArea);
        int w = area.getWidth(), h = area.getHeight();
        assertEquals(w, 2 * h, 2);
        assertEquals(Color.RED, pixel(area, w / 2, h / 4));
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());

        // In the order of Constants.drawResIDs, the fifth entry is brush_blue and the sixth the
        // trash, matching the numbers 5 and 6 used here with false.
        click(a.getImageViewByNumber(2, true));
        click(a.getImageViewByNumber(5, false));
        // Down at x=5, then move and up at x=w-5, all at y=h/4, draws a line across the red
        // picture's upper half.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            area.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 5 : w - 5, h / 4, 0));
        assertEquals(Color.BLUE, pixel(area, w / 2, h / 4));
        ImageView undo = a.getImageViewByNumber(4, true), redo = a.getImageViewByNumber(5, true), trash = a.getImageViewByNumber(6, false);
        assertEquals(R.drawable.icon_undo_button, icon(undo));
        // Redo stays disabled until something has been undone.
        assertEquals(R.drawable.icon_redo_button_disabled, icon(redo));

        click(undo);
        assertEquals(Color.RED, pixel(area, w / 2, h / 4));
        assertEquals(R.drawable.icon_redo_button, icon(redo));
        click(redo);
        assertEquals(Color.BLUE, pixel(area, w / 2, h / 4));

        // Top button 3 starts FinishActivity and stores the drawn result in
        // PhotoStudio.finishBitmap: blue along the stroke, and still red below it.
        click(a.getImageViewByNumber(3, true));
        assertEquals(FinishActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Color.BLUE, PhotoStudio.finishBitmap.getPixel(w / 2, h / 4));
        assertEquals(Color.RED, PhotoStudio.finishBitmap.getPixel(w / 2, 3 * h / 4));

        click(trash);
        // The trash only clears after confirmation; then the stroke is gone and undo and trash
        // show disabled icons.
        yes();
        assertEquals(Color.RED, pixel(area, w / 2, h / 4));
        assertEquals(R.drawable.icon_undo_button_disabled, icon(undo));
        assertEquals(R.drawable.icon_trash_disabled, icon(trash));

        // Top button 1 asks before leaving, so the activity is not finishing until the dialog is
        // confirmed.
        click(a.getImageViewByNumber(1, true));
        assertFalse(a.isFinishing());
        yes();
        assertTrue(a.isFinishing());
    }

    @Test
    public void faceSwap() {
        // FaceSwapEditorActivity shows FaceSwap's finalImage, here a 40x40 green square, and
        // allUris is set so its later clearing can be checked.
        FaceSwap.getInstance().finalImage = TestSupport.solid(40, 40, Color.GREEN);
        PhotoStudio.allUris = new Uri[0];
        FaceSwapEditorActivity a = open(FaceSwapEditorActivity.class, null);
        assertSame(a, PhotoStudio.getInstance().mSwapFacesActivity);
        View area = a.findViewById(R.id.workArea);
        int w = area.getWidth(), h = area.getHeight();
        // The square is centred: 19 pixels left of centre is green and 22 pixels left is empty.
        assertEquals(Color.GREEN, pixel(area, w / 2 - 19, h / 2 + 19));
        assertEquals(0, pixel(area, w / 2 - 22, h / 2));

        click(a.getImageViewByNumber(1, true));
        yes();
        assertTrue(a.isFinishing());
        // Leaving through button 1 sets allUris to null.
        assertNull(PhotoStudio.allUris);

        // With no finalImage the editor still opens and draws nothing at the centre.
        FaceSwap.getInstance().finalImage = null;
        area = open(FaceSwapEditorActivity.class, null).findViewById(R.id.workArea);
        assertEquals(0, pixel(area, area.getWidth() / 2, area.getHeight() / 2));
    }
}
