/*
 * Robolectric tests for the face-swap flow. `open` paints one to three skin-coloured ovals on a
 * blue picture, registers it in the test media provider and launches SelectFacesActivity with its
 * URI. It also draws the overlay and records the picture-to-overlay `scale`. `tap` touches a face
 * centre in overlay coordinates, and `next` presses Next and samples the swapped picture at each
 * face centre. The fields `a`, `scale` and `started` are shared between these helpers, so `open`
 * must run before `tap` or `next`.
 */
package com.oblevik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.*;

import com.oblevik.galleries.FaceSwapGallery;
import com.oblevik.helpers.appHelpers.PhotoStudio;
import com.oblevik.helpers.faceSwap.FaceSwap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.*;

@RunWith(RobolectricTestRunner.class)
public class FaceSwapTest {
    /**
     * One colour per face, indexed by face number, so `open` supports at most three faces.
     */
    static final int[] SKIN = {0xFFE0A080, 0xFFC08040, 0xFFF0C0A0};
    SelectFacesActivity a;
    float scale;
    Intent started;

    /** Opens SelectFacesActivity on a blue 400x300 picture with skin-tone ovals, then draws it. */
    void open(int faces) throws Exception {
        TestSupport.setUp();
        Bitmap b = TestSupport.solid(400, 300, Color.BLUE);
        Paint p = new Paint();
        for (int i = 0; i < faces; i++) {
            p.setColor(SKIN[i]);
            // Oval i spans x from 20+130i to 120+130i and y from 60 to 220, so its centre is
            // (70+130i, 140); face 2, for example, runs 280 to 380 and is centred at 330.
            new Canvas(b).drawOval(20 + 130 * i, 60, 120 + 130 * i, 220, p);
        }
        File f = File.createTempFile("faces", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, f.getPath());
        Context app = RuntimeEnvironment.getApplication();
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        Intent intent = new Intent(app, SelectFacesActivity.class)
                .putExtra("all_uris_string", new String[]{uri.toString()});
        a = Robolectric.buildActivity(SelectFacesActivity.class, intent).setup().get();
        View overlay = a.findViewById(R.id.faceOverlay);
        // The overlay is drawn once into a throwaway bitmap before the face count is checked.
        overlay.draw(new Canvas(Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888)));
        // Uses the smaller of the two ratios, which assumes the picture is fitted inside the
        // overlay with its aspect ratio kept; an 800x450 overlay gives min(2, 1.5) = 1.5.
        scale = Math.min(overlay.getWidth() / 400f, overlay.getHeight() / 300f);
        assertEquals(faces, a.faceArea.faces.size());
    }

    void tap(int face) {
        // A single ACTION_DOWN at face `face`'s centre, mapped from picture pixels to overlay
        // pixels by `scale`.
        a.faceArea.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (70 + 130 * face) * scale, 140 * scale, 0));
    }

    /** Next opens the editor; returns the colour at each face's centre in the swapped picture. */
    int[] next(int faces) {
        a.next.performClick();
        started = shadowOf(a).getNextStartedActivity();
        assertEquals(FaceSwapEditorActivity.class.getName(), started.getComponent().getClassName());
        int[] c = new int[faces];
        for (int i = 0; i < faces; i++)
            c[i] = FaceSwap.getInstance().finalImage.getPixel(70 + 130 * i, 140);
        return c;
    }

    @Test
    public void twoFacesAreSwapped() throws Exception {
        open(2);
        assertEquals(255, a.next.getImageAlpha());
        // With two faces, Next needs no taps and is fully opaque, and each centre ends up with the
        // other face's colour.
        assertArrayEquals(new int[]{SKIN[1], SKIN[0]}, next(2));
        // the editor shows finalImage centred at unit scale: face 1's centre now holds face 0
        PhotoStudio.allUris = new Uri[0];
        // The editor is built from the intent Next started and is given window focus before its
        // work area is measured and drawn.
        View area = Robolectric.buildActivity(FaceSwapEditorActivity.class, started).setup().windowFocusChanged(true).get().findViewById(R.id.workArea);
        Bitmap shown = Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
        area.draw(new Canvas(shown));
        assertEquals(SKIN[0], shown.getPixel(area.getWidth() / 2, area.getHeight() / 2 - 10));
    }

    @Test
    public void tappedMarkersChooseTheFaces() throws Exception {
        open(3);
        tap(0);
        tap(0);
        tap(1);
        tap(2);
        tap(0);
        // After this tap sequence, face 0 keeps its own colour while faces 1 and 2 are exchanged.
        assertArrayEquals(new int[]{SKIN[0], SKIN[2], SKIN[1]}, next(3));
    }

    @Test
    public void oneFaceKeepsNextOffAndBackReturnsToTheGallery() throws Exception {
        open(1);
        // With a single face, Next is drawn at half alpha and clicking it starts nothing.
        assertEquals(127, a.next.getImageAlpha());
        a.next.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.back).performClick();
        // Back both finishes the activity and sets the flag that the gallery later reads, then
        // opens FaceSwapGallery.
        assertTrue(PhotoStudio.isBackFromFaceSelect && a.isFinishing());
        assertEquals(FaceSwapGallery.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
