/*
 * Draws the weather wallpaper. Outside preview mode it stretches the base view's draw bitmap over
 * the whole canvas. In preview mode it fills the canvas with a solid colour and centres a
 * promotional image on it. The first getDrawBitmap call in preview installs a locally drawn text
 * bitmap right away, then asks WeatherWallPaperSetStrategy for an image asynchronously; the image
 * replaces the text bitmap, or the text bitmap is used as a fallback if loading fails. The
 * callbacks and the inner renderer share wallTextBmp and usingDrawTxtBmp, which tell the renderer
 * what to draw and whether to scale it.
 */
package com.selvirel.video.weather.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.service.wallpaper.WallpaperService;
import android.text.TextPaint;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.selvirel.video.qkdbase.wallpaper.core.BaseWallpaperView;
import com.selvirel.video.qkdbase.wallpaper.core.LoadWallPaperPreImgListener;
import com.selvirel.video.qkdbase.wallpaper.core.WallPaperRender;
import com.selvirel.video.qkdbase.wallpaper.strategy.WeatherWallPaperSetStrategy;

public class WeatherWallPaperView extends BaseWallpaperView {
    /**
     * True while wallTextBmp holds the locally drawn text bitmap rather than a loaded image; the
     * renderer draws the text bitmap at its own pixel size and scales only loaded images.
     */
    private boolean usingDrawTxtBmp;

    /**
     * Stays null until preview loading supplies a bitmap, and that null is what makes
     * getDrawBitmap start loading.
     */
    private Bitmap wallTextBmp = null;

    public WeatherWallPaperView(WallpaperService.Engine engine, Context ctx) {
        super(engine, ctx);
    }

    public Bitmap getWallTextBmp() {
        return wallTextBmp;
    }

    public boolean isUsingDrawTxtBmp() {
        return usingDrawTxtBmp;
    }

    @Override
    public Bitmap getDrawBitmap() {
        // Loading starts only in preview and only while no preview bitmap exists, so later frames
        // do not repeat it. drawNow is the negation of isWallpaperSet(). The return value is
        // always drawBitmap; the preview content reaches the screen through getWallTextBmp in the
        // renderer instead.
        if (engine != null && engine.isPreview() && wallTextBmp == null) {
            loadWallPaperPreview(!WeatherWallPaperSetStrategy.isWallpaperSet());
        }

        return drawBitmap;
    }

    //预览加载桌面纹理
    private void loadWallPaperPreview(boolean drawNow) {
        // The text bitmap is installed synchronously so the renderer has something to show before
        // the asynchronous image arrives; no redraw is requested on this path.
        Bitmap txtBmp = getDrawTxtBmp();
        if (txtBmp != null) {
            wallTextBmp = txtBmp;
            usingDrawTxtBmp = true;
        }

        WeatherWallPaperSetStrategy.loadPreviewImage(new LoadWallPaperPreImgListener() {
            @Override
            public void onLoaded(Bitmap imgBmp) {
                // A loaded image always replaces the text bitmap, and the flag is cleared so the
                // renderer scales it to fit the canvas.
                wallTextBmp = imgBmp;
                usingDrawTxtBmp = false;
                onPreviewReady(drawNow);
            }

            @Override
            public void onFailed() {
                // A text bitmap that is already installed is kept as is; a new one is drawn only
                // when none exists, for example when the first getDrawTxtBmp call returned null.
                if (wallTextBmp == null) {
                    Bitmap fallbackTxtBmp = getDrawTxtBmp();
                    if (fallbackTxtBmp != null) {
                        wallTextBmp = fallbackTxtBmp;
                        usingDrawTxtBmp = true;
                        onPreviewReady(drawNow);
                    }
                }
            }
        });
    }

    private void onPreviewReady(boolean drawNow) {
        // When paused, or when drawNow is false, no frame is drawn here, and the new bitmap
        // appears on the next frame drawn for another reason.
        if (isPaused() || !drawNow) {
            return;
        }

        drawFrame();
    }

