// Stand-in for the gallery library's done-button look (com.example.webelinxgallerylib, not served).
package com.example.webelinxgallerylib.data;

public class ButtonSetup {
    public final String text;
    public final int colour;
    public final byte[] image;

    // The two flags are not used by this stand-in.
    public ButtonSetup(boolean flag1, boolean flag2, String text, int colour, byte[] image) {
        this.text = text;
        this.colour = colour;
        this.image = image;
    }
}
