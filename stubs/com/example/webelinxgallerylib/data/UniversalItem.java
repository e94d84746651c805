// Stand-in for the gallery library's item base class (com.example.webelinxgallerylib, not served).
package com.example.webelinxgallerylib.data;

public class UniversalItem {
}
