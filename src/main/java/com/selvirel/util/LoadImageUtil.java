package com.selvirel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * Image loading through Fresco: URLs into SimpleDraweeViews, prefetching, and bitmaps for views
 * that are not drawees (notifications).
 */
public final class LoadImageUtil {

    /** Told on the main thread whether a bitmap could be loaded; the bitmap is the caller's. */
    public interface ImageDownloadStatusListener {
        void onLoaded(Bitmap bitmap);

        void onFailed();
    }

    private LoadImageUtil() {
    }

    /** Shows the image at url in view; an empty url clears the view. */
    public static void loadImage(SimpleDraweeView view, String url) {
        loadImage(view, url, 0, null, null, 0, null);
    }

    /** Like loadImage, decoding the image down to at most pxSize square (no limit when pxSize <= 0). */
    public static void loadImage(SimpleDraweeView view, String url, int pxSize) {
        loadImage(view, url, 0, pxSize > 0 ? new ResizeOptions(pxSize, pxSize) : null, null, 0, null);
    }

    /** Like the full form, with animated images playing on their own. */
    public static void loadImage(SimpleDraweeView view, String url, int placeholderColorRes, ResizeOptions resize,
                                 ScalingUtils.ScaleType scaleType, int cornerRadiusPx) {
        loadImage(view, url, placeholderColorRes, resize, scaleType, cornerRadiusPx, null);
    }

    /**
     * Shows the image at url in view.
     *
     * @param placeholderColorRes colour shown until the image arrives (0: the view's own placeholder)
     * @param resize              decode size limit, or null for the full size
     * @param scaleType           how the image fills the view, or null for the view's own
     * @param cornerRadiusPx      rounded corners, or 0 to keep the view's own rounding
     * @param autoPlayAnimations  whether animated images (gif, webp) play; null means they do
     */
    public static void loadImage(SimpleDraweeView view, String url, int placeholderColorRes, ResizeOptions resize,
                         ScalingUtils.ScaleType scaleType, int cornerRadiusPx, Boolean autoPlayAnimations) {
        if (view == null) {
            return;
        }
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        if (placeholderColorRes != 0) {
            hierarchy.setPlaceholderImage(new ColorDrawable(ContextCompat.getColor(view.getContext(), placeholderColorRes)));
        }
        if (scaleType != null) {
            hierarchy.setActualImageScaleType(scaleType);
        }
        if (cornerRadiusPx > 0) {
            hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(cornerRadiusPx));
        }
        Uri uri = buildImageUri(url);
        if (uri == null) {
            view.setImageURI((Uri) null);
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(resize).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setAutoPlayAnimations(autoPlayAnimations == null || autoPlayAnimations)
                .build();
        view.setController(controller);
    }

    /** Fetches the image at url into the disk cache, so that a later load shows it at once. */
    public static void prefetchImage(String url) {
        Uri uri = buildImageUri(url);
        if (uri == null) {
            return;
        }
        pipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), null);
    }

    /** The Uri of an image location: a URL, or an absolute file path; null when empty. */
    public static Uri buildImageUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("/")) {
            return Uri.fromFile(new File(url));
        }
        return Uri.parse(url);
    }

    /** The URL asking the image server for the given format (for example "webp"). */
    public static String buildImageUrl(String url, String fileType) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileType)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("format", fileType).build().toString();
    }

    /** Loads the image at uri as a bitmap (decoded down to resize when given). */
    public static void loadBitmap(Context context, Uri uri, ResizeOptions resize, final ImageDownloadStatusListener listener) {
        if (uri == null) {
            if (listener != null) listener.onFailed();
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(resize).build();
        DataSource<CloseableReference<CloseableImage>> source = pipeline().fetchDecodedImage(request, context);
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (listener == null) return;
                // Fresco recycles its bitmap after this call, so the listener gets a copy.
                if (BitmapUtil.isValid(bitmap)) {
                    listener.onLoaded(bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false));
                } else {
                    listener.onFailed();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (listener != null) listener.onFailed();
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /** Fresco's pipeline; set up here (without the drawee part) when nothing has set it up yet. */
    private static ImagePipeline pipeline() {
        if (!ImagePipelineFactory.hasBeenInitialized()) {
            ImagePipelineFactory.initialize(ContextUtil.getContext());
        }
        return ImagePipelineFactory.getInstance().getImagePipeline();
    }
}
