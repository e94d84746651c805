// Placeholder for the gallery library (replaced by the stubs issue).
package com.example.webelinxgallerylib.controllers;

import android.app.Activity;

import com.example.webelinxgallerylib.data.ButtonSetup;
import com.example.webelinxgallerylib.data.CustomItem;
import com.example.webelinxgallerylib.data.Type;
import com.example.webelinxgallerylib.fragments.GalleryFragment;
import com.example.webelinxgallerylib.fragments.GalleryListener;

import java.util.ArrayList;

public class GalleryBuilder {
    public GalleryBuilder with(Activity a) { return this; }
    public GalleryBuilder setNativeAdId(String s) { return this; }
    public GalleryBuilder setSingleSelect() { return this; }
    public GalleryBuilder setMultiSelect(int max) { return this; }
    public GalleryBuilder setButtonSetup(ButtonSetup b) { return this; }
    public GalleryBuilder setType(Type t) { return this; }
    public GalleryBuilder setCustomItems(ArrayList<CustomItem> items) { return this; }
    public GalleryBuilder showFolders(boolean b) { return this; }
    public GalleryFragment createGalleryFragment(GalleryListener l) { return new GalleryFragment(); }
}
