/*
 * Adds nothing to EditorActivity, so it runs as the free-hand editor under its own activity name.
 */
package com.oblevik;

public class ColorSplashActivity extends EditorActivity {
}
