/*
 * Mutable record for one gallery item; both boolean flags start false.
 */
package com.oblevik.customGallery;

public class CustomGallery {

    public int id;
    public long timestamp;
    public String sdcardPath;
    public boolean isSelected = false;
    public boolean failed = false;

}
