/*
 * Picks one of five view types for each item from its ad flag, ad size, video flag and number of
 * covers; it builds a holder for that type and fills it in convert. Large ads go to the shared
 * WeatherAdManager with a freshly reset NewsFeedAdView. Small ads are filled here from the ad
 * object the item carries, and that object's class picks the SDK binding. Video holders are passed
 * to the OnItemHolderListener both when bound and when detached from the window.
 */
package com.selvirel.video.newsfeed.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iclicash.advlib.ui.banner.ADBanner;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.sdk.video.model.CpcResponse;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.newsfeed.R;
import com.selvirel.video.qkdbase.ad.AdBinder;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.ad.widget.FeedSmallPicAdView;
import com.selvirel.video.qkdbase.ad.widget.NewsFeedAdView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The news feed's items: an article with one picture or with three, a video (played in its
 * layoutVideoContainer), and ads: a large-picture ad in a NewsFeedAdView, filled by the ad
 * manager, and a small-picture ad in a FeedSmallPicAdView, filled here from the pooled ad the item
 * holds (Pangolin, GDT or CPC).
 */
public class NewsAdapter extends BaseQuickAdapter<NewsItemModel, BaseViewHolder> {

    /**
     * Returned by getDefItemViewType and switched on in onCreateDefViewHolder and convert.
     * TYPE_ARTICLE has no case of its own and gets the base adapter's default layout.
     */
    private static final int TYPE_ARTICLE = 1;
    private static final int TYPE_THREE_PICS = 2;
    private static final int TYPE_VIDEO = 3;
    private static final int TYPE_AD_LARGE = 4;
    private static final int TYPE_AD_SMALL = 5;
    /** The page name the feed's ads report. */
    private static final String AD_PAGE = "news_feed";

    /** Told when a video item's holder is bound or leaves the screen. */
    public interface OnItemHolderListener {
        void onItemHolder(BaseViewHolder holder);
    }

    private OnItemHolderListener holderListener;

    public NewsAdapter(List<NewsItemModel> data) {
        // The base adapter inflates this layout for any type that onCreateDefViewHolder doesn't
        // handle, here TYPE_ARTICLE.
        super(R.layout.item_news_article, data);
    }

    public void setOnItemHolderListener(OnItemHolderListener listener) {
        holderListener = listener;
    }

