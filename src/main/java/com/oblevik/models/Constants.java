package com.oblevik.models;

import android.content.Context;

import com.oblevik.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Settings shared by the screens: collage mode, set by the menu, and the editor's draw bar.
 */
public class Constants {

    public static boolean finish = false;
    // Brush colours of the editor's draw bar, the trash last.
    public static ArrayList<Integer> drawResIDs = new ArrayList<>(Arrays.asList(R.drawable.brush_black,
            R.drawable.brush_white, R.drawable.brush_red, R.drawable.brush_green, R.drawable.brush_blue, R.drawable.icon_trash));

    private static Constants instance;
    private boolean collage = false;

    public static Constants getInstance(Context context) {
        if (instance == null)
            instance = new Constants();
        return instance;
    }

    public boolean isCollage() {
        return collage;
    }

    public void setCollage(boolean collage) {
        this.collage = collage;
    }
}
