// Placeholder.
package com.example.webelinxgallerylib.data;

public class ButtonSetup {
    public ButtonSetup(boolean a, boolean b, String text, int color, byte[] image) {
    }
}
