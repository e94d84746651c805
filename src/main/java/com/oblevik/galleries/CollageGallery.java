/*
 * Opens a multi-select image gallery with folders hidden, taking its selection limit from the
 * inherited CURRENT_MAX_SELECT. On completion it points the inherited intent at
 * CollageEditorActivity, then passes the items to the superclass handler. A boolean resource
 * decides whether the native ad ID is added to the builder.
 */
package com.oblevik.galleries;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.oblevik.CollageEditorActivity;
import com.oblevik.R;
import com.example.webelinxgallerylib.controllers.GalleryBuilder;
import com.example.webelinxgallerylib.data.Type;
import com.example.webelinxgallerylib.data.UniversalItem;
import com.example.webelinxgallerylib.fragments.GalleryFragment;
import com.example.webelinxgallerylibext.utils.NativeAdsCreator;
import com.library.ads.AdsHelper;

import java.util.ArrayList;

public class CollageGallery extends NewMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NativeAdsCreator.Companion.getInstance().init(this);

        // With prefix "p_" the looked-up string is "p_adNative". An unknown name gives identifier
        // 0 and getString throws, even if native ads end up unused.
        String prefix = AdsHelper.Companion.getPrefix();
        String adName = prefix+"adNative";
        String AdID = getString(getApplicationContext().getResources().getIdentifier(adName , "string", getPackageName()));

        GalleryFragment fragment;
        // Native Ads enabling multi image gallery
        if (this.getResources().getBoolean(R.bool.native_gallery)) {
            // Both branches use the same limit, so changing CURRENT_MAX_SELECT affects this
            // gallery whether or not native ads are on.
            fragment = new GalleryBuilder()
                    .with(this)
                    .setNativeAdId(AdID)
                    .setMultiSelect(CURRENT_MAX_SELECT)
                    .setType(Type.IMAGE)
                    .showFolders(false)
                    .createGalleryFragment(this);
        } else {
            fragment = new GalleryBuilder()
                    .with(this)
                    .setMultiSelect(CURRENT_MAX_SELECT)
                    .setType(Type.IMAGE)
                    .showFolders(false)
                    .createGalleryFragment(this);
        }

        // replace swaps out any fragment in galleryContainer, including one restored after
        // recreation.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.galleryContainer, fragment);
        transaction.commit();

    }

    @Override
    public void selectionDone(ArrayList<UniversalItem> items) {
        intent = new Intent(this, CollageEditorActivity.class);
        super.selectionDone(items);
    }

}
