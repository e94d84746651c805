/*
 * Base gallery screen that closes itself unless external-storage read permission is granted, shows
 * a settings warning on a cold start, wires up the camera button and the privacy-policy link, and
 * turns gallery selections into MediaStore image URIs. The gallery fragment reports picks through
 * the GalleryListener callbacks: each change goes through jobDone, which rebuilds allUriStrings
 * and the shared PhotoStudio.allUris, and selectionDone then attaches those strings to intent.
 * Subclasses must assign intent before a selection completes, and may supply their own layout
 * through contentView. Screen-to-screen state is passed through static PhotoStudio flags that this
 * class sets and resets.
 */
package com.oblevik.galleries;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.oblevik.R;
import com.oblevik.StartActivity;
import com.oblevik.helpers.CameraHelper;
import com.oblevik.helpers.GalleryHelper;
import com.oblevik.helpers.appHelpers.PhotoStudio;
import com.oblevik.helpers.appHelpers.Resources;
import com.oblevik.models.Constants;
import com.example.webelinxgallerylib.data.CustomItem;
import com.example.webelinxgallerylib.data.MediaStoreImage;
import com.example.webelinxgallerylib.data.UniversalItem;
import com.example.webelinxgallerylib.fragments.GalleryListener;
import com.library.ads.AdsHelper;

import java.util.ArrayList;

public class NewMainActivity extends AppCompatActivity implements GalleryListener {

    /**
     * Destination for the finished selection; selectionDone does nothing while it is null.
     */
    protected Intent intent;
    /**
     * -1 means no override, so onCreate falls back to activity_new_main.
     */
    protected int contentView = -1;
    Handler handler;

    CameraHelper cameraHelper;

    ImageView imgNoMedia;
    Button btnCamera;
    public static int CURRENT_MAX_SELECT = 10;

    ArrayList<Integer> picturesIds;
    GalleryHelper mGalleryHelper;

    /**
     * String forms of the URIs built by the latest jobDone, in the same order as picturesIds.
     */
    String[] allUriStrings;

    int numberOfSelectedImages;

