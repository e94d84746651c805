/*
 * Drives the collage flow through real activities and reads each slot's bitmap from the indicator
 * strip's adapter. The first test checks that mask 0 splits into two slots and mask 1 into three.
 * The second test picks and unpicks pictures, clears a slot and presses done. It then checks the
 * URIs handed to CollageEditorActivity and what its work area draws.
 */
package com.oblevik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.oblevik.adapters.IndicatorAdapter;
import com.oblevik.galleries.NewCollageGallery;
import com.oblevik.galleries.NewMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageFrameTest {
    /**
     * Points at the strip of the gallery opened last, since each open() call replaces it.
     */
    RecyclerView strip;

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    /** Menu -> Collage frame -> mask n -> the gallery, on its first focus. */
    NewCollageGallery open(int mask) {
        // Child 2 of the menu is the collage frame entry.
        BeginActivity begin = Robolectric.buildActivity(BeginActivity.class).setup().get();
        ((ViewGroup) begin.findViewById(R.id.menu)).getChildAt(2).performClick();
        ChoseCollageActivity chose = Robolectric.buildActivity(ChoseCollageActivity.class,
                shadowOf(begin).getNextStartedActivity()).setup().get();
        ((ViewGroup) ((ViewGroup) chose.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(mask).performClick();
        // The mask tile clicked above is child mask of the content view's first child, so tiles
        // are indexed in layout order.
        Intent next = shadowOf(chose).getNextStartedActivity();
        // The gallery splits the mask on its first window focus, so without
        // windowFocusChanged(true) the strip would hold no slots.
        NewCollageGallery g = Robolectric.buildActivity(NewCollageGallery.class, next).setup().windowFocusChanged(true).get();
        strip = g.findViewById(R.id.indicatorsListView);
        return g;
    }

    Bitmap slot(int i) {
        // One bitmap per slot, in strip order.
        return ((IndicatorAdapter) strip.getAdapter()).bitmaps.get(i);
    }

    @Test
    public void masksSplitIntoSlots() {
        open(0);
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals(2, NewMainActivity.CURRENT_MAX_SELECT);
        // Red marks an empty slot. x=20 lies in the left slot and x=70 in the right, each
        // transparent in the other's bitmap.
        assertEquals(Color.RED, slot(0).getPixel(20, 50));
        assertEquals(0, slot(0).getPixel(70, 50));
        assertEquals(Color.RED, slot(1).getPixel(70, 50));
        open(1);
        assertEquals(3, strip.getAdapter().getItemCount());
        // CURRENT_MAX_SELECT follows the slot count, so a gallery never takes more pictures than
        // its mask has slots.
        assertEquals(3, NewMainActivity.CURRENT_MAX_SELECT);
    }

    @Test
    public void picksFillSlotsAndDoneHandsThemOn() throws Exception {
        // Per the inline comments, gallery index 1 is blue and index 0 green.
        Uri blue = TestSupport.addPicture(100, 100, Color.BLUE);
        Uri green = TestSupport.addPicture(100, 100, Color.GREEN);
        NewCollageGallery g = open(0);
        TestSupport.tapPicture(g, 1); // blue -> slot 1, only inside it
        assertEquals(Color.BLUE, slot(0).getPixel(20, 50));
        // x=50 lies between the slots and stays 0, showing the picture is clipped to its own slot.
        assertEquals(0, slot(0).getPixel(50, 50));
        assertEquals(0, slot(0).getPixel(70, 50));
        assertEquals(Color.RED, slot(1).getPixel(70, 50));
        TestSupport.tapPicture(g, 0); // green -> slot 2
        assertEquals(Color.GREEN, slot(1).getPixel(70, 50));
        assertEquals(0, slot(1).getPixel(20, 50));
        // Tapping a picked picture again unpicks it; slot 1 turns red while green keeps slot 2.
        TestSupport.tapPicture(g, 1); // unpick blue: slot 1 empty again
        assertEquals(Color.RED, slot(0).getPixel(20, 50));
        assertEquals(Color.GREEN, slot(1).getPixel(70, 50));
        // Tapping strip position 1 clears that slot back to red.
        TestSupport.tap(strip, 1); // tap on slot 2 empties it
        assertEquals(Color.RED, slot(1).getPixel(70, 50));

        // Blue is picked again before done, leaving green first and blue second in the URI array
        // checked below.
        TestSupport.tapPicture(g, 1);
        TestSupport.tapDone(g);
        Intent done = shadowOf(g).getNextStartedActivity();
        assertEquals(CollageEditorActivity.class.getName(), done.getComponent().getClassName());
        assertArrayEquals(new String[]{green.toString(), blue.toString()}, done.getStringArrayExtra("all_uris_string"));

        // The editor: blue in slot 1, slot 2 empty, the mask's black frame over them.
        View area = EditorActivityTest.open(CollageEditorActivity.class, done).findViewById(R.id.workArea);
        int w = area.getWidth(), h = area.getHeight();
        // A delta of 2 pixels allows for layout rounding of the square area.
        assertEquals(w, h, 2);
        // w/5 falls in the left slot, 7w/10 in the right one and w/2 on the black frame between
        // them.
        assertEquals(Color.BLUE, EditorActivityTest.pixel(area, w / 5, h / 2));
        assertEquals(0, EditorActivityTest.pixel(area, 7 * w / 10, h / 2));
        assertEquals(Color.BLACK, EditorActivityTest.pixel(area, w / 2, h / 2));
    }
}
