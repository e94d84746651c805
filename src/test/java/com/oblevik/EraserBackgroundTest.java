package com.oblevik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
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
    static final int RED = 0xFFFF0000, COLOUR_2 = 0xFFF44336;

    @Before
    public void setUp() {
        TestSupport.setUp();
        EraserController.CLICKED_ON_EDIT = false;
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static NewGalleryEraserActivity gallery() {
        return start(NewGalleryEraserActivity.class, new Intent());
    }

    /** The editor the gallery started. */
    static EraserEditorActivity editor(Activity g) {
        Intent i = shadowOf(g).getNextStartedActivity();
        assertEquals(EraserEditorActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(g.isFinishing());
        return start(EraserEditorActivity.class, i);
    }

    /** Tile 1 (colour) or 2 (pattern), then dialog item k (-1: back); the result goes back to g. */
    static void choose(NewGalleryEraserActivity g, int tile, int k) {
        TestSupport.tapCustom(g, tile);
        IntentForResult r = shadowOf(g).getNextStartedActivityForResult();
        assertEquals(123, r.requestCode);
        assertEquals(-6, r.intent.getIntExtra("type", 0));
        assertSame(r.intent, shadowOf(g).getNextStartedActivity());
        DialogActivity d = Robolectric.buildActivity(DialogActivity.class, r.intent).setup().get();
        if (k < 0)
            d.onBackPressed();
        else
            ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(k).performClick();
        assertTrue(d.isFinishing());
        shadowOf(g).receiveResult(r.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
    }

    static int pixel(EraserEditorActivity e, int x, int y) {
        View v = e.workArea;
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    /** The pattern tiled from the work area's corner. */
    static void assertPattern(EraserEditorActivity e, int id) {
        Bitmap p = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
        assertEquals(p.getPixel(3, 5), pixel(e, p.getWidth() + 3, 5));
        assertEquals(p.getPixel(5, 3), pixel(e, 5, p.getHeight() + 3));
    }

    static void assertPicture(EraserEditorActivity e) {
        assertNull(e.workArea.getBackground());
        assertEquals(RED, pixel(e, e.workArea.getWidth() / 2, e.workArea.getHeight() / 2));
    }

    @Test
    public void eachChoiceReachesEditor() throws Exception {
        String uri = TestSupport.addPicture(20, 20, RED).toString();
        NewGalleryEraserActivity g = gallery();
        TestSupport.tapPicture(g, 0);
        Intent i = shadowOf(g).peekNextStartedActivity();
        assertArrayEquals(new String[]{uri}, i.getStringArrayExtra("all_uris_string"));
        assertPicture(editor(g));

        g = gallery();
        TestSupport.tapCustom(g, 0);
        EraserEditorActivity e = editor(g);
        assertNull(e.workArea.getBackground());
        assertEquals(0, pixel(e, 5, 5));

        g = gallery();
        choose(g, 1, 2);
        assertEquals(COLOUR_2, pixel(editor(g), 5, 5));

        g = gallery();
        choose(g, 2, 1);
        assertPattern(editor(g), R.drawable.pattern_squares);
    }

    @Test
    public void cancelledDialogKeepsGallery() {
        NewGalleryEraserActivity g = gallery();
        choose(g, 1, -1);
        assertNull(shadowOf(g).getNextStartedActivity());
        assertFalse(g.isFinishing());
    }

    /** Background -> the gallery for a result -> a choice -> the same editor shows it. */
    static NewGalleryEraserActivity backgroundGallery(EraserEditorActivity e) {
        e.background.performClick();
        IntentForResult r = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(NewGalleryEraserActivity.class.getName(), r.intent.getComponent().getClassName());
        assertTrue(EraserController.CLICKED_ON_EDIT);
        assertSame(r.intent, shadowOf(e).getNextStartedActivity());
        return start(NewGalleryEraserActivity.class, r.intent);
    }

    static void backToEditor(EraserEditorActivity e, NewGalleryEraserActivity g) {
        assertTrue(g.isFinishing());
        assertNull(shadowOf(g).getNextStartedActivity());
        shadowOf(e).receiveResult(g.getIntent(), shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        assertFalse(EraserController.CLICKED_ON_EDIT);
    }

    @Test
    public void backgroundRoundTrip() throws Exception {
        NewGalleryEraserActivity g = gallery();
        choose(g, 1, 2);
        EraserEditorActivity e = editor(g);

        g = backgroundGallery(e);
        choose(g, 2, 0);
        backToEditor(e, g);
        assertPattern(e, R.drawable.pattern_dots);

        TestSupport.addPicture(20, 20, RED);
        g = backgroundGallery(e);
        TestSupport.tapPicture(g, 0);
        backToEditor(e, g);
        assertPicture(e);
    }
}
