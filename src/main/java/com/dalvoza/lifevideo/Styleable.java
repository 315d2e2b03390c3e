/*
 * Republishes the generated ViewPagerIndicator attribute array as a constant of a small final
 * holder class.
 */
package com.dalvoza.lifevideo;

public final class Styleable {
    public static final int[] ViewPagerIndicator = R.styleable.ViewPagerIndicator;
}
