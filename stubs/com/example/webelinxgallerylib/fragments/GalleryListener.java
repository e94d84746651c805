// Stand-in for the gallery library's callbacks (com.example.webelinxgallerylib, not served).
package com.example.webelinxgallerylib.fragments;

import com.example.webelinxgallerylib.data.CustomItem;
import com.example.webelinxgallerylib.data.UniversalItem;

import java.util.ArrayList;

public interface GalleryListener {
    void singleImageSelected(UniversalItem item);

    void selectedImagesChanges(ArrayList<UniversalItem> items);

    void selectionDone(ArrayList<UniversalItem> items);

    void customItemSelected(CustomItem item);

    void maxSelectionReached();
}
