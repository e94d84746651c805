package com.oblevik;

import androidx.appcompat.app.AppCompatActivity;

public class ChoseCollageActivity extends AppCompatActivity {
    public void stopSelf() {
    }
}