    @Override
    protected int getDefItemViewType(int position) {
        NewsItemModel model = getData().get(position);
        // Ads are checked first, so an ad item that is also flagged as video still gets an ad
        // type.
        if (model.isAd()) {
            return model.isLargeAd() ? TYPE_AD_LARGE : TYPE_AD_SMALL;
        }
        if (model.isVideo()) {
            return TYPE_VIDEO;
        }
        // Three or more covers select the three-picture layout, and covers past the third go
        // unused. A null list or fewer covers, such as two, fall back to the one-picture article.
        return model.getCovers() != null && model.getCovers().size() >= 3 ? TYPE_THREE_PICS : TYPE_ARTICLE;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_THREE_PICS:
                return new BaseViewHolder(inflate(parent, R.layout.item_news_three_pics));
            case TYPE_VIDEO:
                return new BaseViewHolder(inflate(parent, R.layout.item_news_video));
            case TYPE_AD_LARGE:
                NewsFeedAdView adView = new NewsFeedAdView(parent.getContext());
                // This view is made in code rather than inflated, so it is given RecyclerView
                // params here: full width and its own height.
                adView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new BaseViewHolder(adView);
            case TYPE_AD_SMALL:
                // This view holder is itself the FeedSmallPicAdView, which is how convert tells
                // small ads from large ones.
                return new FeedSmallPicAdView(inflate(parent, R.layout.layout_feed_small_pic_ad));
            default:
                return super.onCreateDefViewHolder(parent, viewType);
        }
    }

    private static View inflate(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    @Override
    protected void convert(BaseViewHolder holder, NewsItemModel item) {
        // Ads return early, so the title, source and cover steps below apply only to articles and
        // videos.
        if (item.isAd()) {
            if (holder instanceof FeedSmallPicAdView) {
                bindSmallPicAd((FeedSmallPicAdView) holder, item);
            } else {
                ((NewsFeedAdView) holder.itemView).reset();
                WeatherAdManager.getInstance().loadLargeImageAd(item.getAdFrom(), (NewsFeedAdView) holder.itemView, item, null, AD_PAGE);
            }
            return;
        }
        ((TextView) holder.getView(R.id.tv_title)).setText(item.getTitle());
        ((TextView) holder.getView(R.id.tv_source)).setText(item.getSource());
        switch (holder.getItemViewType()) {
            case TYPE_THREE_PICS:
                // This type is chosen only when at least three covers exist, so indexes 0 to 2 are
                // present.
                LoadImageUtil.loadImage(holder.getView(R.id.iv_cover1), item.getCovers().get(0));
                LoadImageUtil.loadImage(holder.getView(R.id.iv_cover2), item.getCovers().get(1));
                LoadImageUtil.loadImage(holder.getView(R.id.iv_cover3), item.getCovers().get(2));
                break;
            case TYPE_VIDEO:
                LoadImageUtil.loadImage(holder.getView(R.id.iv_cover), item.getCover());
                ((TextView) holder.getView(R.id.tv_duration)).setText(String.format(Locale.ROOT, "%02d:%02d",
                        item.getDuration() / 60, item.getDuration() % 60));
                if (holderListener != null) {
                    // Runs on every bind of a video row, including a rebind of the same holder.
                    holderListener.onItemHolder(holder);
                }
                break;
            default:
                LoadImageUtil.loadImage(holder.getView(R.id.iv_cover), item.getCover());
                break;
        }
    }

    private static void bindSmallPicAd(FeedSmallPicAdView view, NewsItemModel item) {
        view.reset();
        // The holder is reused across ads, so old content and any banner left from a CpcResponse
        // ad are cleared first.
        view.getCpcAdBanner().removeAllViews();
        Object ad = item.getAdData();
        // An item with no ad object hides its row.
        view.itemView.setVisibility(ad != null ? View.VISIBLE : View.GONE);
        // The whole row is the click area given to the TTFeedAd and NativeUnifiedADData bindings.
        List<View> clickViews = Collections.singletonList(view.itemView);
        // Each ad class reports show and click to AdBinder with its own fixed number: 2 for
        // TTFeedAd, 3 for NativeUnifiedADData and 1 for CpcResponse.
        if (ad instanceof TTFeedAd) {
            TTFeedAd feedAd = (TTFeedAd) ad;
            // The last argument turns the ad logo on, which happens for TTFeedAd only.
            fillSmallPicAd(view, feedAd.getTitle(), feedAd.getDescription(), feedAd.getImageUrl(), true);
            feedAd.registerViewForInteraction(view.getNativeAdContainer(), clickViews, new TTFeedAd.AdInteractionListener() {
                @Override
                public void onAdShow() {
                    AdBinder.feedShown(item, 2, null);
                }

                @Override
                public void onAdClicked() {
                    AdBinder.feedClicked(item, 2, null);
                }
            });
        } else if (ad instanceof NativeUnifiedADData) {
            NativeUnifiedADData gdtAd = (NativeUnifiedADData) ad;
            fillSmallPicAd(view, gdtAd.getTitle(), gdtAd.getDesc(), gdtAd.getImgUrl(), false);
            gdtAd.bindAdToView(view.getNativeAdContainer(), clickViews, new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    AdBinder.feedShown(item, 3, null);
                }

                @Override
                public void onADClicked() {
                    AdBinder.feedClicked(item, 3, null);
                }
            });
        } else if (ad instanceof CpcResponse) {
            // A CpcResponse ad is drawn by the banner from its bundle, not through fillSmallPicAd.
            view.getCpcAdBanner().show(((CpcResponse) ad).getBundle(), new ADBanner.ADEventListener() {
                @Override
                public void onADShown() {
                    AdBinder.feedShown(item, 1, null);
                }

                @Override
                public void onADClicked() {
                    AdBinder.feedClicked(item, 1, null);
                }
            });
        }
    }

    private static void fillSmallPicAd(FeedSmallPicAdView view, String title, String desc, String image, boolean isPangolin) {
        view.setTitle(title);
        view.setSource(desc);
        // The detail text is the same fixed string for every ad.
        view.setDetailText("查看详情");
        view.setCoverImg(image);
        view.showAdLogo(isPangolin);
    }

    /** A video item scrolled off is handed to the listener too, so its player can stop. */
    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // The listener gets no flag saying bind or detach; it is handed the holder just as in
        // convert.
        if (holder.getItemViewType() == TYPE_VIDEO && holderListener != null) {
            holderListener.onItemHolder(holder);
        }
    }
}
