/*
 * A TextStickerView copies these values into its paint each time it lays out its text. The
 * defaults are the default typeface, black and 60; size can only be read, so it stays 60.
 */
package com.evnerel.textSticker;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Typeface, colour and size (px) that a TextStickerView draws its text with.
 */
public class Font {

    private Typeface typeface = Typeface.DEFAULT;
    private int color = Color.BLACK;
    private float size = 60;

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getSize() {
        return size;
    }
}
