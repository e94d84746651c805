/*
 * Final screen that shows PhotoStudio.finishBitmap and offers share targets, save to gallery,
 * back, and a new image. Each share tap sets up ShareManager again with the current bitmap and
 * strings, then hands off a package name. Option 5 instead goes through the storage-permission
 * check into SaveTask, and the taskExecute flag blocks further taps while that task runs. Back and
 * new may first show an interstitial ad, with the chance taken from integer resources. Confirming
 * new closes the editor and every activity registered in PhotoStudio, resets shared state, and
 * returns to the start screen.
 */
package com.oblevik;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.oblevik.helpers.SavePictureHelper;
import com.oblevik.helpers.appHelpers.PhotoStudio;
import com.oblevik.helpers.appHelpers.Resources;
import com.oblevik.helpers.faceSwap.FaceSwap;
import com.oblevik.helpers.share.ShareManager;
import com.oblevik.models.Constants;
import com.library.ads.AdsHelper;
import com.start.application.basemodule.ads.IAdsListener;

import org.jetbrains.annotations.NotNull;

import java.util.Random;

public class FinishActivity extends Activity implements ShareManager.IShareTaskStatus {
    /**
     * These codes go into CURRENT_SHARE so that onShareTaskFinished can choose which "not
     * installed" message to show.
     */
    public static final int FACEBOOK = 0;
    public static final int TWITTER = 1;
    public static final int CUSTOM = 3;
    public static final int INSTAGRAM = 4;
    /**
     * Static, and -1 until a target is chosen. Options 1 and 5 leave it unchanged, so it keeps the
     * value from the previous tap.
     */
    public static int CURRENT_SHARE = -1;

    /**
     * The permission request and the return from the app-settings screen both use this code, so
     * both paths end in saveAs.
     */
    static final int REQUEST_EXTERNAL_STORAGE_CODE = 102;
    /**
     * Set from outside through setEditor, so newButton can stop and finish the editor even though
     * this activity did not start it.
     */
    static EditorActivity editorActivity;
    public boolean backFromShare = true;
    Button buttonNew, buttonBack;
    ImageView finishImageView;
    Bitmap bitmapForShare;
    ImageView mainOption1, mainOption2, mainOption3, mainOption4, mainOption5, mainOption6;
    RelativeLayout Container;
    public ImageView progressBar;

