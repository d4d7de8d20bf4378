/*
 * Holds a list of LoopPicItem given by the caller, inflates one picture cell per item and loads
 * each item's img into it. Taps report the adapter position to the listener, if one is set.
 */
package com.selvirel.video.qkduser.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selvirel.sdk.user.model.LoopPicItem;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.qkduser.R;

import java.util.List;

/**
 * The task center's banner as a horizontal list of pictures (banner style 1).
 */
public class Style1BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private List<LoopPicItem> items;
    private ItemClickListener listener;

    /**
     * setItems does not notify the adapter, so the caller has to refresh it after changing the
     * list.
     */
    public void setItems(List<LoopPicItem> items) {
        this.items = items;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Before setItems is called, the count is zero instead of failing.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LoadImageUtil.loadImage(holder.itemView.findViewById(R.id.iv_banner), items.get(position).getImg());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition is read when the tap happens, not captured at bind, so the
                // cell reports its current place.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }
}
