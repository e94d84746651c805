/*
 * Runs the background eraser flow. NewGalleryEraserActivity takes a picture or a custom tile;
 * tiles 1 and 2 open DialogActivity for a result, which the test passes back by hand. The gallery
 * then starts EraserEditorActivity and finishes. A second round trip starts from the editor's
 * background button, and the gallery returns a result instead. Pixel checks read the editor's
 * workArea drawn into a bitmap.
 */
package com.oblevik;

import static org.junit.Assert.*;
import static com.oblevik.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;

import com.oblevik.galleries.NewGalleryEraserActivity;
import com.oblevik.helpers.eraser.EraserController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserBackgroundTest {
    @Before
    public void setUp() {
        TestSupport.setUp();
        // CLICKED_ON_EDIT is static, so it is cleared here to stop one test's state from reaching
        // the next.
        EraserController.CLICKED_ON_EDIT = false;
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        // Focus and an idle looper let layout and posted work finish before pixels are read.
        T a = Robolectric.buildActivity(c, i).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static NewGalleryEraserActivity gallery() {
        return start(NewGalleryEraserActivity.class, new Intent());
    }

    static EraserEditorActivity editor(Activity g) {
        Intent i = shadowOf(g).getNextStartedActivity();
        // The gallery must have started the editor and finished itself; the editor is built from
        // that intent.
        assertTrue(g.isFinishing());
        return start(EraserEditorActivity.class, i);
    }

    /** Tile 1 (colour) or 2 (pattern), then dialog item k (-1: back), result to g. */
    static void choose(NewGalleryEraserActivity g, int tile, int k) {
        tapCustom(g, tile);
        IntentForResult r = shadowOf(g).getNextStartedActivityForResult();
        // The dialog request must use code 123 and type -6.
        assertEquals(123, r.requestCode);
        assertEquals(-6, r.intent.getIntExtra("type", 0));
        // A result request also lands in the plain started list, so it is drained here to keep
        // later started-activity checks clean.
        shadowOf(g).getNextStartedActivity();
        DialogActivity d = Robolectric.buildActivity(DialogActivity.class, r.intent).setup().get();
        if (k < 0)
            d.onBackPressed();
        else
            ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(k).performClick();
        // Robolectric does not deliver results between separately built activities, so the
        // dialog's result code and intent go to the gallery by hand.
        shadowOf(g).receiveResult(r.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
    }

    static int pixel(EraserEditorActivity e, int x, int y) {
        Bitmap b = Bitmap.createBitmap(e.workArea.getWidth(), e.workArea.getHeight(), Bitmap.Config.ARGB_8888);
        e.workArea.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    static void assertPattern(EraserEditorActivity e, int id) {
        Bitmap p = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
        // A pixel one tile in on each axis must equal the tile's own pixel, which holds only if
        // the pattern repeats from the top-left corner.
        assertEquals(p.getPixel(3, 5), pixel(e, p.getWidth() + 3, p.getHeight() + 5));
    }

    @Test
    public void eachChoiceReachesEditorAndCancelKeepsGallery() throws Exception {
        addPicture(20, 20, 0xFFFF0000);
        NewGalleryEraserActivity g = gallery();
        tapPicture(g, 0);
        // Tapping the red 20x20 picture shows it at the editor's centre.
        assertEquals(0xFFFF0000, pixel(editor(g), 10, 10));

        tapCustom(g = gallery(), 0);
        // Custom tile 0 opens the editor with nothing drawn at (5,5).
        assertEquals(0, pixel(editor(g), 5, 5));

        choose(g = gallery(), 1, -1);
        // Backing out of the dialog starts nothing and keeps the gallery open, so the same gallery
        // can choose again.
        assertNull(shadowOf(g).getNextStartedActivity());
        assertFalse(g.isFinishing());
        choose(g, 1, 2);
        // Colour tile, dialog item 2, fills the work area with 0xFFF44336.
        assertEquals(0xFFF44336, pixel(editor(g), 5, 5));

        choose(g = gallery(), 2, 1);
        // Pattern tile, dialog item 1, gives pattern_squares.
        assertPattern(editor(g), R.drawable.pattern_squares);
    }

    /** Background -> gallery for a result -> pattern tile (-1: picture) -> result to e. */
    static void again(EraserEditorActivity e, int tile) {
        // The background tap sets CLICKED_ON_EDIT and starts the gallery, which this time finishes
        // with a result instead of starting an editor.
        e.background.performClick();
        assertTrue(EraserController.CLICKED_ON_EDIT);
        NewGalleryEraserActivity g = start(NewGalleryEraserActivity.class, shadowOf(e).getNextStartedActivity());
        if (tile < 0)
            tapPicture(g, 0);
        else
            choose(g, tile, 0);
        assertTrue(g.isFinishing());
        assertNull(shadowOf(g).getNextStartedActivity());
        // The gallery's result goes back to the same editor, which must clear CLICKED_ON_EDIT.
        shadowOf(e).receiveResult(g.getIntent(), shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        assertFalse(EraserController.CLICKED_ON_EDIT);
    }

    @Test
    public void backgroundRoundTrip() throws Exception {
        NewGalleryEraserActivity g = gallery();
        choose(g, 1, 2);
        EraserEditorActivity e = editor(g);
        again(e, 2);
        // Pattern item 0, reached through the editor, gives pattern_dots.
        assertPattern(e, R.drawable.pattern_dots);
        addPicture(20, 20, 0xFF00FF00);
        again(e, -1);
        // Choosing a picture removes the background drawable, and the picked green shows in its
        // place.
        assertNull(e.workArea.getBackground());
        assertEquals(0xFF00FF00, pixel(e, 10, 10));
    }
}