    View.OnClickListener mainButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps are ignored while SaveTask runs. ShareManager is set up again on every tap so
            // that it always shares the current finishBitmap.
            if (!taskExecute) {
                ShareManager.getInstance().initShareManager(FinishActivity.this, PhotoStudio.finishBitmap, getString(R.string.link), getString(R.string.message), getString(R.string.title));

                switch (view.getId()) {
                    case R.id.mainOption1:
                        ShareManager.getInstance().shareViaSocialNetworks("com.google.android.apps.plus");
                        break;
                    case R.id.mainOption2:
                        CURRENT_SHARE = FACEBOOK;
                        ShareManager.getInstance().shareViaSocialNetworks("com.facebook.katana");
                        break;
                    case R.id.mainOption3:
                        CURRENT_SHARE = TWITTER;
                        ShareManager.getInstance().shareViaSocialNetworks("com.twitter.android");
                        break;
                    case R.id.mainOption4:
                        CURRENT_SHARE = INSTAGRAM;
                        ShareManager.getInstance().shareViaSocialNetworks("com.instagram.android");
                        break;
                    case R.id.mainOption5:
                        // This option saves to the gallery instead of sharing. The permission
                        // check may defer the save until the user answers.
                        checkPermissionAndRun();
                        break;
                    case R.id.mainOption6:
                        CURRENT_SHARE = CUSTOM;
                        // Uses the overload with no package name, unlike the options above it.
                        ShareManager.getInstance().shareViaSocialNetworks();
                        break;
                }
            }

        }
    };

    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.buttonBack) {
                // nextInt(100) gives 0 to 99, so a frequency of 30 shows an ad on about 30 of 100
                // presses. If showAd returns false, the screen finishes at once. Otherwise
                // finishing waits for interstitialClosed.
                if (new Random().nextInt(100) < getResources().getInteger(R.integer.adMob_back_button_frequency)) {
                    if (!AdsHelper.Companion.getInstance().showAd("click", new IAdsListener() {
                        @Override
                        public void interstitialClosed(@NotNull String s) {
                            finish();
                        }

                        @Override
                        public void interstitialError(@NotNull String s) {

                        }

                        @Override
                        public void interstitialLoaded(@NotNull String s) {

                        }
                    })) {
                        finish();
                    }
                } else
                    finish();
            } else if (view.getId() == R.id.buttonNew) {
                // Both dialog buttons share dialogClickListener, and only the positive answer
                // acts.
                AlertDialog.Builder builder = new AlertDialog.Builder(FinishActivity.this);
                builder.setMessage(getString(R.string.CreateNewImageMessage)).setPositiveButton(getString(R.string.CreateNewImageYes), dialogClickListener)
                        .setNegativeButton(getString(R.string.CreateNewImageNo), dialogClickListener).show();

            }
        }

    };

    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Uses the same chance-based ad gate as the back button, but with the new-button
                // frequency. newButton runs after the ad closes, or at once when no ad is shown.
                if (new Random().nextInt(100) < getResources().getInteger(R.integer.adMob_new_button_frequency)) {
                    if (!AdsHelper.Companion.getInstance().showAd("click", new IAdsListener() {
                        @Override
                        public void interstitialClosed(@NotNull String s) {
                            newButton();
                        }

                        @Override
                        public void interstitialError(@NotNull String s) {

                        }

                        @Override
                        public void interstitialLoaded(@NotNull String s) {

                        }
                    })) {
                        newButton();
                    }
                } else
                    newButton();

            }
        }
    };
    boolean taskExecute = false;

    @Override
    public void onBackPressed() {
        // The system back key follows the same ad-then-finish path as the on-screen back button.
        if (new Random().nextInt(100) < getResources().getInteger(R.integer.adMob_back_button_frequency)) {
            if (!AdsHelper.Companion.getInstance().showAd("click", new IAdsListener() {
                @Override
                public void interstitialClosed(@NotNull String s) {
                    finish();
                }

                @Override
                public void interstitialError(@NotNull String s) {

                }

                @Override
                public void interstitialLoaded(@NotNull String s) {

                }
            })) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        // The banner loads only when this boolean resource is true.
        if (getResources().getBoolean(R.bool.banner_finish))
            AdsHelper.Companion.getInstance().loadBanner(findViewById(R.id.bannerView), null);
        initView();
    }

    public static void setEditor(EditorActivity editor) {
        editorActivity = editor;
    }

    public void initView() {
        RelativeLayout rootLayout = findViewById(R.id.rootLayout);

        // The background drawable is looked up by its resource name at runtime, so it fails if no
        // drawable named "bg" exists.
        rootLayout.setBackgroundResource(getResources().getIdentifier("bg", "drawable", getPackageName()));

        progressBar = findViewById(R.id.progressBar);
        Container = findViewById(R.id.Container);
        progressBar.setVisibility(View.GONE);
        finishImageView = findViewById(R.id.finishImageView);

        finishImageView.setImageBitmap(PhotoStudio.finishBitmap);
        buttonNew = findViewById(R.id.buttonNew);
        buttonBack = findViewById(R.id.buttonBack);

        buttonNew.setOnClickListener(buttonClickListener);
        buttonBack.setOnClickListener(buttonClickListener);

        mainOption1 = findViewById(R.id.mainOption1);
        mainOption2 = findViewById(R.id.mainOption2);
        mainOption3 = findViewById(R.id.mainOption3);
        mainOption4 = findViewById(R.id.mainOption4);
        mainOption5 = findViewById(R.id.mainOption5);
        mainOption6 = findViewById(R.id.mainOption6);

        // Wires all six share buttons through getImageViewByNumber, which covers exactly 1 to 6.
        for (int i = 1; i <= 6; i++) {
            getImageViewByNumber(i).setOnClickListener(mainButtonClickListener);
        }
    }

    private void saveAs() {
        // Runs on the thread pool instead of the default serial executor. The parameters are null
        // because doInBackground does not read them.
        new SaveTask(R.id.mainOption5).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Boolean[]) null);
    }


    public void checkPermissionAndRun() {
        // If storage permission is missing, the request result arrives in
        // onRequestPermissionsResult, which then calls saveAs.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE_CODE);
        } else {

            saveAs();

        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array, which happens when the request is interrupted, is ignored.
        if (grantResults.length > 0) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == REQUEST_EXTERNAL_STORAGE_CODE) {
                    saveAs();
                }
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (requestCode == REQUEST_EXTERNAL_STORAGE_CODE) {
                    // True means the user denied once and can still be asked, so the dialog offers
                    // another request. False after a denial means the system will no longer show
                    // the prompt, so the else branch sends the user to the app's settings page.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);

                            builder.setTitle(getString(R.string.permission_denied));
                            builder.setMessage(getString(R.string.permission_storage_gallery));
                            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(FinishActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE_CODE);
                                }

                            });

                            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                            builder.show();
                        }

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getString(R.string.permission_denied));
                        builder.setMessage(getString(R.string.permission_storage_gallery_settings));
                        builder.setPositiveButton(getString(R.string.goToSettings), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                // Started for a result with the same code, so onActivityResult
                                // checks the permission again when the user comes back.
                                startActivityForResult(intent, REQUEST_EXTERNAL_STORAGE_CODE);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();

                    }


                }


            }


        }
    }

    /**
     * The editor is stopped and then finished first, followed by each screen registered in
     * PhotoStudio. The gallery screens are only finished. An exception skips the remaining screens
     * but is caught, so exit still runs.
     */
    private void newButton() {
        if (editorActivity != null) {
            editorActivity.stopSelf();
            editorActivity.finish();
        }

        try {
            if (PhotoStudio.getInstance().mSwapFacesActivity != null) {
                PhotoStudio.getInstance().mSwapFacesActivity.stopSelf();
                PhotoStudio.getInstance().mSwapFacesActivity.finish();

            }
            if (PhotoStudio.getInstance().mSelectFacesActivity != null) {
                PhotoStudio.getInstance().mSelectFacesActivity.stopSelf();
                PhotoStudio.getInstance().mSelectFacesActivity.finish();

            }
            if (PhotoStudio.getInstance().mChoseCollageActivity != null) {
                PhotoStudio.getInstance().mChoseCollageActivity.stopSelf();
                PhotoStudio.getInstance().mChoseCollageActivity.finish();

            }

            if (PhotoStudio.getInstance().mNewCollageGallery != null) {
                PhotoStudio.getInstance().mNewCollageGallery.finish();

            }

            if (PhotoStudio.getInstance().mBgdEraserGallery != null) {
                PhotoStudio.getInstance().mBgdEraserGallery.finish();

            }

            if (PhotoStudio.getInstance().mNewGalleryEraserActivity != null) {
                PhotoStudio.getInstance().mNewGalleryEraserActivity.finish();

            }

            if (PhotoStudio.getInstance().mEraseBackgroundActivity != null) {
                PhotoStudio.getInstance().mEraseBackgroundActivity.stopSelf();
                PhotoStudio.getInstance().mEraseBackgroundActivity.finish();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        exit();
    }

    private void exit() {
        // Resets shared studio state before the start screen opens. BeginActivity is started only
        // when isMultiDerivats is false. Bitmaps are cleared after that start, and this screen
        // finishes last.
        PhotoStudio.resetToDefaults();
        Constants.finish = true;
        if (!Resources.isMultiDerivats)
            startActivity(new Intent(FinishActivity.this, BeginActivity.class));
        PhotoStudio.getInstance().clearAllBitmaps();
        finish();
    }

    /**
     * Any number outside 1 to 6 returns null.
     */
    public ImageView getImageViewByNumber(int number) {
        if (number == 1)
            return mainOption1;
        else if (number == 2)
            return mainOption2;
        else if (number == 3)
            return mainOption3;
        else if (number == 4)
            return mainOption4;
        else if (number == 5)
            return mainOption5;
        else if (number == 6)
            return mainOption6;
        else
            return null;
    }

    public void saveImage(boolean isForShare) {
        Bitmap bitmap;

        // A copy of finishBitmap lets the recycle at the end free only the copy. Without
        // finishBitmap, the bitmap is taken from the image view. A null bitmap or a drawable that
        // is not a BitmapDrawable ends the method without saving.
        if (PhotoStudio.finishBitmap != null) {
            bitmap = PhotoStudio.finishBitmap.copy(PhotoStudio.finishBitmap.getConfig(), true);
        } else {
            try {

                bitmap = ((BitmapDrawable) finishImageView.getDrawable()).getBitmap();
                if (bitmap == null)
                    return;

            } catch (Exception ex) {

                return;
            }
        }

        // Gallery saves are named by the current time in milliseconds, so separate saves get
        // separate names. Saves for sharing always use the same name.
        String name = isForShare ? ".share" : String.valueOf(System.currentTimeMillis());

        SavePictureHelper.INSTANCE.saveImage(this, name, getString(R.string.app_name), bitmap);


        // A copy is kept in bitmapForShare before the working bitmap is recycled. onStop frees it
        // when the activity finishes.
        bitmapForShare = bitmap.copy(bitmap.getConfig(), true);
        bitmap.recycle();
    }

    public class SaveTask extends AsyncTask<Boolean, Void, Boolean> {

        int id;

        public SaveTask(int id) {
            this.id = id;
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            // Runs on a background thread. Only the save option's id does any work, and the result
            // is always true.
            if (id == R.id.mainOption5) {
                saveImage(false);
            }

            return true;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the save. It blocks share taps and spins the progress
            // image, with the animation repeating 20 times.
            taskExecute = true;
            progressBar.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(FinishActivity.this, R.anim.rotate_picture);
            animation.setRepeatCount(20);
            progressBar.startAnimation(animation);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressBar.setVisibility(View.GONE);
            progressBar.clearAnimation();
            // When the ad branch is taken, the saved toast appears only in interstitialClosed,
            // after the ad closes.
            if (new Random().nextInt(100) < getResources().getInteger(R.integer.adMob_save_frequency)) {
                AdsHelper.Companion.getInstance().showAd("click", new IAdsListener() {
                    @Override
                    public void interstitialClosed(@NotNull String s) {
                        if (!getString(R.string.ImageSavedToGalleryMessage).equals(""))
                            Toast.makeText(getApplicationContext(), getString(R.string.ImageSavedToGalleryMessage), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void interstitialError(@NotNull String s) {

                    }

                    @Override
                    public void interstitialLoaded(@NotNull String s) {

                    }
                });
            } else if (!getString(R.string.ImageSavedToGalleryMessage).equals(""))
                Toast.makeText(getApplicationContext(), getString(R.string.ImageSavedToGalleryMessage), Toast.LENGTH_SHORT).show();

            // The flag is cleared here after a save. onResume also clears it.
            taskExecute = false;

        }

        @Override
        protected void onCancelled() {
            // A cancelled task clears the busy flag too, so share taps work again.
            taskExecute = false;
            backFromShare = true;
        }

    }


    @Override
    public void onPause() {
        // The flag is set before the pause is passed on, so PhotoStudio state shows that the user
        // left from this screen.
        PhotoStudio.backFromFinish = true;
        super.onPause();
    }

    @Override
    public void onShareTaskFinished(boolean result, String pkg) {
        // On failure, a toast names the missing app only for the Facebook, Twitter and Instagram
        // codes. The custom target and -1 show nothing. The chance of an ad below applies whether
        // or not sharing succeeded.
        if (result == false) {
            switch (CURRENT_SHARE) {
                case FACEBOOK:
                    Toast.makeText(this, getString(R.string.NoFacebookInstalledMessage), Toast.LENGTH_SHORT).show();
                    break;
                case TWITTER:
                    Toast.makeText(this, getString(R.string.NoTwitterInstalledMessage), Toast.LENGTH_SHORT).show();
                    break;
                case INSTAGRAM:
                    Toast.makeText(this, getString(R.string.NoInstagramInstalledMessage), Toast.LENGTH_SHORT).show();
                    break;
            }

        }

        if (new Random().nextInt(100) < getResources().getInteger(R.integer.adMob_share_frequency)) {
            AdsHelper.Companion.getInstance().showAd("click", new IAdsListener() {
                @Override
                public void interstitialClosed(@NotNull String s) {

                }

                @Override
                public void interstitialError(@NotNull String s) {

                }

                @Override
                public void interstitialLoaded(@NotNull String s) {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 8000 || requestCode == 100) {
            backFromShare = true;
            FaceSwap.getInstance().showTutorial = false;
        }

        // Returning from the settings screen produces no permission callback, so the permission is
        // checked again here before saving.
        if (requestCode == REQUEST_EXTERNAL_STORAGE_CODE) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {


                saveAs();

            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags are reset on every return, for example from a share app, so the buttons
        // respond again. ShareManager is told about the resume as well.
        backFromShare = true;
        taskExecute = false;
        ShareManager.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The share bitmap is recycled only when the activity is really finishing. A stop caused
        // by opening a share app keeps it.
        if (isFinishing() == true) {

            if (bitmapForShare != null) {
                bitmapForShare.recycle();
                bitmapForShare = null;
            }
        }
    }


}
