/*
 * Declares an empty helper class that has no members yet.
 */
package com.oblevik.helpers;

public class GalleryHelper {
}
