package com.oblevik;

public class EraserEditorActivity extends EditorActivity {
}
