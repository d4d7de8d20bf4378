/*
 * Binds feed video items into the item_news_video row: convert fills each row's title, source,
 * length text and cover through the holder's chained setters.
 */
package com.selvirel.video.qkdcontent.view.adapter;

import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.video.qkdbase.base.QBaseAdapter;
import com.selvirel.video.qkdbase.base.QBaseViewHolder;
import com.selvirel.video.qkdcontent.R;

import java.util.Locale;

/**
 * A list of videos: title, cover with its length, and source (the feed's video item).
 */
public class VideoListAdapter extends QBaseAdapter<NewsItemModel, QBaseViewHolder> {

    public VideoListAdapter() {
        super(R.layout.item_news_video, null);
    }

    @Override
    protected void convert(QBaseViewHolder holder, NewsItemModel item) {
        // The duration is split into minutes and seconds, so 125 gives "02:05", and past an hour
        // the minutes keep growing (3725 gives "62:05"); Locale.ROOT keeps ASCII digits whatever
        // the device language.
        holder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_source, item.getSource())
                .setText(R.id.tv_duration, String.format(Locale.ROOT, "%02d:%02d", item.getDuration() / 60, item.getDuration() % 60))
                .setImage(R.id.iv_cover, item.getCover());
    }
}
