/*
 * An empty subclass: every field and method it has comes from EditorActivity unchanged.
 */
package com.oblevik;

public class PipEditorActivity extends EditorActivity {
}
