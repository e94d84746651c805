/*
 * Robolectric tests for the gallery screens, which are NewMainActivity subclasses opened from
 * BeginActivity's menu. Static state in PhotoStudio, NewMainActivity and StartActivity outlives
 * each test, so `reset` restores it and re-registers the test media provider. `build` clicks the
 * menu child at a tool index and builds that tool's gallery from the intent the menu started,
 * without creating it; `open` also runs `setup`. The tests cover read permission, the "don't keep
 * activities" warning, the camera, single and multiple picks, rotation, the pick limit and Back.
 */
package com.oblevik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ViewGroup;

import com.oblevik.galleries.NewMainActivity;
import com.oblevik.helpers.CameraHelper;
import com.oblevik.helpers.appHelpers.PhotoStudio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GalleryScreensTest {
    /**
     * Indexes shared by the menu's children and `BeginActivity.TOOLS`.
     */
    static final int FREE_HAND = 0, COLLAGE = 1, BLENDER = 3;

    @Before
    public void reset() {
        TestSupport.setUp();
        PhotoStudio.resetToDefaults();
        NewMainActivity.CURRENT_MAX_SELECT = 10;
        // False means no StartActivity is alive, which is the state in which the warning dialog
        // can appear.
        StartActivity.STILL_ALIVE = false;
    }

    /** The gallery as the menu button starts it. */
    @SuppressWarnings("unchecked")
    static ActivityController<NewMainActivity> build(int tool) {
        BeginActivity menu = Robolectric.buildActivity(BeginActivity.class).setup().get();
        ((ViewGroup) menu.findViewById(R.id.menu)).getChildAt(tool).performClick();
        // The unchecked cast holds as long as `TOOLS[tool]` is a NewMainActivity subclass.
        return Robolectric.buildActivity((Class<NewMainActivity>) BeginActivity.TOOLS[tool],
                shadowOf(menu).getNextStartedActivity());
    }

    static NewMainActivity open(int tool) { return build(tool).setup().get(); }

    static void denyRead() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void withoutReadTheGalleryCloses() {
        ActivityController<NewMainActivity> c = build(FREE_HAND);
        // Read permission is denied after the menu has started the gallery but before `create`,
        // and `create` alone is enough for the gallery to finish.
        denyRead();
        assertTrue(c.create().get().isFinishing());

        // Re-registers the provider and re-grants the permissions that `denyRead` removed, so a
        // second gallery can start normally.
        TestSupport.setUp();
        c = build(FREE_HAND).setup();
        denyRead();
        // A gallery that was already running finishes on pause and resume once read permission is
        // gone, so the permission is checked again on resume.
        assertTrue(c.pause().resume().get().isFinishing());
    }

    @Test
    public void dontKeepActivitiesShowsTheWarning() {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.ALWAYS_FINISH_ACTIVITIES, 1);
        NewMainActivity g = open(FREE_HAND);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(g.getString(R.string.dontKeepActivitiesMessage), shadowOf(d).getMessage().toString());
        assertEquals("OK", d.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

        // Clears the dialog record, so any dialog seen below must be a new one.
        ShadowAlertDialog.reset();
        // The warning is suppressed while StartActivity is alive, and also by the face-select
        // flag, which opening the gallery resets to false.
        StartActivity.STILL_ALIVE = true;
        open(FREE_HAND);
        StartActivity.STILL_ALIVE = false;
        PhotoStudio.isBackFromFaceSelect = true;
        open(FREE_HAND);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(PhotoStudio.isBackFromFaceSelect);
    }

    @Test
    public void privacyPolicyOpensTheUrl() {
        NewMainActivity g = open(FREE_HAND);
        g.findViewById(R.id.privacyPolicyTextView).performClick();
        Intent i = shadowOf(g).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(g.getString(R.string.privacyPolicyURL), i.getDataString());
    }

    @Test
    public void cameraPhotoLandsInTheGallery() throws Exception {
        TestSupport.addPicture(10, 10, 0xFF0000FF);
        ActivityController<NewMainActivity> c = build(FREE_HAND).setup();
        NewMainActivity g = c.get();
        Field f = NewMainActivity.class.getDeclaredField("cameraHelper");
        f.setAccessible(true); // package-private in the gallery
        CameraHelper cam = (CameraHelper) f.get(g);
        int shown = TestSupport.grid(g).getAdapter().getItemCount();
        // Clears the intents queued while opening, so only the camera intent remains.
        shadowOf(g).clearNextStartedActivities();

        g.findViewById(R.id.btnCamera).performClick();
        // The second click starts no second capture while the first is still pending.
        g.findViewById(R.id.btnCamera).performClick();
        ShadowActivity.IntentForResult r = shadowOf(g).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        assertEquals(1313, r.requestCode);
        assertNotNull(r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertNull(shadowOf(g).getNextStartedActivityForResult());
        // Writes a JPEG where the camera would have saved it, then delivers RESULT_OK; the helper
        // loads it as a 40-pixel-wide bitmap.
        try (FileOutputStream out = new FileOutputStream(cam.output)) {
            TestSupport.solid(40, 30, 0xFFFF0000).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(g).receiveResult(r.intent, Activity.RESULT_OK, null);
        assertEquals(40, cam.mImageBitmap.getWidth());
        // After pause and resume, the grid lists one more item, the new photo.
        c.pause().resume();
        assertEquals(shown + 1, TestSupport.grid(g).getAdapter().getItemCount());

        // Once the first result has arrived a new capture can start, and cancelling it deletes the
        // prepared output file.
        g.findViewById(R.id.btnCamera).performClick();
        r = shadowOf(g).getNextStartedActivityForResult();
        assertTrue(cam.output.exists());
        shadowOf(g).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        assertFalse(cam.output.exists());
    }

    @Test
    public void singlePickGalleriesHandThePictureOn() throws Exception {
        Uri pic = TestSupport.addPicture(20, 20, 0xFF00FF00);
        // Parallel arrays: `tools[t]` is a menu index and `screens[t]` is the editor its gallery
        // should open.
        int[] tools = {0, 4, 6, 7, 8, 9};
        Class<?>[] screens = {EditorActivity.class, EraseBackgroundActivity.class, ColorSplashActivity.class,
                SelectFacesActivity.class, MirrorEditorActivity.class, PipEditorActivity.class};
        for (int t = 0; t < tools.length; t++) {
            NewMainActivity g = open(tools[t]);
            TestSupport.tapPicture(g, 0);
            // A single tap on any of these galleries hands that one URI to the editor and finishes
            // the gallery.
            assertArrayEquals(new String[]{pic.toString()}, next(g, screens[t]).getStringArrayExtra("all_uris_string"));
            assertTrue(g.isFinishing());
        }
    }

    @Test
    public void multiPickGalleriesHandEveryPick() throws Exception {
        // Pictures are added a, b, c, so newest first gives index 0 = c, 1 = b and 2 = a.
        Uri a = TestSupport.addPicture(20, 20, 0xFFFF0000), b = TestSupport.addPicture(20, 20, 0xFF00FF00),
                c = TestSupport.addPicture(20, 20, 0xFF0000FF);
        NewMainActivity.CURRENT_MAX_SELECT = 3;
        NewMainActivity g = open(COLLAGE);
        for (int i = 0; i < 3; i++)
            TestSupport.tapPicture(g, i);
        TestSupport.tapDone(g);
        // The collage receives the picks in tap order: indices 0, 1, 2 give c, b, a.
        assertArrayEquals(new String[]{c.toString(), b.toString(), a.toString()},
                next(g, CollageEditorActivity.class).getStringArrayExtra("all_uris_string"));
        assertTrue(g.isFinishing());

        g = open(BLENDER);
        TestSupport.tapPicture(g, 2);
        TestSupport.tapPicture(g, 0);
        TestSupport.tapDone(g);
        // Tapping 2 then 0 gives a then c, so the order of taps is kept rather than the grid
        // order.
        assertArrayEquals(new String[]{a.toString(), c.toString()},
                next(g, BlenderEditorActivity.class).getStringArrayExtra("all_uris_string"));
        assertTrue(g.isFinishing());
    }

    @Test
    public void rotationSavesTheStateAndKeepsPicking() throws Exception {
        Uri pic = TestSupport.addPicture(20, 20, 0xFF00FF00);
        ActivityController<NewMainActivity> c = build(FREE_HAND).setup();
        Bundle state = new Bundle();
        c.saveInstanceState(state);
        // The fragment state is saved, and picking still works in the recreated gallery.
        assertTrue(state.containsKey("android:fragments"));
        NewMainActivity g = c.recreate().get();
        TestSupport.tapPicture(g, 0);
        assertArrayEquals(new String[]{pic.toString()}, next(g, EditorActivity.class).getStringArrayExtra("all_uris_string"));
    }

    @Test
    public void pickPastTheMaximumShowsTheToast() throws Exception {
        for (int i = 0; i < 3; i++)
            TestSupport.addPicture(20, 20, 0xFF000000 | i);
        NewMainActivity g = open(BLENDER);
        TestSupport.tapPicture(g, 0);
        TestSupport.tapPicture(g, 1);
        // The first two picks show no toast; the third one does.
        assertNull(ShadowToast.getTextOfLatestToast());
        TestSupport.tapPicture(g, 2);
        assertEquals(g.getString(R.string.MoreThenXPhotosSelectedMessage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backLeavesTheGallery() {
        PhotoStudio.NUM_OF_SELECTED_IMAGES = 3;
        NewMainActivity g = open(FREE_HAND);
        g.onBackPressed();
        assertTrue(g.isFinishing());
        // Back from the free-hand gallery finishes it, marks the return from the gallery and
        // resets the selection count to 0.
        assertTrue(PhotoStudio.backFromMain);
        assertEquals(0, PhotoStudio.NUM_OF_SELECTED_IMAGES);

        PhotoStudio.NUM_OF_SELECTED_IMAGES = 3;
        PhotoStudio.WANT_TO_ADD_NEW_IMAGES = true;
        open(COLLAGE).onBackPressed();
        // While adding more images, Back leaves the existing selection count untouched.
        assertEquals(3, PhotoStudio.NUM_OF_SELECTED_IMAGES);
    }
}
