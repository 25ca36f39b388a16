/*
 * Draws a menu icon on a 24-unit grid, either three horizontal lines or a left-pointing arrow,
 * chosen by iconState. The constructor converts dp to pixels once, for both the intrinsic size and
 * the stroke width. draw scales the canvas so the line coordinates stay in grid units whatever the
 * bounds are. setIconState, setAlpha and setColorFilter each change state or paint and then
 * invalidate, so the host redraws.
 */
package mivavo.lib.materialdesign.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A 24 dp menu icon: three lines (BURGER) while the menu is closed, a back arrow (ARROW) while it
 * is open.
 */
public class MaterialMenuDrawable extends Drawable {

    public enum Stroke {
        /** 2 dp lines */
        THIN(2);

        /**
         * Width in dp; the constructor multiplies it by the screen density.
         */
        private final int strokeWidth;

        Stroke(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }
    }

    public enum IconState {
        BURGER, ARROW
    }

    private static final float ICON_UNITS = 24f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private IconState iconState = IconState.BURGER;

    public MaterialMenuDrawable(Context context, int color, Stroke stroke) {
        float density = context.getResources().getDisplayMetrics().density;
        // Truncated to whole pixels, e.g. 24 × 2.0 density gives 48, 24 × 1.5 gives 36.
        size = (int) (ICON_UNITS * density);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        // THIN at density 3.0 gives a 6 px stroke.
        paint.setStrokeWidth(stroke.strokeWidth * density);
    }

    public IconState getIconState() {
        return iconState;
    }

    public void setIconState(IconState iconState) {
        this.iconState = iconState;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // An empty rect would make unit zero and the stroke width below a division by zero.
        if (bounds.isEmpty()) {
            return;
        }
        // Only the width sets the scale, so both axes use it even for non-square bounds; a 48 px
        // wide rect gives unit 2.
        float unit = bounds.width() / ICON_UNITS;
        // Paired with restore so the translate and scale do not leak into the caller's later
        // drawing.
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(unit, unit);
        // The paint's width is in pixels, so it is divided back while the canvas is scaled.
        float strokeWidth = paint.getStrokeWidth();
        // With a 6 px stroke and unit 2 this sets 3 units, which the scaled canvas draws as 6 px
        // again.
        paint.setStrokeWidth(strokeWidth / unit);
        if (iconState == IconState.BURGER) {
            // Three lines from x 4 to x 20, at y 6, 12 and 18.
            canvas.drawLine(4, 6, 20, 6, paint);
            canvas.drawLine(4, 12, 20, 12, paint);
            canvas.drawLine(4, 18, 20, 18, paint);
        } else {
            // Shaft from x 5 to x 20, with both head strokes meeting at the tip (5, 12).
            canvas.drawLine(5, 12, 20, 12, paint);
            canvas.drawLine(5, 12, 11, 6, paint);
            canvas.drawLine(5, 12, 11, 18, paint);
        }
        // Puts the pixel width back; without it each draw would divide an already divided width
        // and the lines would thin on every frame.
        paint.setStrokeWidth(strokeWidth);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Anti-aliased strokes on a transparent background leave pixels that are not fully opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
