package com.selvirel.video.qkdbase.base;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * The app's list adapter: one item layout per item, filled in {@code convert} through a
 * {@link QBaseViewHolder}.
 */
public abstract class QBaseAdapter<T, VH extends QBaseViewHolder> extends BaseQuickAdapter<T, VH> {

    public QBaseAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected VH createBaseViewHolder(View view) {
        return (VH) new QBaseViewHolder(view);
    }
}
