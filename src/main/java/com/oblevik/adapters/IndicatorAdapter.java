/*
 * Backs a RecyclerView of collage slot images. The adapter keeps its own list of the bitmaps and
 * binds each position's bitmap into an ImageView row. Taps are reported by adapter position to the
 * listener given through setMyInstance.
 */
package com.oblevik.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblevik.R;

import java.util.ArrayList;

/** The collage slots strip: one image per slot; a tap reports the slot. */
public class IndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<Bitmap> bitmaps;
    private final Context context;
    private IndicatorInterface listener;

    public interface IndicatorInterface {
        void onIndicatorItemClick(int position);
    }

    public IndicatorAdapter(Context context, ArrayList<Bitmap> list) {
        this.context = context;
        // A new list of the same bitmaps, so later adds or removes on the caller's list do not
        // change this adapter.
        bitmaps = new ArrayList<>(list);
    }

    public void setMyInstance(IndicatorInterface listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_indicator, parent, false);
        // An anonymous holder wraps the inflated view, since no extra fields are needed.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than at creation, because the holder is
                // reused for other positions; NO_POSITION means the row is leaving the list.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    listener.onIndicatorItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(bitmaps.get(position));
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }
}
