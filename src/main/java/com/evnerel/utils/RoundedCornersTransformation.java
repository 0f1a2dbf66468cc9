/*
 * Returns a new ARGB_8888 bitmap the same size as the source. Only the inset rounded rectangle is
 * painted from the source, and the area outside it stays transparent.
 */
package com.evnerel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that draws the image with rounded corners, inset by margin pixels.
 */
public class RoundedCornersTransformation implements Transformation {

    private final int radius;
    private final int margin;

    public RoundedCornersTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP shading samples the source at its own pixel positions, so the image is neither
        // scaled nor shifted; the margin crops it rather than shrinking it. Example: a 100x100
        // source with margin 10 keeps pixels 10 to 90.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        // Picasso requires the source to be recycled when a transformation returns a different
        // bitmap.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        // Picasso caches results by this key, so transformations with a different radius or margin
        // never share a cached image.
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }
}
