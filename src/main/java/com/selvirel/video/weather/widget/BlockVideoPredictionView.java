/*
 * Shows a promoted weather video block with a title, a time line and a cover image that opens the
 * weather video list when tapped. setData uses the model cached by CCWeatherManager when there is
 * one. Otherwise it registers a listener: on success the listener runs the same updateData, and on
 * failure it hides the block. updateData reports a show, hides the block when the model has no
 * URL, and otherwise fills in the texts and loads the cover.
 */
package com.selvirel.video.weather.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.norvarel.framework.router.Router;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLFrameLayout;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.manager.CCWeatherManager;
import com.selvirel.video.weather.R;

import statistic.report.ReportUtil;

public class BlockVideoPredictionView extends BLFrameLayout {

    private TextView mTvTitle;
    private SimpleDraweeView mSdvCover;
    private ViewGroup mRoot;
    private TextView mTvTime;

    public BlockVideoPredictionView(Context context) {
        this(context, null);
    }

    public BlockVideoPredictionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlockVideoPredictionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.home_block_video_prediction, this);
        setBackground(new DrawableCreator.Builder()
                .setSolidColor(ContextCompat.getColor(context, R.color.color_ECF1F4))
                .build());
        mRoot = findViewById(R.id.clRoot);
        mTvTime = findViewById(R.id.tvTime);
        mTvTitle = findViewById(R.id.tvTitle);
        mSdvCover = findViewById(R.id.sdvCover);
        // Only the cover is clickable; a tap routes to the video list and reports the click.
        mSdvCover.setOnClickListener(v -> jumpToVideoList());
    }

    public void setData() {
        VideoItemModel cachedModel = CCWeatherManager.getInstance().getCachedVideoModel();
        if (cachedModel != null) {
            updateData(cachedModel);
            return;
        }
        // With no cached model yet, the block waits for the manager to deliver one.
        CCWeatherManager.getInstance().addWeatherModelListener(new CCWeatherManager.OnGetWeatherModelListener() {
            @Override
            public void onGetModel(VideoItemModel model) {
                updateData(model);
            }

            @Override
            public void onGetModelFailed() {
                if (mRoot != null) {
                    mRoot.setVisibility(GONE);
                }
            }
        });
    }

    private void updateData(VideoItemModel model) {
        // The show is reported before the URL check, so a model without a URL is still counted.
        CCWeatherManager.getInstance().reportShow();
        // A null or empty URL hides the whole root, and any non-empty URL makes it visible again,
        // so a later valid model brings the block back.
        if (TextUtils.isEmpty(model.getUrl())) {
            mRoot.setVisibility(GONE);
            return;
        } else {
            mRoot.setVisibility(VISIBLE);
        }
        // An empty title or subtitle leaves the previous text in place rather than clearing it.
        if (!TextUtils.isEmpty(model.getTitle())) {
            mTvTitle.setText(model.getTitle());
        }
        if (!TextUtils.isEmpty(model.getSubTitle())) {
            // The subtitle and date are joined directly, with no separator between them.
            mTvTime.setText(model.getSubTitle() + model.getDate());
        }
        // The cover URL's ending picks the requested format: ".../cover.gif" asks for "gif", while
        // ".../cover.jpg" or any other ending asks for "webp".
        String fileType = model.getCoverImgUrl().endsWith("gif") ? "gif" : "webp";
        // The cover is centre-cropped, with the color_a0d8d8d8 resource shown as the placeholder.
        LoadImageUtil.loadImage(mSdvCover,
                LoadImageUtil.buildImageUrl(model.getCoverImgUrl(), fileType),
                R.color.color_a0d8d8d8, null, ScalingUtils.ScaleType.CENTER_CROP, 0);
    }

    private void jumpToVideoList() {
        // Action 4 in report 4013 records the tap on the cover.
        Router.build("qkan://app/cc_weather").go(getContext());
        ReportUtil.create(4013).put("action", "4").report();
    }
}
