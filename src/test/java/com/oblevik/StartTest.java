/*
 * Robolectric tests for app start and the tool menu. `startMenu` checks that StartActivity raises
 * `STILL_ALIVE` while alive, finishes itself, starts BeginActivity and lowers the flag on destroy.
 * It then builds the menu from the intent StartActivity started. The tests check that each menu
 * button opens its tool's gallery, and that without read permission a button first asks for it.
 */
package com.oblevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.oblevik.galleries.FreeHandGallery;
import com.oblevik.models.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BeginActivity startMenu() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        assertTrue(StartActivity.STILL_ALIVE);
        assertTrue(start.get().isFinishing());
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(BeginActivity.class.getName(), next.getComponent().getClassName());
        // `STILL_ALIVE` is cleared only once StartActivity is destroyed, not when it finishes.
        start.destroy();
        assertFalse(StartActivity.STILL_ALIVE);
        return Robolectric.buildActivity(BeginActivity.class, next).setup().get();
    }

    @Test
    public void eachMenuButtonOpensItsGallery() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        BeginActivity menu = startMenu();
        ViewGroup buttons = menu.findViewById(R.id.menu);
        // There is one button per `TOOLS` entry, in the same order.
        assertEquals(BeginActivity.TOOLS.length, buttons.getChildCount());
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(BeginActivity.TOOLS[i].getName(), started.getComponent().getClassName());
            // The collage flag is re-checked after every click: it is true after the button at
            // index 2 and false after each of the others.
            assertEquals(i == 2, Constants.getInstance(app).isCollage());
        }
    }

    @Test
    public void withoutPermissionTheButtonAsksFirst() {
        BeginActivity menu = startMenu();
        ((ViewGroup) menu.findViewById(R.id.menu)).getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(menu);
        // Without read permission, the first button starts the permission request instead of the
        // gallery.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Granting the permission and delivering the result then opens the gallery for the button
        // that was pressed, here FreeHandGallery.
        menu.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(FreeHandGallery.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
