/*
 * Turns the Checkin and ad menus held by CheckinAdapter into cells of two view types. Expanded,
 * each entry of days() is a day cell. Collapsed, position 0 is today's day and positions from 1 up
 * map to adMenus at position minus 1. The static bindDay fills one day cell and is also used by
 * CheckInDialogAdapter.
 */
package com.selvirel.video.qkduser.view.adapter;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.sdk.user.model.AdMenu;
import com.selvirel.sdk.user.model.DayCoin;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.qkduser.R;

/**
 * The task center's check-in strip (style 1): one cell per day with its coins and 已签 / 今天 /
 * 第N天; collapsed, today's cell and the ad-menu icons. The variant look labels today 签到.
 */
public class Style1CheckInAdapter extends CheckinAdapter {

    private static final int TYPE_DAY = 0;
    private static final int TYPE_MENU = 1;

    private final Typeface typeface;
    private final boolean variant;

    public Style1CheckInAdapter(Typeface typeface, boolean variant) {
        this.typeface = typeface;
        this.variant = variant;
    }

    @Override
    public int getItemCount() {
        // No checkin, or one without a task, yields no cells at all.
        if (checkin == null || !checkin.hasTask()) {
            return 0;
        }
        // Collapsed with three ad menus, for example, the count is 1 + 3 = 4; expanded, it is the
        // size of whichever list days() returns.
        return collapsed ? 1 + (adMenus == null ? 0 : adMenus.size()) : days().size();
    }

    @Override
    public int getItemViewType(int position) {
        return collapsed && position > 0 ? TYPE_MENU : TYPE_DAY;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_MENU ? R.layout.item_check_in_ad_menu : R.layout.item_check_in_day;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View item = holder.itemView;
        if (getItemViewType(position) == TYPE_MENU) {
            AdMenu menu = adMenus.get(position - 1);
            LoadImageUtil.loadImage(item.findViewById(R.id.check_in_menu_icon), menu.getIcon());
            ((TextView) item.findViewById(R.id.check_in_menu_name)).setText(menu.getName());
            item.setOnClickListener(v -> listener.onMenuClick(menu));
            return;
        }
        // Collapsed, the single day cell shows the day at today's position and so gets today's
        // label. Expanded, the cell at position 4 shows days().get(4).
        int index = collapsed ? checkin.getTodayPosition() : position;
        DayCoin day = days().get(index);
        bindDay(item, day, index == checkin.getTodayPosition(), typeface, variant);
        // Alpha 0 applies only when collapsed with hideFirst set; every other bind sets alpha back
        // to 1, since a recycled view may keep an earlier 0.
        item.setAlpha(collapsed && hideFirst ? 0f : 1f);
        item.setOnClickListener(v -> listener.onCheckInClick(checkin, day, index));
    }

    /** One day's cell: its coins and its label, coloured by status. */
    static void bindDay(View item, DayCoin day, boolean today, Typeface typeface, boolean variant) {
        TextView coin = item.findViewById(R.id.check_in_day_coin);
        TextView label = item.findViewById(R.id.check_in_day_label);
        coin.setText("+" + day.getCoin());
        if (typeface != null) {
            coin.setTypeface(typeface);
        }
        // Status 2 wins over today, so a signed day reads 已签 with the done background even at
        // today's position. Otherwise today reads 签到 in the variant look or 今天, and any other day
        // reads 第N天 from getDay.
        label.setText(day.getStatus() == 2 ? "已签" : today ? (variant ? "签到" : "今天") : "第" + day.getDay() + "天");
        item.setBackgroundResource(day.getStatus() == 2 ? R.drawable.bg_check_in_day_done
                : today ? R.drawable.bg_check_in_day_today : R.drawable.bg_check_in_day);
    }
}
