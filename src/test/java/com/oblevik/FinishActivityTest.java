/*
 * Robolectric tests for FinishActivity, the screen reached after an editor's Done. Before each
 * test, AsyncTask work is run inline, FileProvider's static cache is cleared, and
 * `PhotoStudio.finishBitmap` is set to a 40x30 green bitmap, which is what the activity saves and
 * shares. The tests cover saving with storage permission and the two denial paths: rationale leads
 * to a re-request, and no rationale leads to app settings. They also cover sharing when the target
 * app is missing or installed, and New ending the whole flow.
 */
package com.oblevik;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.oblevik.helpers.appHelpers.PhotoStudio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FinishActivityTest {
    FinishActivity a;

    @Before
    public void start() {
        // Runs AsyncTask work synchronously on the calling thread, so once the main looper is
        // idled the saved file and its toast already exist.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Without this, FileProvider could keep roots pointing at an earlier test's temporary
        // folders.
        TestSupport.freshFileProvider();
        // As an editor's Done leaves it.
        PhotoStudio.finishBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        PhotoStudio.finishBitmap.eraseColor(0xff00ff00);
        a = Robolectric.buildActivity(FinishActivity.class).setup().get();
    }

    void click(int id) {
        a.findViewById(id).performClick();
        // Idling the main looper lets posted work such as toasts, dialogs and task callbacks
        // finish before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void clickPositive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    void assertSaved() {
        // Exactly one file is expected in Pictures/Oblevik, and it is decoded back to check that
        // it is the 40x30 green finish bitmap.
        File[] files = new File(pictures(), "Oblevik").listFiles();
        assertEquals(1, files.length);
        Bitmap b = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals("40x30", b.getWidth() + "x" + b.getHeight());
        assertEquals(0xff00ff00, b.getPixel(5, 5));
        assertEquals(a.getString(R.string.ImageSavedToGalleryMessage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWithPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission already granted, the save button saves directly without asking.
        click(R.id.mainOption5);
        assertSaved();
    }

    @Test
    public void deniedThenSettingsThenSave() {
        click(R.id.mainOption5);
        // With no grant, the click only requests the permission; the shadow does not answer it, so
        // the denial is fed in by hand below.
        assertEquals(FinishActivity.REQUEST_EXTERNAL_STORAGE_CODE, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(FinishActivity.REQUEST_EXTERNAL_STORAGE_CODE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_DENIED});
        // `shouldShowRequestPermissionRationale` is false by default here, so the denial leads to
        // the go-to-settings dialog.
        assertEquals(a.getString(R.string.permission_storage_gallery_settings),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickPositive();
        IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Result code 0 is RESULT_CANCELED, so the save must come from the activity re-checking
        // the now-granted permission rather than from the result code.
        shadowOf(a).receiveResult(settings.intent, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertSaved();
    }

    @Test
    public void deniedWithRationaleAsksAgain() {
        // With rationale on, the same denial shows the explaining dialog instead, and its positive
        // button requests the permission again with the same code.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        a.onRequestPermissionsResult(FinishActivity.REQUEST_EXTERNAL_STORAGE_CODE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_DENIED});
        assertEquals(a.getString(R.string.permission_storage_gallery),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickPositive();
        assertEquals(FinishActivity.REQUEST_EXTERNAL_STORAGE_CODE, shadowOf(a).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void shareToMissingAndInstalled() throws Exception {
        click(R.id.mainOption3);
        // No target package is installed yet, so the share button reports that instead of starting
        // anything.
        assertEquals(a.getString(R.string.NoTwitterInstalledMessage), ShadowToast.getTextOfLatestToast());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // As on a device: Pictures lies under the external storage root (FileProvider's external-path).
        ShadowEnvironment.setExternalStorageDirectory(pictures().getParentFile().toPath());
        click(R.id.mainOption2);
        IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        // Sharing starts ACTION_SEND for result with request code 8000, aimed at the installed
        // package.
        assertEquals(8000, sent.requestCode);
        assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
        assertEquals("com.facebook.katana", sent.intent.getPackage());
        assertEquals("image/*", sent.intent.getType());
        Uri stream = sent.intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is opened through the content resolver, and its decoded width of 40 shows
        // that it carries the finish bitmap.
        assertEquals(40, BitmapFactory.decodeStream(a.getContentResolver().openInputStream(stream)).getWidth());
    }

    @Test
    public void newImageClosesFlow() {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        // The editor is registered so that confirming New can finish it.
        FinishActivity.setEditor(editor);
        // A non-null value is set first, so the null checked later proves that New clears it.
        PhotoStudio.allUris = new Uri[]{Uri.EMPTY};
        click(R.id.buttonNew);
        // New asks for confirmation first; its positive button finishes the editor, starts
        // BeginActivity and clears the shared picture state.
        clickPositive();
        assertTrue(editor.isFinishing());
        assertEquals(BeginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(PhotoStudio.allUris);
        assertNull(PhotoStudio.finishBitmap);
    }
}