    //获取绘制文本Bmp
    private Bitmap getDrawTxtBmp() {
        Bitmap bitmap = null;

        // One paint serves every line; its typeface and size are reset for each line inside the
        // loop.
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        //居中模式
        textPaint.setTextAlign(Paint.Align.CENTER);

        String[] wallTxtArr = {"设置壁纸", "天气预警更早知道", "更 及 时 更 准 确", "应用后，掌握天气预警更快更准", "并且不会改变原有壁纸"};
        float bigTxtSize = ScreenUtil.dip2px(36);
        float midTxtSize = ScreenUtil.dip2px(24);
        float smallTxtSize = ScreenUtil.dip2px(12);
        // Sizes pair by index with wallTxtArr: two 36dp lines, one 24dp line, then two 12dp lines.
        float[] txtSizeArr = {bigTxtSize, bigTxtSize, midTxtSize, smallTxtSize, smallTxtSize};

        float[] whArr = measureTextBlock(wallTxtArr, txtSizeArr);
        // If the measured block is missing or has no area, null is returned and the caller leaves
        // wallTextBmp unset.
        if (whArr == null || whArr.length < 2 || whArr[0] <= 0 || whArr[1] <= 0) {
            return null;
        }
        int w = (int) whArr[0];
        int h = (int) whArr[1];

        // This is the gap after each line, by index; the last gap is 0, so there is no trailing
        // space. Their sum is added to the measured text height so the bitmap holds both the text
        // and the gaps.
        float[] itemMarginSpace = {ScreenUtil.dp2px(10), ScreenUtil.dp2px(18), ScreenUtil.dp2px(50), ScreenUtil.dp2px(4), 0};

        for (float f : itemMarginSpace) {
            h += f;
        }

        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        float offsetY = 0;
        // The width is an int, so this division truncates; with centre alignment, every line is
        // centred on this x.
        float centerX = w / 2;

        for (int i = 0; i < wallTxtArr.length; i++) {
            String txt = wallTxtArr[i];
            float txtSize = txtSizeArr[i];
            float marginSpace = itemMarginSpace[i];

            // The bold choice must match measureTextBlock, or the lines drawn would be wider than
            // the measured bitmap width.
            boolean bold = 0 == i || 1 == i;
            textPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

            float textH = drawTextLine(canvas, txt, txtSize, offsetY, centerX, textPaint);

            // The next line starts below this one's full height plus its gap, the same sum used to
            // size the bitmap, so the last line ends at the bitmap's bottom edge.
            offsetY += textH + marginSpace;
        }
        return bitmap;
    }

    private float drawTextLine(Canvas canvas, String txt, float textSize, float offsetY, float centerX, Paint pt) {

        float textH = 0;
        // Null or empty text draws nothing and reports height 0.
        if (txt != null && !txt.equals("")) {
            pt.setTextSize(textSize);
            pt.measureText(txt);
            Paint.FontMetrics fm = pt.getFontMetrics();
            // The height is bottom minus top from the font metrics, the same formula
            // measureTextBlock uses. Drawing the baseline at offsetY - fm.top (top is negative)
            // puts the glyph top at offsetY.
            textH = fm.bottom - fm.top;

            canvas.drawText(txt, centerX, offsetY - fm.top, pt);
        }

        return textH;
    }

