/*
 * Shows the backgrounds of the kind set in EraserController as equal-height bars. A tap stores the
 * choice in CURRENT_BACKGROUND and finishes with RESULT_OK. The stored value is a colour in mode 0
 * and a drawable resource id in mode 1, the same way EraserEditorActivity.showBackground reads it.
 */
package com.oblevik;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.oblevik.helpers.eraser.EraserController;

/** Background picker (type -6): the colours when CURRENT_BGD_SELECTED is 0, the patterns when 1. */
public class DialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean colours = EraserController.CURRENT_BGD_SELECTED == 0;
        TypedArray items = getResources().obtainTypedArray(colours ? R.array.bgd_colors : R.array.bgd_patterns);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.length(); i++) {
            // One int serves both kinds: a colour value for colours and a resource id for
            // patterns, with 0 for an unreadable entry.
            final int choice = colours ? items.getColor(i, 0) : items.getResourceId(i, 0);
            View item = new View(this);
            if (colours)
                item.setBackgroundColor(choice);
            else
                item.setBackgroundResource(choice);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EraserController.CURRENT_BACKGROUND = choice;
                    setResult(RESULT_OK);
                    finish();
                }
            });
            // Height 0 with weight 1 gives every bar an equal share of the list height.
            list.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        items.recycle();
        setContentView(list);
    }
}
