// Stand-in for the gallery library's media type (com.example.webelinxgallerylib, not served).
package com.example.webelinxgallerylib.data;

public enum Type { IMAGE }
