/*
 * Picture-in-picture entry gallery: on top of the base screen it places a single-select,
 * image-only gallery without folders into galleryContainer, adding a native ad id when the
 * native_gallery resource allows it. When an image is picked, it points intent at
 * PipEditorActivity and then lets the base class build the URIs and launch or return.
 */
package com.oblevik.galleries;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.oblevik.PipEditorActivity;
import com.oblevik.R;
import com.example.webelinxgallerylib.controllers.GalleryBuilder;
import com.example.webelinxgallerylib.data.Type;
import com.example.webelinxgallerylib.data.UniversalItem;
import com.example.webelinxgallerylib.fragments.GalleryFragment;
import com.example.webelinxgallerylibext.utils.NativeAdsCreator;
import com.library.ads.AdsHelper;

public class PipGallery extends NewMainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        NativeAdsCreator.Companion.getInstance().init(this);
        // The ad string resource is looked up by name (prefix + "adNative") before the
        // native_gallery check, so it must exist even when native ads are off; otherwise getString
        // fails.
        String prefix = AdsHelper.Companion.getPrefix();
        Context context = getApplicationContext();
        String adNativeKey = prefix + "adNative";
        int adNativeResourceID = context.getResources().getIdentifier(adNativeKey, "string", getPackageName());
        String adNative = getString(adNativeResourceID);


        GalleryFragment galleryFragment = null;

        // The two builder chains differ only in setNativeAdId.
        if(getResources().getBoolean(R.bool.native_gallery))
            galleryFragment = new GalleryBuilder().with(this)
                    .setNativeAdId(adNative)
                    .setSingleSelect()
                    .setType(Type.IMAGE)
                    .showFolders(false)
                    .createGalleryFragment(this);
        else
            galleryFragment = new GalleryBuilder().with(this)
                    .setSingleSelect()
                    .setType(Type.IMAGE)
                    .showFolders(false)
                    .createGalleryFragment(this);

        FragmentTransaction tr = this.getSupportFragmentManager()
                .beginTransaction();
        // replace swaps out whatever fragment already sits in galleryContainer, so that container
        // holds a single gallery.
        tr.replace(R.id.galleryContainer, galleryFragment);

        tr.commit();
    }
    @Override
    public void singleImageSelected(UniversalItem item)
    {
        // Set before super because the base selectionDone does nothing while intent is null.
        intent = new Intent(this, PipEditorActivity.class);
        super.singleImageSelected(item);
    }
}
