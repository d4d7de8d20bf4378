/*
 * Adapts a Checkin's getDayList into cells, reusing Style1CheckInAdapter.bindDay with the variant
 * look off so the cells match the task center's strip. Each cell's tap hands the checkin, that day
 * and its position to the listener passed to the constructor.
 */
package com.selvirel.video.qkduser.view.adapter;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selvirel.sdk.user.model.Checkin;
import com.selvirel.sdk.user.model.DayCoin;
import com.selvirel.video.qkduser.R;

/**
 * The days of the check-in cycle in the tomorrow dialog, in the strip's cells.
 */
public class CheckInDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        /** Returns true when the tap opened a reward (the dialog then closes). */
        boolean onCheckInClick(Checkin checkin, DayCoin dayCoin, int position);
    }

    private final Checkin checkin;
    private final Typeface typeface;
    private final ItemClickListener listener;

    public CheckInDialogAdapter(Checkin checkin, Typeface typeface, ItemClickListener listener) {
        this.checkin = checkin;
        this.typeface = typeface;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A missing day list gives zero cells rather than failing.
        return checkin.getDayList() == null ? 0 : checkin.getDayList().size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_check_in_day, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DayCoin day = checkin.getDayList().get(position);
        // The position is compared with getTodayPosition to pick today's label and background;
        // variant false keeps today's label 今天 rather than 签到.
        Style1CheckInAdapter.bindDay(holder.itemView, day, position == checkin.getTodayPosition(), typeface, false);
        // The day and the position are captured for this bind, so a recycled view reports the day
        // it was last bound to.
        holder.itemView.setOnClickListener(v -> listener.onCheckInClick(checkin, day, position));
    }
}
