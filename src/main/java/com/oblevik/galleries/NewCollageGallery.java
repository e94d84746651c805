/*
 * Builds a multi-select image gallery for filling a collage template. It scans the template's mask
 * for transparent regions and renders each kept region into its own slot bitmap. Those slots are
 * shown in a horizontal indicator strip beside a gallery fragment. Each selection change from the
 * gallery is compared with the previous list to find the one image added or removed, which is then
 * painted into the first free slot or cleared from the slot holding its URI. bitmaps, isSelected,
 * selectedUris and selectedPositions are parallel lists indexed by slot, and stopSelf recycles
 * everything once, guarded by memoryClean.
 */
package com.oblevik.galleries;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblevik.CollageEditorActivity;
import com.oblevik.R;
import com.oblevik.adapters.IndicatorAdapter;
import com.oblevik.helpers.ImageHelper;
import com.oblevik.helpers.appHelpers.PhotoStudio;
import com.oblevik.helpers.appHelpers.Resources;
import com.oblevik.helpers.collage.CollageHelper;
import com.oblevik.helpers.floodFill.FloodFillThread;
import com.example.webelinxgallerylib.controllers.GalleryBuilder;
import com.example.webelinxgallerylib.data.ButtonSetup;
import com.example.webelinxgallerylib.data.MediaStoreImage;
import com.example.webelinxgallerylib.data.Type;
import com.example.webelinxgallerylib.data.UniversalItem;
import com.example.webelinxgallerylib.fragments.GalleryFragment;
import com.example.webelinxgallerylibext.utils.NativeAdsCreator;
import com.library.ads.AdsHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class NewCollageGallery extends NewMainActivity implements IndicatorAdapter.IndicatorInterface {

    /**
     * Horizontal strip with one thumbnail per collage slot, backed by mIndicatorAdapter.
     */
    private RecyclerView indicatorsListView;

    /**
     * Scratch buffer the size of the mask, recreated for every region handed to FloodFillThread.
     */
    int[] array;
    public Point dot;
    FloodFillThread mFloodFillThread;
    /**
     * Per slot, true once a photo has been drawn into it; select fills the lowest index still
     * false.
     */
    ArrayList<Boolean> isSelected;
    /**
     * Makes the mask scan in populateIndicator run only on the first window focus change.
     */
    boolean firstIn = true;
    Bitmap mask = null;
    Paint paint;
    Bitmap flood = null;
    Bitmap selectedImageBitmap;
    /**
     * Slot shapes as produced by the scan; deselect and onIndicatorItemClick copy entries from
     * here back into the adapter's list to restore an empty slot, and being static it is shared
     * beyond this instance.
     */
    public static ArrayList<Bitmap> bitmaps;
    IndicatorAdapter mIndicatorAdapter;
    /**
     * Content URI placed in each slot, or null while the slot is empty.
     */
    public ArrayList<Uri> selectedUris;
    /**
     * Set by select and cleared by onIndicatorItemClick, but deselect leaves its entry in place.
     */
    public ArrayList<Uri> selectedPositions;
    /**
     * The gallery's previous selection, compared with each new list to find the single change.
     */
    ArrayList<UniversalItem> chosenItem=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate; assigning it afterwards would leave the superclass
        // seeing the old value during its own onCreate.
        contentView = R.layout.activity_new_collage_gallery;
        super.onCreate(savedInstanceState);

        indicatorsListView = findViewById(R.id.indicatorsListView);
        indicatorsListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        // Created empty here; populateIndicator appends one null entry per slot found.
        selectedUris = new ArrayList<>();
        selectedPositions = new ArrayList<>();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The mask scan is deferred from onCreate to the first focus gain, and later focus changes
        // skip it.
        if (firstIn) {
            firstIn = false;
            populateIndicator();
        }
    }

    private void populateIndicator() {
        indicatorsListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // Template decoded with sampling toward 400x400; if it fails, no slots, gallery fragment
        // or adapter are set up.
        mask = Resources.decodeSampledBitmapFromResource(
                getResources(), PhotoStudio.getInstance().CURRENT_COLLAGE, 400, 400);
        if (mask == null)
            return;
        bitmaps = new ArrayList<>();
        isSelected = new ArrayList<>();
        paint = new Paint();
        paint.setAntiAlias(false);
        paint.setFilterBitmap(true);
        paint.setDither(false);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Published in CollageHelper statics; select later reads maskWidth and maskHeight to size
        // decoded photos, and pixels is row-major ARGB.
        CollageHelper.maskWidth = mask.getWidth();
        CollageHelper.maskHeight = mask.getHeight();
        CollageHelper.pixels = new int[mask.getWidth() * mask.getHeight()];
        mask.getPixels(CollageHelper.pixels, 0, mask.getWidth(), 0, 0, mask.getWidth(), mask.getHeight());

        CollageHelper.pixelsChecked = new boolean[CollageHelper.pixels.length];
        for (int i = 0; i < CollageHelper.pixelsChecked.length; i++) {
            CollageHelper.pixelsChecked[i] = false;
        }

        // Each unchecked transparent region of the mask becomes one collage slot
        for (int i = 0; i < mask.getHeight(); i++) {
            // Pixel (x=j, y=i) lives at i*width+j, so with width 400, row 2 column 5 is index 805.
            for (int j = 0; j < mask.getWidth(); j++) {
                // Opaque pixels are marked checked and skipped; a transparent pixel starts a new
                // region only if pixelsChecked has not been set for it yet.
                if (CheckPixel(i * mask.getWidth() + j)) {
                    if (CollageHelper.pixelsChecked[i * mask.getWidth() + j])
                        continue;
                } else {
                    CollageHelper.pixelsChecked[i * mask.getWidth() + j] = true;
                    continue;
                }
                // Each candidate region gets a fresh ARGB_4444 bitmap, and it becomes a slot only
                // when the fill reports aliasCounter above 10; smaller regions are dropped.
                flood = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_4444);
                dot = new Point(j, i);
                array = new int[mask.getWidth() * mask.getHeight()];
                mFloodFillThread = new FloodFillThread(null, null, flood, dot, Color.BLACK, Color.RED, array, true);
                if (mFloodFillThread.aliasCounter > 10) {
                    selectedUris.add(null);
                    selectedPositions.add(null);
                    bitmaps.add(flood);
                    isSelected.add(false);
                }
            }
        }

        // One selection allowed per slot, passed to the gallery as its multi-select limit.
        CURRENT_MAX_SELECT = selectedUris.size();

        // The native ad unit id is a string resource named prefix + "adNative"; if none exists,
        // getIdentifier returns 0 and getString throws Resources.NotFoundException.
        NativeAdsCreator.Companion.getInstance().init(this);
        String prefix = AdsHelper.Companion.getPrefix();
        int nativeAdId = getApplicationContext().getResources().getIdentifier(prefix + "adNative", "string", getPackageName());
        String nativeAdIdStr = getString(nativeAdId);

        // The continue button drawable is re-encoded as PNG bytes for ButtonSetup.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.continue_btn);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        GalleryFragment galleryFragment;

        // Both builder chains are identical except that the first also sets the native ad id.
        if (getResources().getBoolean(R.bool.native_gallery))
            galleryFragment = new GalleryBuilder().with(this).setNativeAdId(nativeAdIdStr).setMultiSelect(CURRENT_MAX_SELECT).setButtonSetup(new ButtonSetup(true, true, "", Color.GREEN, byteArray)).setType(Type.IMAGE).showFolders(false).createGalleryFragment(this);
        else
            galleryFragment = new GalleryBuilder().with(this).setMultiSelect(CURRENT_MAX_SELECT).setButtonSetup(new ButtonSetup(true, true, "", Color.GREEN, byteArray)).setType(Type.IMAGE).showFolders(false).createGalleryFragment(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.galleryContainer, galleryFragment);
        transaction.commit();

        mIndicatorAdapter = new IndicatorAdapter(this, bitmaps);
        mIndicatorAdapter.setMyInstance(this);
        indicatorsListView.setAdapter(mIndicatorAdapter);

        // The scan buffers are released; maskWidth and maskHeight stay set for select.
        CollageHelper.pixels = null;
        CollageHelper.pixelsChecked = null;

        indicatorsListView.setBackgroundColor(Color.parseColor("#7F000000"));
    }

    /**
     * True when the alpha byte is 0: 0x00FFFFFF gives 0 and counts as transparent, 0x80000000
     * gives 0x80 and does not. It reads CollageHelper.pixels, so it only works while
     * populateIndicator holds that array.
     */
    protected boolean CheckPixel(int pixIndex) {
        int alpha = (CollageHelper.pixels[pixIndex] >>> 24) & 0xff;
        return alpha == 0;
    }

    @Override
    public void selectedImagesChanges(ArrayList<UniversalItem> images) {
        // The gallery reports its whole selection; a longer list means one image was added,
        // otherwise one was removed. If more than one item changed, findDifferences returns null,
        // instanceof fails and nothing happens, but chosenItem is still replaced.
        if(images.size()>chosenItem.size()){
            UniversalItem difference = findDifferences(images,chosenItem);
            if(difference instanceof MediaStoreImage)
                select(((MediaStoreImage) difference).getContentUri());
        }else{
            UniversalItem difference = findDifferences(chosenItem,images);
            if(difference instanceof  MediaStoreImage)
                deselect(((MediaStoreImage) difference).getContentUri());
        }
        chosenItem.clear();
        chosenItem.addAll(images);
    }

    @Override
    public void selectionDone(ArrayList<UniversalItem> list) {
        intent = new Intent(NewCollageGallery.this, CollageEditorActivity.class);
        // Registers this activity on the PhotoStudio singleton and sets the target intent before
        // jobDone and the superclass handle the list.
        PhotoStudio.getInstance().mNewCollageGallery = this;
        jobDone(list);
        super.selectionDone(list);
    }

    /**
     * Returns the item in newItems that is not in existing, matched with equals, only when
     * newItems is exactly one longer: [A,B,C] against [A,B] gives C, and any other size gap gives
     * null.
     */
    private UniversalItem findDifferences(ArrayList<UniversalItem> newItems, ArrayList<UniversalItem> existing) {
        if (newItems.size() == existing.size() + 1) {
            ArrayList<UniversalItem> copy = new ArrayList<>(newItems);
            copy.removeAll(existing);
            return copy.get(0);
        }
        return null;
    }

    /**
     * Fills the lowest free slot: the photo is decoded at mask size, drawn at the origin onto a
     * copy of the slot shape with SRC_IN so it shows only where the slot is opaque, and the copy
     * replaces the adapter entry. With every slot taken, nothing happens.
     */
    private void select(Uri contentUri) {
        if (bitmaps == null)
            return;

        int i, j;
        for (i = 0; i < bitmaps.size(); i++) {
            if (isSelected.get(i))
                continue;
            selectedImageBitmap = ImageHelper.decodeSampledBitmapFromUri(
                    this, contentUri, CollageHelper.maskWidth, CollageHelper.maskHeight);

            // A missing or recycled slot bitmap, or a failed decode, abandons the selection
            // without marking any slot.
            if (bitmaps.get(i) == null || bitmaps.get(i).isRecycled()) {
                Log.i("RECYCLE", "onCollageClick");
                break;
            }

            // The shape is copied so the original in bitmaps survives for deselect to restore.
            Bitmap b = bitmaps.get(i).copy(bitmaps.get(i).getConfig(), true);
            Canvas canvas = new Canvas(b);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(false);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            if (selectedImageBitmap == null || selectedImageBitmap.isRecycled()) {
                Log.i("RECYCLE", "onCollageClick drawBitmap");
                break;
            }
            canvas.drawBitmap(selectedImageBitmap.copy(selectedImageBitmap.getConfig(), true), new Matrix(), paint);

            mIndicatorAdapter.bitmaps.set(i, b);

            if (selectedImageBitmap != null && !selectedImageBitmap.isRecycled()) {
                selectedImageBitmap.recycle();
                selectedImageBitmap = null;
            }
            // The slot is recorded as taken only after drawing succeeded, so an abandoned attempt
            // leaves it free.
            isSelected.set(i, true);

            selectedUris.set(i, contentUri);
            mIndicatorAdapter.notifyItemChanged(i);
            indicatorsListView.smoothScrollToPosition(i);
            for (j = 0; j < bitmaps.size(); j++) {
                if (selectedUris.get(j) == null)
                    break;
            }
            selectedPositions.set(i, contentUri);
            break;
        }
    }

    /**
     * Clears only the first slot whose URI string matches; a null URI or no match leaves every
     * slot unchanged.
     */
    private void deselect(Uri contentURI) {
        if (contentURI != null) {
            for (int j = 0; j < bitmaps.size(); j++) {
                if (selectedUris.get(j) != null && contentURI.toString().equals(selectedUris.get(j).toString())) {
                    mIndicatorAdapter.bitmaps.set(j, bitmaps.get(j));
                    mIndicatorAdapter.notifyItemChanged(j);
                    selectedUris.set(j, null);
                    isSelected.set(j, false);
                    return;
                }
            }
        }
    }

    @Override
    public void onIndicatorItemClick(int position) {
        selectedUris.set(position, null);
        isSelected.set(position, false);
        selectedPositions.set(position, null);
        if (mIndicatorAdapter != null && mIndicatorAdapter.bitmaps != null && position < mIndicatorAdapter.bitmaps.size()) {
            mIndicatorAdapter.bitmaps.set(position, bitmaps.get(position));
            mIndicatorAdapter.notifyItemChanged(position);
        }
        selectedUris.set(position, null);
        isSelected.set(position, false);
    }

    @Override
    public void stopSelf() {
        // memoryClean makes the cleanup run once. Slot bitmaps, adapter bitmaps, the last decoded
        // photo, flood and mask are recycled, and both lists are replaced with empty ones.
        if (!memoryClean) {
            if (bitmaps != null) {
                for (int i = 0; i < bitmaps.size(); i++) {
                    if (bitmaps.get(i) != null && !bitmaps.get(i).isRecycled()) {
                        bitmaps.get(i).recycle();
                        bitmaps.set(i, null);
                    }
                }
                bitmaps.clear();
                bitmaps = null;
                bitmaps = new ArrayList<>();
            }

            if (mIndicatorAdapter != null && mIndicatorAdapter.bitmaps != null) {
                for (int i = 0; i < mIndicatorAdapter.bitmaps.size(); i++) {
                    if (mIndicatorAdapter.bitmaps.get(i) != null && !mIndicatorAdapter.bitmaps.get(i).isRecycled()) {
                        mIndicatorAdapter.bitmaps.get(i).recycle();
                        mIndicatorAdapter.bitmaps.set(i, null);
                    }
                }
                mIndicatorAdapter.bitmaps.clear();
                mIndicatorAdapter.bitmaps = null;
                mIndicatorAdapter.bitmaps = new ArrayList<>();
            }

            if (selectedImageBitmap != null && !selectedImageBitmap.isRecycled()) {
                selectedImageBitmap.recycle();
                selectedImageBitmap = null;
            }

            if (flood != null) {
                flood.recycle();
            }
            flood = null;

            if (mask != null) {
                mask.recycle();
            }
            mask = null;
            memoryClean = true;
        }
    }
}
