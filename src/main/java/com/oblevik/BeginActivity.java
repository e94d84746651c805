/*
 * Builds the tool menu and starts the chosen tool's screen. onCreate adds one button per TOOLS
 * entry and labels it from menu_tools at the same index, so the two must stay in the same order. A
 * tap goes through openTool, which first checks the storage read permission. When it is missing,
 * the tool index waits in pendingTool, and onRequestPermissionsResult reopens it after a grant.
 */
package com.oblevik;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.oblevik.galleries.BgdEraserGallery;
import com.oblevik.galleries.BlenderGallery;
import com.oblevik.galleries.CollageGallery;
import com.oblevik.galleries.ColorSplashGallery;
import com.oblevik.galleries.FaceSwapGallery;
import com.oblevik.galleries.FreeHandGallery;
import com.oblevik.galleries.MirrorGallery;
import com.oblevik.galleries.NewGalleryEraserActivity;
import com.oblevik.galleries.PipGallery;
import com.oblevik.models.Constants;

/**
 * The tool menu: one button per tool, in the order of the menu_tools array. The galleries need
 * the storage permission, so a button asks for it first when it is missing.
 */
public class BeginActivity extends AppCompatActivity {

    /**
     * The index in this array is the menu position; index 2, ChoseCollageActivity, is the one
     * openTool marks as a collage.
     */
    static final Class<?>[] TOOLS = {FreeHandGallery.class, CollageGallery.class, ChoseCollageActivity.class,
            BlenderGallery.class, BgdEraserGallery.class, NewGalleryEraserActivity.class, ColorSplashGallery.class,
            FaceSwapGallery.class, MirrorGallery.class, PipGallery.class};
    static final int REQUEST_READ_STORAGE = 1;

    /**
     * Holds the tool waiting for the permission answer, or -1 when no tool is waiting.
     */
    int pendingTool = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_begin);
        Constants.finish = false;
        LinearLayout menu = findViewById(R.id.menu);
        String[] names = getResources().getStringArray(R.array.menu_tools);
        for (int i = 0; i < TOOLS.length; i++) {
            final int tool = i;
            Button button = new Button(this);
            button.setText(names[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTool(tool);
                }
            });
            menu.addView(button);
        }
    }

    void openTool(int tool) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Remembers the tap so a grant can complete it, because the answer arrives later in
            // onRequestPermissionsResult.
            pendingTool = tool;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
            return;
        }
        // Collage frame keeps its gallery open behind the editor.
        Constants.getInstance(getApplicationContext()).setCollage(tool == 2);
        startActivity(new Intent(this, TOOLS[tool]));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for this request, with a tool waiting, reopens that tool; openTool checks
        // the permission again and now starts the activity.
        if (requestCode == REQUEST_READ_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingTool != -1)
            openTool(pendingTool);
        // Cleared after every answer, granted or not, so a later grant never opens an old tap.
        pendingTool = -1;
    }
}
