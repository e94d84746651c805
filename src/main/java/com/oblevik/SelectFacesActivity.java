package com.oblevik;

import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class SelectFacesActivity extends AppCompatActivity {
    public ImageView next;

    public void stopSelf() {
    }
}
