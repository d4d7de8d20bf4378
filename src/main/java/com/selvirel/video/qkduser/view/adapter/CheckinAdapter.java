package com.selvirel.video.qkduser.view.adapter;

import android.support.v7.widget.RecyclerView;

import com.selvirel.sdk.user.model.AdMenu;
import com.selvirel.sdk.user.model.Checkin;
import com.selvirel.sdk.user.model.DayCoin;

import java.util.List;

/**
 * The check-in strip's adapter: the days of the cycle, or, once collapsed, today's day followed by
 * the ad menus. Each style lays its cells out its own way.
 */
public abstract class CheckinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void onCheckInClick(Checkin checkin, DayCoin dayCoin, int position);

        void onMenuClick(AdMenu adMenu);
    }

    protected ItemClickListener listener;
    protected Checkin checkin;
    protected List<AdMenu> adMenus;
    /** Shows the 30-day cycle instead of the 7-day one. */
    protected boolean expanded30;
    protected boolean collapsed;
    /** Today's cell is kept invisible (while it fades back in). */
    protected boolean hideFirst;

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(Checkin checkin, List<AdMenu> adMenus) {
        this.checkin = checkin;
        this.adMenus = adMenus;
    }

    public void setExpanded30(boolean expanded30) {
        this.expanded30 = expanded30;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /** Whether the strip is collapsed to today's day and the menus. */
    public boolean isCollapsed() {
        return collapsed;
    }

    public void setHideFirst(boolean hideFirst) {
        this.hideFirst = hideFirst;
    }

    protected List<DayCoin> days() {
        return expanded30 && checkin.getDayList30() != null ? checkin.getDayList30() : checkin.getDayList();
    }
}
