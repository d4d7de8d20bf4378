/*
 * A channel header view that shows a looping slideshow of music banners and opens a banner's jump
 * URL through the router when it is tapped. initBanner loads a list into the slideshow, hides the
 * slideshow when the list is null or empty, and sends an exposure report (action "0") for each
 * banner. onBannerClick looks up the tapped item in that same list and sends a click report
 * (action "1"). Every report carries the id of the channel model passed to the constructor.
 */
package com.selvirel.video.music.widget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.norvarel.framework.router.RouterUtil;
import com.selvirel.sdk.music.model.MusicBannerModel;
import com.selvirel.sdk.music.model.MusicChannelModel;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ListUtils;
import com.selvirel.video.music.R;
import com.selvirel.video.qkdbase.view.adapter.MusicBannerAdapter;
import com.selvirel.video.qkdbase.widget.slidview.BannerSlideShowView;

import java.util.List;

import statistic.report.ReportUtil;

public class MusicBannerHeader extends FrameLayout {

    private BannerSlideShowView mBannerView;
    private List<MusicBannerModel> mBannerDataList;
    private MusicChannelModel mChannelModel;

    public MusicBannerHeader(@NonNull Context context, MusicChannelModel channelModel) {
        super(context);
        this.mChannelModel = channelModel;
        LayoutInflater.from(context).inflate(R.layout.view_music_banner_header, this, true);
        mBannerView = findViewById(R.id.sv_banner);
    }

    public void initBanner(List<MusicBannerModel> bannerList) {
        // When ListUtils.isEqual judges the list unchanged, nothing is rebound and no exposure
        // reports are sent again.
        if (ListUtils.isEqual(mBannerDataList, bannerList)) {
            return;
        }
        mBannerDataList = bannerList;
        if (mBannerDataList != null && mBannerDataList.size() > 0) {
            mBannerView.setVisibility(VISIBLE);
            mBannerView.setAutoPlay(false);
            mBannerView.setDotLinVisible(true);
            mBannerView.setInfiniteScroll(true);
            mBannerView.setSlideAdapter(new MusicBannerAdapter(getContext(), mBannerDataList));
            // The position is looked up in mBannerDataList when the click happens, so that list
            // must match the one given to the adapter.
            mBannerView.setOnPageItemClickListener((v, position) -> onBannerClick(position));
            mBannerView.setAutoPlay(true);
            for (MusicBannerModel model : mBannerDataList) {
                ReportUtil.reportMusicBanner(ReportInfo.newInstance().setAction("0").setChannel(String.valueOf(mChannelModel.getId())).setId(model.getId()).setUrl(model.getJumpUrl()));
            }
        } else {
            // A null or empty list is still stored, so passing the same value again returns early
            // at the equality check.
            mBannerView.setVisibility(GONE);
        }
    }

    private void onBannerClick(int position) {
        // A position outside the current list is ignored.
        if (!ListUtils.isIndexValid(position, mBannerDataList)) {
            return;
        }
        MusicBannerModel bannerModel = mBannerDataList.get(position);
        if (bannerModel == null || getContext() == null) {
            return;
        }
        String uri = bannerModel.getJumpUrl();
        // The cast requires that the view was built with an Activity context, and a null jump URL
        // is passed on as a null Uri.
        RouterUtil.openSpecifiedPage((Activity) getContext(), uri == null ? null : Uri.parse(uri));
        ReportUtil.reportMusicBanner(ReportInfo.newInstance().setAction("1").setChannel(String.valueOf(mChannelModel.getId())).setId(bannerModel.getId()).setUrl(bannerModel.getJumpUrl()));
    }
}
