// Placeholder.
package com.example.webelinxgallerylib.data;

import android.net.Uri;

public class MediaStoreImage extends UniversalItem {
    public long getId() {
        return 0;
    }
    public Uri getContentUri() {
        return null;
    }
}
