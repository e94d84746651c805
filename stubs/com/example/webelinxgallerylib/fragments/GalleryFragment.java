// Stand-in for the gallery library's picker screen (com.example.webelinxgallerylib, not served).
package com.example.webelinxgallerylib.fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.webelinxgallerylib.controllers.GalleryBuilder;
import com.example.webelinxgallerylib.data.ButtonSetup;
import com.example.webelinxgallerylib.data.CustomItem;
import com.example.webelinxgallerylib.data.MediaStoreImage;
import com.example.webelinxgallerylib.data.UniversalItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/** A grid: the custom items, then the MediaStore pictures newest first; a done button in multi select. */
public class GalleryFragment extends Fragment {
    public GalleryBuilder builder = new GalleryBuilder(); // restored by the system: defaults until its activity replaces it
    public GalleryListener listener;

    private final ArrayList<UniversalItem> items = new ArrayList<>();
    private final ArrayList<UniversalItem> selected = new ArrayList<>();
    private final HashMap<Long, MediaStoreImage> known = new HashMap<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView cell = new ImageView(parent.getContext()) {
                @Override
                protected void onMeasure(int w, int h) {
                    super.onMeasure(w, w); // square cells
                }
            };
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setPadding(2, 2, 2, 2);
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(cell) {
            };
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                        tap(holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView cell = (ImageView) holder.itemView;
            UniversalItem item = items.get(position);
            cell.setImageBitmap(item instanceof CustomItem ? decode(((CustomItem) item).imageBytes)
                    : thumbnail(((MediaStoreImage) item).getContentUri()));
            cell.setSelected(selected.contains(item));
            if (cell.isSelected())
                cell.setColorFilter(0x6600C853);
            else
                cell.clearColorFilter();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 3));
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (builder.multiSelect) {
            ButtonSetup setup = builder.buttonSetup;
            Button done = new Button(context);
            done.setText(setup == null ? "Done" : setup.text);
            if (setup != null) {
                done.setBackgroundColor(setup.colour);
                if (setup.image != null)
                    done.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            new BitmapDrawable(getResources(), decode(setup.image)), null);
            }
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selected.isEmpty()) // nothing picked: nothing to hand on
                        listener.selectionDone(new ArrayList<>(selected));
                }
            });
            root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so that a photo just taken shows up.
        items.clear();
        items.addAll(builder.customItems);
        Cursor c = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                long id = c.getLong(0);
                MediaStoreImage image = known.get(id);
                if (image == null)
                    known.put(id, image = new MediaStoreImage(id));
                items.add(image);
            }
            c.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void tap(int position) {
        UniversalItem item = items.get(position);
        if (item instanceof CustomItem) {
            listener.customItemSelected((CustomItem) item);
        } else if (!builder.multiSelect) {
            listener.singleImageSelected(item);
        } else {
            if (!selected.remove(item)) {
                if (selected.size() >= builder.maxSelect) {
                    listener.maxSelectionReached();
                    return;
                }
                selected.add(item);
            }
            adapter.notifyItemChanged(position);
            listener.selectedImagesChanges(new ArrayList<>(selected));
        }
    }

    private static Bitmap decode(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private Bitmap thumbnail(Uri uri) {
        ContentResolver resolver = requireContext().getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            options.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 256);
            options.inJustDecodeBounds = false;
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null; // unreadable picture: empty cell
        }
    }
}
