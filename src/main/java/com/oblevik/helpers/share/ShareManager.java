/*
 * Call initShareManager first to set the activity, bitmap and texts. Both share methods then save
 * the bitmap as .share.png in the app-named Pictures folder, wrap it in an ACTION_SEND intent with
 * a content URI and text, and start it. The sharing flag is set while the intent is built and
 * cleared by onResume, so repeat taps are ignored until the activity comes back. The activity is
 * cast to IShareTaskStatus for every report, so it must implement that interface.
 */
package com.oblevik.helpers.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import androidx.core.content.FileProvider;

import com.oblevik.R;
import com.oblevik.helpers.SavePictureHelper;

import java.io.File;

/** Shares the finished picture through ACTION_SEND and reports to the activity it was set up with. */
public class ShareManager {
    /**
     * Created by the first getInstance call; its fields keep the last initShareManager values.
     */
    private static ShareManager instance;

    private Activity activity;
    private Bitmap bitmap;
    private String link, message, title;
    // Set while a share app is open; onResume clears it.
    private boolean sharing;

    public interface IShareTaskStatus {
        void onShareTaskFinished(boolean result, String pkg);
    }

    public static ShareManager getInstance() {
        if (instance == null)
            instance = new ShareManager();
        return instance;
    }

    public void initShareManager(Activity activity, Bitmap bitmap, String link, String message, String title) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.link = link;
        this.message = message;
        this.title = title;
    }

    public void shareViaSocialNetworks(String pkg) {
        if (sharing)
            return;
        try {
            // The package is looked up only to learn whether it is installed. If it is missing,
            // false is reported and nothing starts.
            activity.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ((IShareTaskStatus) activity).onShareTaskFinished(false, pkg);
            return;
        }
        Intent intent = sendIntent();
        intent.setPackage(pkg);
        // True is reported right after the launch, not when the share app returns. The activity
        // gets request code 8000 back for direct shares and 100 for the chooser.
        activity.startActivityForResult(intent, 8000);
        ((IShareTaskStatus) activity).onShareTaskFinished(true, pkg);
    }

    public void shareViaSocialNetworks() {
        // sharing stays set from the previous sendIntent until onResume, so a second tap before
        // returning does nothing.
        if (sharing)
            return;
        activity.startActivityForResult(Intent.createChooser(sendIntent(), title), 100);
        ((IShareTaskStatus) activity).onShareTaskFinished(true, null);
    }

    public void onResume() {
        sharing = false;
    }

    private Intent sendIntent() {
        sharing = true;
        // The fixed name means each share overwrites the previous .share.png in the same folder.
        File file = SavePictureHelper.INSTANCE.saveImage(activity, ".share", activity.getString(R.string.app_name), bitmap);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.oblevik.fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // trim drops the joining space when one part is empty; for example, message "Look" with
        // link "" gives "Look".
        intent.putExtra(Intent.EXTRA_TEXT, (message + " " + link).trim());
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        return intent;
    }
}
