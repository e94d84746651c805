/*
 * Two public string constants, one for picking and one for multiple picking.
 */
package com.oblevik.customGallery;

public class Action {

    public final static String ACTION_PICK = "luminous.ACTION_PICK";
    public final static String ACTION_MULTIPLE_PICK = "luminous.ACTION_MULTIPLE_PICK";
}
