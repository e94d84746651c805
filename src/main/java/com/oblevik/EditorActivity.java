package com.oblevik;

import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.oblevik.customComponents.WorkAreaView;

public class EditorActivity extends AppCompatActivity {
    protected RelativeLayout centerContainer;
    protected WorkAreaView workArea;
    protected ImageView progressBar, toolOption4, toolOption5;
    protected DialogInterface.OnClickListener dialogClickListener;
    protected int yesNoChooseMeaning;
    protected boolean memoryClean = false;

    public void setDialogClickListener() {
    }

    public ImageView getImageViewByNumber(int number, boolean mainBar) {
        return null;
    }

    protected void stopSelf() {
        memoryClean = true;
    }
}
