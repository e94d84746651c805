// Stand-in for the gallery library's MediaStore picture item (com.example.webelinxgallerylib, not served).
package com.example.webelinxgallerylib.data;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaStoreImage extends UniversalItem {
    private final long id;

    public MediaStoreImage(long id) { this.id = id; }

    public long getId() { return id; }

    public Uri getContentUri() {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }
}
