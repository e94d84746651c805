// Placeholder.
package com.example.webelinxgallerylib.data;

public enum Type {
    IMAGE
}
