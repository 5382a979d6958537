/*
 * Lists the user's saved coloured images, newest first, taken from the map that
 * ImageHandlerGallery.getGalleryMap returns. setupList copies the map's values into a list and
 * sorts them by date, and position n binds element n. Each row shows the image's drawable
 * thumbnail with the saved file drawn over it. Both refill overloads reload from storage and
 * redraw every row; one also replaces the tap listener.
 */
package com.dorratro.dinosauruscoloring.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.dorratro.dinosauruscoloring.R;
import com.dorratro.dinosauruscoloring.data.CollectionObject;
import com.dorratro.dinosauruscoloring.data.ImageHandler;
import com.dorratro.dinosauruscoloring.data.ImageHandlerGallery;
import com.dorratro.dinosauruscoloring.view.SquareView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Adapter para as imagens guardadas
 *
 * ============================================================================================
 */
public class MainGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM   = 0;
    private static final int TYPE_FOOTER = 1;

    public interface OnImageClickListener {
        void onImageClick(CollectionObject image);
    }

    private Context mContext;
    private ArrayList<CollectionObject> mList;
    private OnImageClickListener mListener;

    public MainGalleryAdapter(Context context, OnImageClickListener listener) {
        mContext = context;
        mListener = listener;
        setupList();
    }

    /**
     * Sorts by date, largest first: dates 5 and 9 give 9 then 5. Equal dates compare as 0, and
     * Collections.sort is stable, so those keep the order they had in the map's values().
     */
    private void orderList() {
        // Newest first
        if(mList != null)
            Collections.sort(mList, new Comparator<CollectionObject>() {
                public int compare(CollectionObject object1, CollectionObject object2) {
                    if(object1.getDate() == object2.getDate())
                        return 0;

                    return object1.getDate() > object2.getDate() ? -1 : 1;
                }
            });
    }

    private void setupList() {
        // The ArrayList is a new container, so sorting it leaves the gallery map's own ordering
        // alone.
        mList = new ArrayList<>(ImageHandlerGallery.getGalleryMap(mContext).values());
        orderList();
    }

    @Override
    public int getItemCount() {
        // setupList runs in the constructor and always assigns a list, so mList is never null
        // here.
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if(holder == null)
            return;

        if(holder instanceof ItemViewHolder) {
            ItemViewHolder vh = (ItemViewHolder)holder;
            String fileName;
            File directory;
            File file;

            // Set thumbnail
            vh.mImageView.setImageResource(0);
            // The thumbnail drawable is found by resource name at run time, after the recycled
            // view's old image was cleared on the line above.
            Glide.with(mContext)
                    .load(mContext.getResources().getIdentifier(ImageHandler.getResIdNameFromObject(mList.get(position)),
                                                                                                          "drawable", mContext.getPackageName()))
                    .centerCrop()
                    .into(vh.mImageView);

            // Set on click listener
            vh.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null)
                        mListener.onImageClick(mList.get(position));
                }
            });

            // Clears the overlay first, so a recycled row whose image has no saved file does not
            // keep the previous row's bitmap.
            vh.mImageViewBitmap.setImageResource(0);

            // The saved file name comes from ImageHandlerGallery, while the thumbnail name above
            // comes from ImageHandler.
            fileName = ImageHandlerGallery.getFileNameFromObject(mList.get(position));
            directory = new File(mContext.getFilesDir(), "images");
            if(!directory.exists())
                directory.mkdirs();
            file = new File(directory, fileName);
            // The signature adds the object's date to the file name, so a re-saved file at the
            // same path is decoded again instead of coming from Glide's cache.
            if(file.exists())
                Glide.with(mContext)
                        .load(file)
                        .signature(new StringSignature(fileName + String.valueOf(mList.get(position).getDate())))
                        .centerCrop()
                        .into(vh.mImageViewBitmap);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One view type, so every row uses the item layout.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_gallery_item, parent, false);

        return new ItemViewHolder(itemView);
    }

    /**
     * Item ViewHolder
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView mImageView, mImageViewBitmap;
        public SquareView mSelectorView;
        public RelativeLayout mRootView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mRootView = itemView.findViewById(R.id.root_view);
            mTextView = itemView.findViewById(R.id.text_view);
            mImageView = itemView.findViewById(R.id.image_view);
            mSelectorView = itemView.findViewById(R.id.view_selector);
            mImageViewBitmap = itemView.findViewById(R.id.image_view_bitmap);
        }
    }

    /**
     * Footer ViewHolder
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Reloads and re-sorts the saved images from storage and keeps the current listener.
     */
    public void refill(Context context) {
        mContext = context;
        setupList();
        notifyDataSetChanged();
    }

    /**
     * Like the other refill, and also swaps in a new tap listener.
     */
    public void refill(Context context, OnImageClickListener listener) {
        mContext = context;
        mListener = listener;
        setupList();
        notifyDataSetChanged();
    }
}
