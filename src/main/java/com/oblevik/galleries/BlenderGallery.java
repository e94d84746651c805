/*
 * Opens an image gallery with folders hidden, multi-select set to 2, and a custom green button
 * that carries the continue_btn image. When the selection is done it points the inherited intent
 * at BlenderEditorActivity and passes the items to the superclass handler. The native_gallery
 * resource decides whether the native ad ID is set, and everything else in the two builder chains
 * matches.
 */
package com.oblevik.galleries;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.oblevik.BlenderEditorActivity;
import com.oblevik.R;
import com.example.webelinxgallerylib.controllers.GalleryBuilder;
import com.example.webelinxgallerylib.data.ButtonSetup;
import com.example.webelinxgallerylib.data.Type;
import com.example.webelinxgallerylib.data.UniversalItem;
import com.example.webelinxgallerylib.fragments.GalleryFragment;
import com.example.webelinxgallerylibext.utils.NativeAdsCreator;
import com.library.ads.AdsHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class BlenderGallery extends NewMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NativeAdsCreator.Companion.getInstance().init(this);

        // Builds the name from the prefix plus "adNative" and resolves it to a string. A missing
        // resource makes getString throw here, whatever native_gallery says.
        String prefix = AdsHelper.Companion.getPrefix();
        String adName = prefix+"adNative";
        String AdID = getString(getApplicationContext().getResources().getIdentifier(adName , "string", getPackageName()));

        GalleryFragment fragment;
        // The button image is passed as PNG bytes: the drawable is decoded, compressed into bs and
        // copied out. PNG is lossless, so the quality of 100 has no effect, and if decoding yields
        // null, compress throws.
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        byte[] byteArray = null;
        Bitmap done = BitmapFactory.decodeResource(getResources(), R.drawable.continue_btn);
        done.compress(Bitmap.CompressFormat.PNG, 100, bs);
        byteArray = bs.toByteArray();
        // Native Ads enabling multi image gallery
        if (this.getResources().getBoolean(R.bool.native_gallery)) {
            fragment = new GalleryBuilder()
                    .with(this)
                    .setNativeAdId(AdID)
                    .setMultiSelect(2)
                    .setButtonSetup(new ButtonSetup(true, true, "", Color.GREEN, byteArray))
                    .setType(Type.IMAGE)
                    .showFolders(false)
                    .createGalleryFragment(this);
        } else {
            fragment = new GalleryBuilder()
                    .with(this)
                    .setMultiSelect(2)
                    .setButtonSetup(new ButtonSetup(true, true, "", Color.GREEN, byteArray))
                    .setType(Type.IMAGE)
                    .showFolders(false)
                    .createGalleryFragment(this);
        }

        // Any fragment already in galleryContainer is replaced, so a recreated activity shows this
        // new one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.galleryContainer, fragment);
        transaction.commit();

    }

    @Override
    public void selectionDone(ArrayList<UniversalItem> items) {
        // Only the target class is set here, and the items go on unchanged to the superclass.
        intent = new Intent(this, BlenderEditorActivity.class);
        super.selectionDone(items);

    }

}
