package com.oblevik.helpers.appHelpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;

import com.oblevik.R;
import com.oblevik.helpers.ImageHelper;

public class Resources {

    // One app, not one of several derivatives: FinishActivity returns to BeginActivity.
    public static boolean isMultiDerivats = false;

    /**
     * "Don't keep activities" breaks the flow of screens, so a message asks to turn it off; ""
     * when the setting is fine.
     */
    public String checkSettingsConfiguration(Context context) {
        if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) != 0)
            return context.getString(R.string.dontKeepActivitiesMessage);
        return "";
    }

    public static Bitmap decodeSampledBitmapFromResource(android.content.res.Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = ImageHelper.calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
