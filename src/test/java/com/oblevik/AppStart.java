/*
 * Robolectric builds StartActivity, takes the intent it started, and builds BeginActivity from it,
 * so the menu gets the extras the start screen passed. The test then prints each label under
 * R.id.menu and draws the decor view into a PNG.
 */
package com.oblevik;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/** Starts the app in its host: StartActivity, then the menu it opens; prints and shoots the menu. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        BeginActivity menu = Robolectric.buildActivity(BeginActivity.class, next).setup().get();
        ViewGroup buttons = menu.findViewById(R.id.menu);
        System.out.println("Menu of " + menu.getString(R.string.app_name) + ":");
        for (int i = 0; i < buttons.getChildCount(); i++)
            System.out.println("  [" + ((Button) buttons.getChildAt(i)).getText() + "]");
        View root = menu.getWindow().getDecorView();
        // setup() makes the activity visible, so the decor view has been laid out and has a size
        // to give the bitmap.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory of the test run.
        try (FileOutputStream out = new FileOutputStream("target/menu.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/menu.png");
    }
}