    TextView privacyPolicyTextView;

    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };
    /**
     * Lets onWindowFocusChanged load the banner only on the first focus gain.
     */
    boolean firstIn = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without read permission the activity finishes before any layout is set, so none of the
        // views exist afterwards.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            finish();
            return;
        }

        // The settings check runs only when StartActivity is not alive and we are not returning
        // from face selection; an empty message means there is nothing to report.
        if(StartActivity.STILL_ALIVE == false && PhotoStudio.isBackFromFaceSelect == false ) {
            Resources settingsHelper = new Resources();
            String settingsMessage = settingsHelper.checkSettingsConfiguration(getApplicationContext());
            if (!settingsMessage.equals("")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setMessage(settingsMessage)
                        .setNeutralButton("OK", dialogClickListener).show();
            }
        }

        // Clearing the flag here means the next creation runs the settings check again.
        PhotoStudio.isBackFromFaceSelect = false;

        // Must come before setContentView, because Android rejects window features requested after
        // the content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (contentView != -1) {
            setContentView(contentView);
        } else {
            setContentView(R.layout.activity_new_main);
        }

        Intent listenerIntent = getIntent();
        // Defaults to true when the caller did not pass the extra, so selectionDone then launches
        // intent itself.
        setStartNewActivity(listenerIntent.getBooleanExtra("startNewActivity", true));
        pathFromShare = listenerIntent.getStringExtra("path_share");

        activity = this;
        numberOfSelectedImages = 0;

        init();


        privacyPolicyTextView = findViewById(R.id.privacyPolicyTextView);
        // ORing in the underline flag keeps the paint flags already on the view.
        privacyPolicyTextView.setPaintFlags(privacyPolicyTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyTextView.setTextColor(ContextCompat.getColor(this, R.color.privacyPolicyTextColor));
        privacyPolicyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = getString(R.string.privacyPolicyURL);
                // An empty privacy-policy string disables the link; any failure to launch a viewer
                // is swallowed.
                if ((url.length() > 0)) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                    } catch (Exception e)
                    {

                    }
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(firstIn)
        {
            // The banner loads on first focus rather than in onCreate, and only when the
            // banner_gallery boolean resource is true.
            if (getResources().getBoolean(R.bool.banner_gallery)) {
                AdsHelper.Companion.getInstance().loadBanner(findViewById(R.id.bannerView), null);

            }
            firstIn = false;
        }
    }

    private void init() {
        cameraHelper = new CameraHelper(this);

        View layout = findViewById(R.id.content);
        // getIdentifier returns 0 when no drawable named "bg" exists, and setBackgroundResource(0)
        // removes the background.
        int resID = getResources().getIdentifier("bg", "drawable", getPackageName());
        layout.setBackgroundResource(resID);

        handler = new Handler();


        imgNoMedia = findViewById(R.id.imgNoMedia);
        btnCamera = findViewById(R.id.btnCamera);

        btnCamera.setOnClickListener(mCameraClickListener);
        mGalleryHelper = new GalleryHelper();


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1313 must match the request code passed to dispatchTakePictureIntent in
        // mCameraClickListener.
        if(requestCode == 1313)
        {
            // Cleared on every result for request 1313 so the camera button's guard lets the next
            // tap through.
            PhotoStudio.isCameraOn = false;
            if (resultCode == RESULT_OK) {
                Animation myRotation = AnimationUtils.loadAnimation(this, R.anim.rotate_picture);
                myRotation.setRepeatCount(20);
                cameraHelper.handleBigCameraPhoto();
            } else if (resultCode == RESULT_CANCELED) {
                // On cancel, the output prepared for the capture is deleted, if there is one.
                if(cameraHelper.output != null)
                    cameraHelper.output.delete();
            }
        }
    }




    @Override
    protected void onPause() {
        super.onPause();
        newPath = null;
    }

    @Override
    public void onResume() {

        alreadySelected = false;
        super.onResume();

        // Rechecked on every resume, because permission can be revoked while the activity is in
        // the background.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            finish();
            return;
        }

        // The return-from-editor and return-from-finish flags are consumed here so they apply only
        // once.
        if (PhotoStudio.backFromEditor || PhotoStudio.backFromFinish) {

            PhotoStudio.backFromEditor = false;
            PhotoStudio.backFromFinish = false;

        }

    }


    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super; the selected-image count is reset unless the
        // user is adding images to an existing set.
        PhotoStudio.backFromMain = true;
        if(!PhotoStudio.WANT_TO_ADD_NEW_IMAGES)
            PhotoStudio.NUM_OF_SELECTED_IMAGES = 0;

        finish();
    }

    boolean alreadySelected = false;

    View.OnClickListener mCameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnCamera:
                    // isCameraOn blocks repeated taps from launching the camera twice until
                    // onActivityResult clears it.
                    if(!PhotoStudio.isCameraOn)
                    {
                        PhotoStudio.isCameraOn = true;
                        cameraHelper.dispatchTakePictureIntent(1313);
                    }
                    break;
            }
        }
    };




    @Override
    protected void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // The bitmap is saved only when one exists, so "imageviewvisibility" is only ever written
        // as true.
        if (cameraHelper != null && cameraHelper.mImageBitmap != null) {
            out.putParcelable("viewbitmap", cameraHelper.mImageBitmap);
            out.putBoolean("imageviewvisibility", cameraHelper.mImageBitmap != null);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Only the bitmap is restored; cameraHelper comes from init() in onCreate, which runs
            // before this callback.
            if (savedInstanceState.containsKey("viewbitmap")) {
                cameraHelper.mImageBitmap = savedInstanceState.getParcelable("viewbitmap");
            }
        }

    }


    Activity activity;


    boolean startNewActivity = true;
    String newPath = null;

    public boolean isStartNewActivity() {
        return startNewActivity;
    }

    public void setStartNewActivity(boolean startNewActivity) {
        this.startNewActivity = startNewActivity;
    }

    protected void jobDone(ArrayList<UniversalItem> items) {

        picturesIds = new ArrayList<>();
        for(int i = 0; i < items.size(); ++i) {
            UniversalItem item = items.get(i);
            if(item instanceof MediaStoreImage) {
                MediaStoreImage image = (MediaStoreImage)item;
                picturesIds.add((int)image.getId());
            }
        }

        allUriStrings = new String[picturesIds.size()];
        Uri[] allUris = new Uri[picturesIds.size()];
        for (int i = 0; i < allUriStrings.length; i++) {
            allUris[i] = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    picturesIds.get(i));
            allUriStrings[i] = allUris[i].toString();

        }

        // Published statically so later screens can read the selection without it passing through
        // the intent.
        PhotoStudio.allUris = allUris;
    }

    public String pathFromShare;
    protected boolean memoryClean = false;



    @Override
    public void singleImageSelected(UniversalItem item) {
        // jobDone must run before selectionDone, because selectionDone sends the allUriStrings
        // that jobDone builds.
        ArrayList<UniversalItem> items = new ArrayList<>();
        items.add(item);
        jobDone(items);
        selectionDone(items);

    }

    @Override
    public void selectedImagesChanges(ArrayList<UniversalItem> items) {
        jobDone(items);
    }

    @Override
    public void selectionDone(ArrayList<UniversalItem> items) {
        if (intent != null) {
            intent.putExtra("all_uris_string", allUriStrings);


            // The result is set even when the activity is launched, so a caller waiting for a
            // result still gets the intent.
            setResult(RESULT_OK, intent);
            if (isStartNewActivity()) {
                startActivity(intent);
            }

            // In collage mode the activity stays open and keeps its ids, so more images can be
            // picked.
            if (!Constants.getInstance(getApplicationContext()).isCollage()) {
                picturesIds.clear();

                finish();

            }
        }
    }

    @Override
    public void customItemSelected(CustomItem item) {
    }

    @Override
    public void maxSelectionReached() {
        Toast.makeText(getApplicationContext(),
                getString(R.string.MoreThenXPhotosSelectedMessage), Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onStop() {
        // Only a finishing stop marks memory as cleaned; a plain stop on the way into the
        // background does not.
        if (isFinishing()) {
            stopSelf();
        }
        super.onStop();
    }

    public void stopSelf() {

        if (memoryClean == false) {
            memoryClean = true;
        }

    }

}
