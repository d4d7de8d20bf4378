/*
 * Builds a rounded-rectangle background with a drop shadow. A Builder gathers the colours, corner
 * radius, shadow colour, blur and offset, and build hands them to a private constructor. When
 * bounds arrive, onBoundsChange shrinks the shape so the blur and offset stay inside the bounds
 * and rebuilds the fill for that shape. draw paints the same rounded rectangle twice, first with
 * the paint that carries the shadow layer and then with the fill on top, so only the shadow
 * outside the shape stays visible. Until bounds are set the shape is empty and nothing shows.
 */
package com.selvirel.video.qkdbase.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A rounded rectangle filled with a left-to-right gradient (or one colour) that casts a soft
 * shadow. The shape is inset in its bounds so the shadow fits inside them. The view showing it
 * needs a software layer, as Android draws shadow layers of shapes only there.
 */
public class ShadowDrawable extends Drawable {

    private final int[] bgColors;
    private final int shapeRadius;
    private final int shadowRadius;
    private final int offsetX;
    private final int offsetY;
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shape = new RectF();

    private ShadowDrawable(Builder builder) {
        bgColors = builder.bgColors;
        shapeRadius = builder.shapeRadius;
        shadowRadius = builder.shadowRadius;
        offsetX = builder.offsetX;
        offsetY = builder.offsetY;
        // The shadow paint needs a colour of its own for the shape it casts from; the fill drawn
        // after it hides that shape. bgColors must hold at least one colour, because index 0 is
        // read here and in onBoundsChange.
        shadowPaint.setColor(bgColors[0]);
        shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, builder.shadowColor);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Each side loses the blur radius, and the side the offset points to also loses the
        // offset. Bounds 0,0,100,60 with radius 10 and offsetY 4 give 10,10,90,46. An offsetX of
        // -3 would move the left edge to 13 and leave the right edge where it is.
        shape.set(bounds.left + shadowRadius - Math.min(0, offsetX),
                bounds.top + shadowRadius - Math.min(0, offsetY),
                bounds.right - shadowRadius - Math.max(0, offsetX),
                bounds.bottom - shadowRadius - Math.max(0, offsetY));
        if (bgColors.length > 1) {
            // The gradient runs from the shape's left edge to its right edge with the colours
            // spread evenly. It is rebuilt on each bounds change because its ends are in canvas
            // coordinates.
            bgPaint.setShader(new LinearGradient(shape.left, shape.centerY(), shape.right, shape.centerY(),
                    bgColors, null, Shader.TileMode.CLAMP));
        } else {
            bgPaint.setColor(bgColors[0]);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(shape, shapeRadius, shapeRadius, shadowPaint);
        canvas.drawRoundRect(shape, shapeRadius, shapeRadius, bgPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        shadowPaint.setAlpha(alpha);
        bgPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter reaches only the fill, not the shadow.
        bgPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the soft shadow and rounded corners leave partly covered pixels.
        return PixelFormat.TRANSLUCENT;
    }

    /** Collects the look; {@link #build()} makes the drawable. */
    public static class Builder {

        /**
         * Defaults: a white fill, square corners, and a translucent black shadow with no blur and
         * no offset.
         */
        private int[] bgColors = {0xFFFFFFFF};
        private int shapeRadius;
        private int shadowColor = 0x33000000;
        private int shadowRadius;
        private int offsetX;
        private int offsetY;

        /** One colour, or several for a left-to-right gradient. */
        public Builder setBgColor(int[] colors) {
            bgColors = colors;
            return this;
        }

        public Builder setShapeRadius(int radius) {
            shapeRadius = radius;
            return this;
        }

        public Builder setShadowColor(int color) {
            shadowColor = color;
            return this;
        }

        public Builder setShadowRadius(int radius) {
            shadowRadius = radius;
            return this;
        }

        public Builder setOffsetX(int offset) {
            offsetX = offset;
            return this;
        }

        public Builder setOffsetY(int offset) {
            offsetY = offset;
            return this;
        }

        public ShadowDrawable build() {
            return new ShadowDrawable(this);
        }
    }
}
