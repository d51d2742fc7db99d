/*
 * A Picasso transformation that resizes a loaded bitmap to a whole-number percentage of its width
 * and height, and recycles the original when a new bitmap was made.
 */
package radio.app.core.transforms;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Scales a loaded image to a percentage of its size.
 */
public final class ScaleTransform implements Transformation {

    public final Context context;
    public final int percent;

    public ScaleTransform(Context context, int percent) {
        this.context = context;
        this.percent = percent;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Integer arithmetic rounds down: 200x100 at 50 percent gives 100x50, and 3x3 at 10
        // percent gives 0, which is raised to 1.
        int width = Math.max(1, source.getWidth() * percent / 100);
        int height = Math.max(1, source.getHeight() * percent / 100);
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        // createScaledBitmap can return the source itself when the size does not change, as at 100
        // percent. Recycling it then would break the returned bitmap.
        if (scaled != source) {
            source.recycle();
        }
        return scaled;
    }

    @Override
    public String key() {
        // Picasso uses this key in its cache, so each percent needs its own key; "scale50" differs
        // from "scale100".
        return "scale" + percent;
    }
}
