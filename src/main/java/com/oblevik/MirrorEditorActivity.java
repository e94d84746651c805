/*
 * Declares an activity that adds no members to EditorActivity, so all of its behaviour is
 * inherited.
 */
package com.oblevik;

public class MirrorEditorActivity extends EditorActivity {
}
