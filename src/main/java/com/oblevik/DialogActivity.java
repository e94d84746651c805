package com.oblevik;

import androidx.appcompat.app.AppCompatActivity;

public class DialogActivity extends AppCompatActivity {
}
