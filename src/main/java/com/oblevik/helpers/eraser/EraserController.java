package com.oblevik.helpers.eraser;

/**
 * The eraser's background choice: CURRENT_BGD_SELECTED 0 colour, 1 pattern, 2 none, 3 picture;
 * CURRENT_BACKGROUND the colour or the pattern's drawable id. CLICKED_ON_EDIT: the editor asks
 * for a new choice.
 */
public class EraserController {
    public static int CURRENT_BGD_SELECTED = 2;
    public static boolean CLICKED_ON_EDIT = false;
    public static int CURRENT_BACKGROUND = 0;
}
