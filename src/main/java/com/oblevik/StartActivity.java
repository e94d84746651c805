package com.oblevik;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: opens the tool menu and closes. STILL_ALIVE holds while it exists, so the
 * galleries skip their settings warning during the start.
 */
public class StartActivity extends AppCompatActivity {

    public static boolean STILL_ALIVE = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        STILL_ALIVE = true;
        startActivity(new Intent(this, BeginActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        STILL_ALIVE = false;
        super.onDestroy();
    }
}
