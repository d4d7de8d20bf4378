package com.selvirel.video.newsfeed.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.newsfeed.R;

import java.util.List;
import java.util.Locale;

/**
 * The news feed's items: an article with one picture or with three, a video (played in its
 * layoutVideoContainer), and ads.
 */
public class NewsAdapter extends BaseQuickAdapter<NewsItemModel, BaseViewHolder> {

    private static final int TYPE_ARTICLE = 1;
    private static final int TYPE_THREE_PICS = 2;
    private static final int TYPE_VIDEO = 3;

    /** Told when a video item's holder is bound or leaves the screen. */
    public interface OnItemHolderListener {
        void onItemHolder(BaseViewHolder holder);
    }

    private OnItemHolderListener holderListener;

    public NewsAdapter(List<NewsItemModel> data) {
        super(R.layout.item_news_article, data);
    }

    public void setOnItemHolderListener(OnItemHolderListener listener) {
        holderListener = listener;
    }

    @Override
    protected int getDefItemViewType(int position) {
        NewsItemModel model = getData().get(position);
        if (model.isVideo()) {
            return TYPE_VIDEO;
        }
        return model.getCovers() != null && model.getCovers().size() >= 3 ? TYPE_THREE_PICS : TYPE_ARTICLE;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_THREE_PICS:
                return new BaseViewHolder(inflate(parent, R.layout.item_news_three_pics));
            case TYPE_VIDEO:
                return new BaseViewHolder(inflate(parent, R.layout.item_news_video));
            default:
                return super.onCreateDefViewHolder(parent, viewType);
        }
    }

    private static android.view.View inflate(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    @Override
    protected void convert(BaseViewHolder holder, NewsItemModel item) {
        ((TextView) holder.getView(R.id.tv_title)).setText(item.getTitle());
        ((TextView) holder.getView(R.id.tv_source)).setText(item.getSource());
        switch (holder.getItemViewType()) {
            case TYPE_THREE_PICS:
                LoadImageUtil.loadImage(holder.getView(R.id.iv_cover1), item.getCovers().get(0));
                LoadImageUtil.loadImage(holder.getView(R.id.iv_cover2), item.getCovers().get(1));
                LoadImageUtil.loadImage(holder.getView(R.id.iv_cover3), item.getCovers().get(2));
                break;
            case TYPE_VIDEO:
                LoadImageUtil.loadImage(holder.getView(R.id.iv_cover), item.getCover());
                ((TextView) holder.getView(R.id.tv_duration)).setText(String.format(Locale.ROOT, "%02d:%02d",
                        item.getDuration() / 60, item.getDuration() % 60));
                if (holderListener != null) {
                    holderListener.onItemHolder(holder);
                }
                break;
            default:
                LoadImageUtil.loadImage((SimpleDraweeView) holder.getView(R.id.iv_cover), item.getCover());
                break;
        }
    }

    /** A video item scrolled off is handed to the listener too, so its player can stop. */
    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.getItemViewType() == TYPE_VIDEO && holderListener != null) {
            holderListener.onItemHolder(holder);
        }
    }
}
