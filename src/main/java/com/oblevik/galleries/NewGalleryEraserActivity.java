/*
 * Single-select image gallery for the eraser editor, with three custom tiles for no background,
 * solid color and pattern. Every choice records a code in EraserController.CURRENT_BGD_SELECTED:
 * image 3, none 2, color 0, pattern 1. When EraserController.CLICKED_ON_EDIT is set, the activity
 * only returns RESULT_OK to its caller; otherwise it starts EraserEditorActivity, and either way
 * it finishes. The color and pattern tiles first open DialogActivity under request code 123 and
 * continue only once it returns RESULT_OK.
 */
package com.oblevik.galleries;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.oblevik.DialogActivity;
import com.oblevik.EraserEditorActivity;
import com.oblevik.R;
import com.oblevik.helpers.appHelpers.PhotoStudio;
import com.oblevik.helpers.eraser.EraserController;
import com.example.webelinxgallerylib.controllers.GalleryBuilder;
import com.example.webelinxgallerylib.data.CustomItem;
import com.example.webelinxgallerylib.data.Type;
import com.example.webelinxgallerylib.data.UniversalItem;
import com.example.webelinxgallerylib.fragments.GalleryFragment;
import com.example.webelinxgallerylibext.utils.NativeAdsCreator;
import com.library.ads.AdsHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class NewGalleryEraserActivity extends NewMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<CustomItem> customItems = new ArrayList<>();

        // Each tile icon is re-encoded from a drawable as PNG bytes, because CustomItem takes raw
        // bytes.
        ByteArrayOutputStream streamNoBgd = new ByteArrayOutputStream();
        Bitmap b0 = BitmapFactory.decodeResource(getResources(), R.drawable.no_bgd);
        b0.compress(Bitmap.CompressFormat.PNG, 100, streamNoBgd);
        byte[] byteArrayNoBgd = streamNoBgd.toByteArray();

        ByteArrayOutputStream streamColorBgd = new ByteArrayOutputStream();
        Bitmap b1 = BitmapFactory.decodeResource(getResources(), R.drawable.color_bgd);
        b1.compress(Bitmap.CompressFormat.PNG, 100, streamColorBgd);
        byte[] byteArrayColorBgd = streamColorBgd.toByteArray();

        ByteArrayOutputStream streamPatternsBgd = new ByteArrayOutputStream();
        Bitmap b2 = BitmapFactory.decodeResource(getResources(), R.drawable.patterns_bgd);
        b2.compress(Bitmap.CompressFormat.PNG, 100, streamPatternsBgd);
        byte[] byteArrayPatternsBgd = streamPatternsBgd.toByteArray();

        // Ids 0, 1 and 2 must match the cases in customItemSelected.
        customItems.add(new CustomItem(0, byteArrayNoBgd, ""));
        customItems.add(new CustomItem(1, byteArrayColorBgd, ""));
        customItems.add(new CustomItem(2, byteArrayPatternsBgd, ""));

        NativeAdsCreator.Companion.getInstance().init(this);
        String prefix = AdsHelper.Companion.getPrefix();
        // The ad id resource is resolved by name from the ad prefix; a missing resource makes
        // getString throw Resources.NotFoundException.
        int nativeAdId = getApplicationContext().getResources().getIdentifier(prefix + "adNative", "string", getPackageName());
        String nativeAdIdStr = getString(nativeAdId);

        GalleryFragment galleryFragment;

        // The two builder chains differ only in setNativeAdId.
        if (getResources().getBoolean(R.bool.native_gallery))
            galleryFragment = new GalleryBuilder().with(this)
                    .setNativeAdId(nativeAdIdStr)
                    .setSingleSelect()
                    .setType(Type.IMAGE)
                    .setCustomItems(customItems)
                    .showFolders(false)
                    .createGalleryFragment(this);
        else
             galleryFragment = new GalleryBuilder().with(this)
                    .setSingleSelect()
                    .setType(Type.IMAGE)
                    .setCustomItems(customItems)
                    .showFolders(false)
                    .createGalleryFragment(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.galleryContainer, galleryFragment);
        transaction.commit();
    }

    @Override
    public void singleImageSelected(UniversalItem image) {
        // The target intent is set before super.singleImageSelected so that selectionDone finds it
        // already aimed at the editor.
        PhotoStudio.getInstance().mNewGalleryEraserActivity = this;
        intent = new Intent(NewGalleryEraserActivity.this, EraserEditorActivity.class);
        super.singleImageSelected(image);
    }

    @Override
    public void selectionDone(ArrayList<UniversalItem> list) {
        // Uses the intent field set in singleImageSelected and attaches allUriStrings; the result
        // is always set, but the editor is started only when not editing.
        EraserController.CURRENT_BGD_SELECTED = 3; // image
        intent.putExtra("all_uris_string", allUriStrings);
        setResult(Activity.RESULT_OK, intent);
        if (!EraserController.CLICKED_ON_EDIT)
            startActivity(intent);
        finish();
    }

    @Override
    public void customItemSelected(CustomItem item) {
        // Tile 0 copies the current background into PhotoStudio and leaves at once; tiles 1 and 2
        // wait for the dialog, and unknown ids do nothing.
        switch (item.getId()) {
            case 0:
                EraserController.CURRENT_BGD_SELECTED = 2; // no background
                PhotoStudio.CURRENT_BACKGROUND = EraserController.CURRENT_BACKGROUND;
                if (!EraserController.CLICKED_ON_EDIT)
                    startActivity(new Intent(NewGalleryEraserActivity.this, EraserEditorActivity.class));
                else
                    setResult(Activity.RESULT_OK);
                finish();
                break;
            case 1:
                EraserController.CURRENT_BGD_SELECTED = 0; // color bgd
                openDialog();
                break;
            case 2:
                EraserController.CURRENT_BGD_SELECTED = 1; // pattern
                openDialog();
                break;
            default:
                break;
        }
    }

    private void openDialog() {
        // Local intent shadowing the field, so the editor intent used by selectionDone is left
        // untouched; type -6 is passed through to DialogActivity.
        Intent intent = new Intent(NewGalleryEraserActivity.this, DialogActivity.class);
        intent.putExtra("type", -6);
        startActivityForResult(intent, 123);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 123 with RESULT_OK proceeds; a cancelled dialog keeps the gallery open so
        // another tile or image can be chosen.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            if (!EraserController.CLICKED_ON_EDIT)
                startActivity(new Intent(NewGalleryEraserActivity.this, EraserEditorActivity.class));
            else
                setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
