/*
 * The free-hand editor unchanged, except that on creation it registers itself in PhotoStudio where
 * other code can reach it.
 */
package com.oblevik;

import android.os.Bundle;

import com.oblevik.helpers.appHelpers.PhotoStudio;

public class EraseBackgroundActivity extends EditorActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhotoStudio.getInstance().mEraseBackgroundActivity = this;
    }
}
