// Stand-in for the gallery library's builder (com.example.webelinxgallerylib, not served).
package com.example.webelinxgallerylib.controllers;

import android.content.Context;

import com.example.webelinxgallerylib.data.ButtonSetup;
import com.example.webelinxgallerylib.data.CustomItem;
import com.example.webelinxgallerylib.data.Type;
import com.example.webelinxgallerylib.fragments.GalleryFragment;
import com.example.webelinxgallerylib.fragments.GalleryListener;

import java.util.ArrayList;

public class GalleryBuilder {
    public Context context;
    public boolean multiSelect;
    public int maxSelect = 1;
    public Type type = Type.IMAGE;
    public ArrayList<CustomItem> customItems = new ArrayList<>();
    public ButtonSetup buttonSetup;
    public String nativeAdId; // kept, no ads
    public boolean folders; // kept, no folder view

    public GalleryBuilder with(Context context) { this.context = context; return this; }

    public GalleryBuilder setSingleSelect() { multiSelect = false; return this; }

    public GalleryBuilder setMultiSelect(int max) { multiSelect = true; maxSelect = max; return this; }

    public GalleryBuilder setType(Type type) { this.type = type; return this; }

    public GalleryBuilder setCustomItems(ArrayList<CustomItem> items) { customItems = items; return this; }

    public GalleryBuilder setButtonSetup(ButtonSetup setup) { buttonSetup = setup; return this; }

    public GalleryBuilder setNativeAdId(String id) { nativeAdId = id; return this; }

    public GalleryBuilder showFolders(boolean show) { folders = show; return this; }

    public GalleryFragment createGalleryFragment(GalleryListener listener) {
        GalleryFragment fragment = new GalleryFragment();
        fragment.builder = this;
        fragment.listener = listener;
        return fragment;
    }
}
