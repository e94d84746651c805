package com.oblevik;

public class CollageEditorActivity extends EditorActivity {
}
