// Stand-in for the gallery library's custom tile (com.example.webelinxgallerylib, not served).
package com.example.webelinxgallerylib.data;

public class CustomItem extends UniversalItem {
    private final int id;
    public final byte[] imageBytes;
    public final String text;

    public CustomItem(int id, byte[] imageBytes, String text) {
        this.id = id;
        this.imageBytes = imageBytes;
        this.text = text;
    }

    public int getId() { return id; }
}