    private float[] measureTextBlock(String[] wallTxtArr, float[] txtSizeArr) {
        float[] whArr = new float[2];
        Paint txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        // Invalid input returns {0, 0}, which getDrawTxtBmp treats as failure.
        if (wallTxtArr == null || wallTxtArr.length <= 0 || txtSizeArr == null || txtSizeArr.length != wallTxtArr.length) {
            return whArr;
        }

        float w = 0;
        float h = 0;

        for (int i = 0; i < wallTxtArr.length; i++) {
            String txt = wallTxtArr[i];
            float txtSize = txtSizeArr[i];

            boolean bold = 0 == i || 1 == i;
            txtPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            txtPaint.setTextSize(txtSize);
            // The block width is the widest line, and its height is the sum of line heights
            // without gaps.
            w = Math.max(w, txtPaint.measureText(txt));
            Paint.FontMetrics fm = txtPaint.getFontMetrics();
            h = h + (fm.bottom - fm.top);
        }

        whArr[0] = w;
        whArr[1] = h;

        return whArr;
    }

    /**
     * Renderer for this view: the base bitmap stretched over the screen in normal mode, and the
     * colour fill plus centred preview bitmap in preview mode.
     */
    private class PaperRender extends WallPaperRender {
        private Rect screenRect;

        public PaperRender(BaseWallpaperView view) {
            super(view);
        }

        @Override
        protected void onDrawFrame(Bitmap bitmap, Canvas canvas) {
            if (canvas != null) {
                int canvasW = canvas.getWidth();
                int canvasH = canvas.getHeight();

                // Sized from the canvas drawn and reused for later frames of the same size.
                if (screenRect == null || screenRect.width() != canvasW || screenRect.height() != canvasH) {
                    screenRect = new Rect();
                    screenRect.top = 0;
                    screenRect.left = 0;
                    screenRect.bottom = canvasH;
                    screenRect.right = canvasW;
                }

                // In normal mode the bitmap is stretched to the full screenRect without keeping
                // its aspect ratio, and nothing is drawn if it is null or recycled.
                if (!wallpaperView.isPreviewMode()) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        canvas.drawBitmap(bitmap, null, screenRect, paint);
                    }
                } else {

                    //纯色背景
                    if (wallpaperView instanceof WeatherWallPaperView) {
                        // The canvas is cleared and then filled with a fixed colour, so nothing
                        // from an earlier frame shows through.
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvas.drawColor(-14722571); //纯色背景

                        Bitmap txtBmp = ((WeatherWallPaperView) wallpaperView).getWallTextBmp();
                        if (txtBmp != null && !txtBmp.isRecycled()) {

                            //获取边界大小
                            int bmpW = txtBmp.getWidth();
                            int bmpH = txtBmp.getHeight();

                            // Only a loaded image is scaled; the text bitmap keeps its own width
                            // and height.
                            if (!isUsingDrawTxtBmp()) {
                                //宽、高方向的缩放比例
                                float widthScale = canvasW * 1.0f / bmpW;
                                // For example, on a 1080x1920 canvas with a 540x1200 image,
                                // widthScale is 2.0 and heightScale is 1.6. The smaller scale
                                // wins, giving 864x1920: the image fills the height and is centred
                                // horizontally.
                                float heightScale = canvasH * 1.0f / bmpH;
                                //按较小的比例缩放，铺满其中一边
                                if (widthScale <= heightScale) {
                                    bmpH = (int) (bmpH * widthScale);
                                    bmpW = canvasW;
                                } else {
                                    bmpW = (int) (bmpW * heightScale);
                                    bmpH = canvasH;
                                }
                            }

                            //将纹理画在中间
                            Rect dstRect = new Rect();
                            // The rect is centred in screenRect. If the bitmap is larger than the
                            // canvas, left and top go negative and the bitmap is cropped equally
                            // on both sides.
                            dstRect.left = (screenRect.width() - bmpW) / 2;
                            dstRect.right = dstRect.left + bmpW;

                            dstRect.top = (screenRect.height() - bmpH) / 2;
                            dstRect.bottom = dstRect.top + bmpH;

                            canvas.drawBitmap(txtBmp, null, dstRect, paint);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected WallPaperRender createRender(BaseWallpaperView wallpaperView) {
        // The parameter is ignored, and the renderer is always bound to this view.
        return new PaperRender(this);
    }
}
