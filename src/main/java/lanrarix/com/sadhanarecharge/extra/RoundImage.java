/*
 * A Drawable that paints a bitmap through a shader into the oval of its bounds, so a square bitmap
 * shows as a circle.
 */
package lanrarix.com.sadhanarecharge.extra;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap clipped to the oval of its bounds, as the operator logos are shown.
 */
public class RoundImage extends Drawable {
    private final Bitmap bitmap;
    private final Paint paint = new Paint();
    private final RectF oval = new RectF();

    public RoundImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        paint.setAntiAlias(true);
        // The shader maps the bitmap unscaled from the canvas origin, and CLAMP repeats edge
        // pixels beyond it; with bounds at the origin and the intrinsic size, the oval covers
        // exactly the bitmap.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(oval, paint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The oval follows every bounds change, and draw uses it exactly as stored.
        oval.set(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the corners outside the oval stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }
}
