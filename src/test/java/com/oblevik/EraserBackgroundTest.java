package com.oblevik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.oblevik.galleries.NewGalleryEraserActivity;
import com.oblevik.helpers.eraser.EraserController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserBackgroundTest {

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

    /** Tile 1 (colour) or 2 (pattern), then dialog item k (-1: back); the result goes back to g. */
    static void choose(NewGalleryEraserActivity g, int tile, int k) {
        TestSupport.tapCustom(g, tile);
        IntentForResult r = shadowOf(g).getNextStartedActivityForResult();
        assertEquals(123, r.requestCode);
        assertSame(r.intent, shadowOf(g).getNextStartedActivity());
        assertEquals(-6, r.intent.getIntExtra("type", 0));
        DialogActivity d = Robolectric.buildActivity(DialogActivity.class, r.intent).setup().get();
        if (k < 0)
            d.onBackPressed();
        else
            ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(k).performClick();
        assertTrue(d.isFinishing());
        shadowOf(g).receiveResult(r.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
    }

    @Test
    public void cancelledDialogKeepsGallery() {
        NewGalleryEraserActivity g = start(NewGalleryEraserActivity.class, new Intent());
        choose(g, 1, -1);
        assertNull(shadowOf(g).getNextStartedActivity());
        assertFalse(g.isFinishing());
    }
}
