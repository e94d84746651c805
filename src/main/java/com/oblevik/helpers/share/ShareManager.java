package com.oblevik.helpers.share;

import android.app.Activity;
import android.graphics.Bitmap;

public class ShareManager {
    private static ShareManager instance;

    public interface IShareTaskStatus {
        void onShareTaskFinished(boolean result, String pkg);
    }

    public static ShareManager getInstance() {
        if (instance == null)
            instance = new ShareManager();
        return instance;
    }

    public void initShareManager(Activity activity, Bitmap bitmap, String link, String message, String title) {
    }

    public void shareViaSocialNetworks(String pkg) {
    }

    public void shareViaSocialNetworks() {
    }

    public void onResume() {
    }
}
