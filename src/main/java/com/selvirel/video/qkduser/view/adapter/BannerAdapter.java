/*
 * Supplies slides to BannerSlideShowView: each slide holder inflates item_banner and loads the
 * LoopPicItem image at its position, center-cropped over a grey placeholder colour. isChange lets
 * the slide view tell whether another adapter carries different pictures.
 */
package com.selvirel.video.qkduser.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.user.model.LoopPicItem;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.qkdbase.widget.slidview.BannerSlideShowView;
import com.selvirel.video.qkduser.R;

import java.util.List;

public class BannerAdapter extends BannerSlideShowView.SlideViewAdapter {


    /**
     * Hands the context and list to the parent adapter, whose datas field getViewHolder and
     * isChange read; every element must be a LoopPicItem.
     */
    public BannerAdapter(Context contexts, List datas) {
        super(contexts, datas);
    }

    @Override
    public void setData(List datas) {
    }

    /**
     * A fresh holder is inflated on every call, with no reuse; position indexes datas directly, so
     * it must be below datas.size().
     */
    @Override
    public BannerSlideShowView.SlideViewHolder getViewHolder(int position, ViewGroup parent) {
        PersonViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        holder = new PersonViewHolder(inflater.inflate(R.layout.item_banner, parent, false));
        LoopPicItem data = (LoopPicItem) datas.get(position);
        LoadImageUtil.loadImage(holder.getImageView(), data.getImg(), R.color.color_E3E3E3,
                null,
                ScalingUtils.ScaleType.CENTER_CROP,0);
        return holder;
    }

    /**
     * Element order is ignored: own [a, b] against another [b, a] passes the size and containsAll
     * checks and returns false. A null or empty own list always counts as changed.
     */
    @Override
    public boolean isChange(BannerSlideShowView.SlideViewAdapter adapter) {
        if (null == datas || datas.isEmpty()) {
            return true;
        }
        if (datas.size() != adapter.getDatas().size()) {
            return true;
        }
        if (!datas.containsAll(adapter.getDatas())) {
            return true;
        }
        return false;
    }

    static class PersonViewHolder extends BannerSlideShowView.SlideViewHolder {

        /**
         * The iv_banner view is stored in mImageView, inherited from SlideViewHolder, which
         * getImageView returns.
         */
        PersonViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_banner);
        }

        SimpleDraweeView getImageView() {
            return mImageView;
        }
    }
}
