package com.selvirel.video.weather.widget.feature;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Strokes a path whose points lie at even steps from left to right in several colours: the
 * colours are spread evenly across the path's width, each blending into the next.
 */
public class ScCopier {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int[] colors;

    public ScCopier() {
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setWidths(int width) {
        paint.setStrokeWidth(width);
    }

    public void draw(Canvas canvas, Path path) {
        if (colors == null || colors.length == 0) {
            return;
        }
        if (colors.length == 1) {
            paint.setShader(null);
            paint.setColor(colors[0]);
        } else {
            path.computeBounds(bounds, false);
            paint.setShader(new LinearGradient(bounds.left, 0, Math.max(bounds.right, bounds.left + 1), 0,
                    colors, null, Shader.TileMode.CLAMP));
        }
        canvas.drawPath(path, paint);
    }
}
