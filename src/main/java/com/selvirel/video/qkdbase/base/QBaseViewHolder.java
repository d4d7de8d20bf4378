package com.selvirel.video.qkdbase.base;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The app's list item holder: fluent setters for an item's text and image views by id.
 */
public class QBaseViewHolder extends BaseViewHolder {

    public QBaseViewHolder(View view) {
        super(view);
    }

    /**
     * Loads the image at this address into the view: through Fresco for a SimpleDraweeView, as a
     * local URI for a plain ImageView. An empty address clears the image.
     */
    public QBaseViewHolder setImage(int viewId, String url) {
        View view = getView(viewId);
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(uri);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageURI(uri);
        }
        return this;
    }

    public QBaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
