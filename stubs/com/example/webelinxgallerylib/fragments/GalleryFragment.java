// Placeholder.
package com.example.webelinxgallerylib.fragments;

public class GalleryFragment extends androidx.fragment.app.Fragment {
}
