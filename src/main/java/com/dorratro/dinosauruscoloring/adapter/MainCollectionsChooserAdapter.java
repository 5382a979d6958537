/*
 * Shows the images of one collection category as a list with a numbered section header row
 * followed by one row per image. setupLists turns the category into a flat list of
 * CollectionObjectAdapter rows, and that list's index is the adapter position. RecyclerView asks
 * getItemViewType for each position, onCreateViewHolder inflates the header or item layout to
 * match, and onBindViewHolder fills it. An item row shows a drawable thumbnail found by resource
 * name, with the user's saved coloured file drawn over it when one exists. refill swaps in a new
 * context, listener and category, then rebuilds the rows.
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
import com.dorratro.dinosauruscoloring.data.CollectionCategory;
import com.dorratro.dinosauruscoloring.data.CollectionObject;
import com.dorratro.dinosauruscoloring.data.ImageHandler;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter para as imagens da collection
 *
 * ============================================================================================
 */
public class MainCollectionsChooserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder to choose a
     * layout.
     */
    private static final int TYPE_ITEM   = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_HEADER = 2;

    /**
     * Called when an image row is tapped, with the CollectionObject of that row.
     */
    public interface OnImageClickListener {
        void onImageClick(CollectionObject image);
    }

    private Context mContext;
    /**
     * Rows in display order, replaced by every setupLists call; position n in the RecyclerView
     * reads element n.
     */
    private ArrayList<CollectionObjectAdapter> mList;
    private OnImageClickListener   mListener;
    private CollectionCategory     mCategory;

    /**
     * Tells a header row (SECTION) from an image row (ITEM); getItemViewType maps it to a view
     * type code.
     */
    public enum ADAPTER_OBJECT_TYPE {
        ITEM,
        SECTION
    }

    /**
     * One row of the list: a section header that carries only a number, or an image item that
     * carries a CollectionObject.
     */
    public class CollectionObjectAdapter {
        private int mSectionNumber;
        private CollectionObject mCollectionObject;
        private ADAPTER_OBJECT_TYPE mType;

        /**
         * Header row: mCollectionObject stays null, so getCollectionObject may only be called on
         * ITEM rows.
         */
        public CollectionObjectAdapter(int section) {
            mType = ADAPTER_OBJECT_TYPE.SECTION;
            mSectionNumber = section;
        }

        /**
         * Image row: builds its CollectionObject from the image number and category, and sets
         * mSectionNumber to -1 because an item belongs to no header.
         */
        public CollectionObjectAdapter(int number, CollectionCategory category) {
            mCollectionObject = new CollectionObject(number, category);
            mSectionNumber = -1;
            mType = ADAPTER_OBJECT_TYPE.ITEM;
        }

        public CollectionObject getCollectionObject() {
            return mCollectionObject;
        }

        public int getSectionNumber() {
            return mSectionNumber;
        }

        public ADAPTER_OBJECT_TYPE getType() {
            return mType;
        }
    }

    /**
     * The rows are built at once, so getItemCount is already correct when the adapter is first
     * attached.
     */
    public MainCollectionsChooserAdapter(Context context, OnImageClickListener listener, CollectionCategory category) {
        mContext = context;
        mListener = listener;
        mCategory = category;
        setupLists();
    }

    /**
     * Builds a new list rather than clearing the old one, and leaves it empty for a category the
     * switch does not handle. Row counts are one header plus the images: DINO gives 1 + 16 = 17
     * rows, CROCODILES 4, SHARKS 8, OTHERS 19.
     */
    private void setupLists() {

        mList = new ArrayList<>();

        // Each category gets one section header followed by its images
        switch (mCategory) {
            case DINO:

                // Header first, so position 0 is the "1" header and image n sits at position n;
                // for DINO, position 16 is image 16.
                mList.add(new CollectionObjectAdapter(1));
                mList.add(new CollectionObjectAdapter(1, mCategory));
                mList.add(new CollectionObjectAdapter(2, mCategory));
                mList.add(new CollectionObjectAdapter(3, mCategory));
                mList.add(new CollectionObjectAdapter(4, mCategory));
                mList.add(new CollectionObjectAdapter(5, mCategory));
                mList.add(new CollectionObjectAdapter(6, mCategory));
                mList.add(new CollectionObjectAdapter(7, mCategory));
                mList.add(new CollectionObjectAdapter(8, mCategory));
                mList.add(new CollectionObjectAdapter(9, mCategory));
                mList.add(new CollectionObjectAdapter(10, mCategory));
                mList.add(new CollectionObjectAdapter(11, mCategory));
                mList.add(new CollectionObjectAdapter(12, mCategory));
                mList.add(new CollectionObjectAdapter(13, mCategory));
                mList.add(new CollectionObjectAdapter(14, mCategory));
                mList.add(new CollectionObjectAdapter(15, mCategory));
                mList.add(new CollectionObjectAdapter(16, mCategory));

                break;

            case CROCODILES:

                mList.add(new CollectionObjectAdapter(1));
                mList.add(new CollectionObjectAdapter(1, mCategory));
                mList.add(new CollectionObjectAdapter(2, mCategory));
                mList.add(new CollectionObjectAdapter(3, mCategory));

                break;

            case SHARKS:

                mList.add(new CollectionObjectAdapter(1));
                mList.add(new CollectionObjectAdapter(1, mCategory));
                mList.add(new CollectionObjectAdapter(2, mCategory));
                mList.add(new CollectionObjectAdapter(3, mCategory));
                mList.add(new CollectionObjectAdapter(4, mCategory));
                mList.add(new CollectionObjectAdapter(5, mCategory));
                mList.add(new CollectionObjectAdapter(6, mCategory));
                mList.add(new CollectionObjectAdapter(7, mCategory));

                break;

            case OTHERS:

                mList.add(new CollectionObjectAdapter(1));
                mList.add(new CollectionObjectAdapter(1, mCategory));
                mList.add(new CollectionObjectAdapter(2, mCategory));
                mList.add(new CollectionObjectAdapter(3, mCategory));
                mList.add(new CollectionObjectAdapter(4, mCategory));
                mList.add(new CollectionObjectAdapter(5, mCategory));
                mList.add(new CollectionObjectAdapter(6, mCategory));
                mList.add(new CollectionObjectAdapter(7, mCategory));
                mList.add(new CollectionObjectAdapter(8, mCategory));
                mList.add(new CollectionObjectAdapter(9, mCategory));
                mList.add(new CollectionObjectAdapter(10, mCategory));
                mList.add(new CollectionObjectAdapter(11, mCategory));
                mList.add(new CollectionObjectAdapter(12, mCategory));
                mList.add(new CollectionObjectAdapter(13, mCategory));
                mList.add(new CollectionObjectAdapter(14, mCategory));
                mList.add(new CollectionObjectAdapter(15, mCategory));
                mList.add(new CollectionObjectAdapter(16, mCategory));
                mList.add(new CollectionObjectAdapter(17, mCategory));
                mList.add(new CollectionObjectAdapter(18, mCategory));

                break;
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The size check makes a position past the end fall through to TYPE_ITEM instead of
        // throwing.
        if(mList != null && mList.size() > position && mList.get(position).getType() == ADAPTER_OBJECT_TYPE.SECTION)
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if(holder == null)
            return;

        if(holder instanceof ItemViewHolder) {
            ItemViewHolder vh = (ItemViewHolder)holder;

            // A recycled holder may still show, or still be loading, another row's coloured
            // bitmap. Cancelling its Glide request and clearing both image sources keeps an
            // uncoloured image from showing someone else's colouring, since the overlay is only
            // set again when a saved file exists.
            Glide.clear(vh.mImageViewBitmap);
            vh.mImageViewBitmap.setImageResource(0);
            vh.mImageViewBitmap.setImageBitmap(null);

            // Set thumbnail
            Glide.with(mContext)
                    .load(mContext.getResources().getIdentifier(ImageHandler.getResIdNameFromObject(mList.get(position).getCollectionObject()),
                                                                                                                      "drawable", mContext.getPackageName()))
                    .centerCrop()
                    .into(vh.mImageView);

            // Set on click listener
            vh.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be null; a tap then does nothing.
                    if(mListener != null)
                        mListener.onImageClick(mList.get(position).getCollectionObject());
                }
            });

            // Try to show already filled bitmap
            CollectionObject savedObject = ImageHandler.getFileSavedObject(mContext, mList.get(position).getCollectionObject());
            // A non-null result means this image has a saved coloured version. Its file is looked
            // for under "images" in the app's private files directory, and the directory is
            // created first if it is missing.
            if(savedObject != null) {
                String fileName = ImageHandler.getFileNameFromObject(mList.get(position).getCollectionObject());
                File directory = new File(mContext.getFilesDir(), "images");
                if(!directory.exists())
                    directory.mkdirs();
                File file = new File(directory, fileName);
                // Every save writes to the same path, so the file name alone would let Glide serve
                // an old cached bitmap. Adding the saved date to the signature makes a new save
                // count as a new image.
                if (file.exists())
                    Glide.with(mContext)
                            .load(file)
                            .signature(new StringSignature(fileName + String.valueOf(savedObject.getDate())))
                            .centerCrop()
                            .into(vh.mImageViewBitmap);
            }

        }else if(holder instanceof HeaderViewHolder) {
            HeaderViewHolder vh = (HeaderViewHolder)holder;

            // Header text is the collection string, a space and the section number; section 1
            // reads as that string followed by " 1".
            vh.mTextView.setText(mContext.getString(R.string.collection) + " " + String.valueOf(mList.get(position).getSectionNumber()));

        }else if(holder instanceof FooterViewHolder) {

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which returns only TYPE_ITEM or TYPE_HEADER.
        // Layouts are inflated with attachToRoot false because RecyclerView adds the view itself.
        if(viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_collections_chooser_item, parent, false);
            return new ItemViewHolder(itemView);
        }else if(viewType == TYPE_HEADER) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_collections_chooser_section, parent, false);
            return new HeaderViewHolder(headerView);
        }
        return null;
    }

    /**
     * Item ViewHolder
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView mImageView, mSelectorView, mImageViewBitmap;
        public RelativeLayout mRootView;

        /**
         * Looks up the child views once per inflated layout, so each bind reuses them without
         * another findViewById.
         */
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
     * Header ViewHolder
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;

        /**
         * The section layout's title view receives the header text in onBindViewHolder.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);

            mTextView = itemView.findViewById(R.id.title);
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
     * Replaces all three inputs and rebuilds the rows from the new category. notifyDataSetChanged
     * makes RecyclerView rebind every visible row, so it must run on the main thread.
     */
    public void refill(Context context, OnImageClickListener listener, CollectionCategory category) {
        mContext = context;
        mListener = listener;
        mCategory = category;
        setupLists();
        notifyDataSetChanged();
    }
}
