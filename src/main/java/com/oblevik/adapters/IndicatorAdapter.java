package com.oblevik.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class IndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<Bitmap> bitmaps;

    public interface IndicatorInterface {
        void onIndicatorItemClick(int position);
    }

    public IndicatorAdapter(Context context, ArrayList<Bitmap> list) {
        bitmaps = new ArrayList<>(list);
    }

    public void setMyInstance(IndicatorInterface listener) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
