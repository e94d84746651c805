/*
 * Opens a single-select image gallery with folders hidden. On a pick it stores itself in the
 * PhotoStudio singleton, points the inherited intent at EraseBackgroundActivity and passes the
 * item to the superclass handler. onCreate picks one of two builder chains from a boolean
 * resource, and the two chains differ only in whether the native ad ID is set.
 */
package com.oblevik.galleries;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.oblevik.EraseBackgroundActivity;
import com.oblevik.R;
import com.oblevik.helpers.appHelpers.PhotoStudio;
import com.example.webelinxgallerylib.controllers.GalleryBuilder;
import com.example.webelinxgallerylib.data.Type;
import com.example.webelinxgallerylib.data.UniversalItem;
import com.example.webelinxgallerylib.fragments.GalleryFragment;
import com.example.webelinxgallerylibext.utils.NativeAdsCreator;
import com.library.ads.AdsHelper;

public class BgdEraserGallery extends NewMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialised with this activity before either builder chain creates the fragment.
        NativeAdsCreator.Companion.getInstance().init(this);

        // The resource name is the ads prefix plus "adNative", so a prefix "p_" looks up
        // "p_adNative". getIdentifier returns 0 when no such string exists, and getString then
        // throws, even when native ads are off.
        String prefix = AdsHelper.Companion.getPrefix();
        String adName = prefix+"adNative";
        String AdID = getString(getApplicationContext().getResources().getIdentifier(adName , "string", getPackageName()));

        GalleryFragment fragment;
        // Native Ads enabling single image gallery
        if (this.getResources().getBoolean(R.bool.native_gallery)) {
            fragment = new GalleryBuilder()
                    .with(this)
                    .setNativeAdId(AdID)
                    .setSingleSelect()
                    .setType(Type.IMAGE)
                    .showFolders(false)
                    .createGalleryFragment(this);
        } else {
            fragment = new GalleryBuilder()
                    .with(this)
                    .setSingleSelect()
                    .setType(Type.IMAGE)
                    .showFolders(false)
                    .createGalleryFragment(this);
        }

        // replace drops any fragment already in galleryContainer, including one restored after
        // recreation.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.galleryContainer, fragment);
        transaction.commit();

    }

    @Override
    public void singleImageSelected(UniversalItem item) {
        // The singleton keeps this reference after the activity finishes, until another assignment
        // replaces it.
        PhotoStudio.getInstance().mBgdEraserGallery = this;
        intent = new Intent(this, EraseBackgroundActivity.class);
        super.singleImageSelected(item);
    }

}
