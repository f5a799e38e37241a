/*
 * A Picasso transformation that caps a bitmap's height, replacing and recycling the source when it
 * has to scale.
 */
package beta.framework.android.util;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Scales a bitmap taller than maxHeight down to maxHeight, keeping its aspect ratio.
 */
public class ImageQualityTransformation implements Transformation {

    private final int maxHeight;

    public ImageQualityTransformation(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        if (source.getHeight() <= maxHeight) return source;
        // A 2000 by 4000 image with maxHeight 1000 gets width 500; Math.max keeps the width at
        // least 1 for very narrow images.
        int width = Math.max(1, Math.round((float) source.getWidth() * maxHeight / source.getHeight()));
        Bitmap result = Bitmap.createScaledBitmap(source, width, maxHeight, true);
        // createScaledBitmap can return the source itself, and recycling it then would destroy the
        // result.
        if (result != source) source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "ImageQualityTransformation(maxHeight=" + maxHeight + ")";
    }
}
