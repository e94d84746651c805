// Placeholder.
package com.example.webelinxgallerylib.data;

public class UniversalItem {
}
