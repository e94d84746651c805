// Placeholder.
package com.example.webelinxgallerylib.data;

public class CustomItem extends UniversalItem {
    int id;
    public CustomItem(int id, byte[] image, String text) {
        this.id = id;
    }
    public int getId() {
        return id;
    }
}
