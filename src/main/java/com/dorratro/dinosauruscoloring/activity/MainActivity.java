/*
 * Shows a three-column grid in one RecyclerView that switches between two adapters: the pictures
 * of the chosen category and the gallery of saved works. Category buttons refill and attach the
 * collections adapter. The gallery button attaches the gallery adapter, which is made on first
 * use. onResume refills whichever adapter is attached, and a tap on a picture opens
 * ColoringActivity with a flag telling whether it came from the gallery.
 */
package com.dorratro.dinosauruscoloring.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorratro.dinosauruscoloring.R;
import com.dorratro.dinosauruscoloring.adapter.MainCollectionsChooserAdapter;
import com.dorratro.dinosauruscoloring.adapter.MainGalleryAdapter;
import com.dorratro.dinosauruscoloring.data.CollectionCategory;
import com.dorratro.dinosauruscoloring.data.CollectionObject;

/**
 * The app's start: the pictures of a category, or the gallery of saved works.
 */
public class MainActivity extends FragmentActivity {
    private static final int SPAN_COUNT = 3;
    /**
     * View type of a picture in both adapters; other types (section headers) take a whole row.
     */
    private static final int TYPE_ITEM = 0;

    private RecyclerView mRecyclerView;
    private MainCollectionsChooserAdapter mCollectionsAdapter;
    private MainGalleryAdapter mGalleryAdapter;
    /**
     * Remembered so that onResume and later refills keep the category last chosen; it starts on
     * DINO.
     */
    private CollectionCategory mCategory = CollectionCategory.DINO;

    private MainCollectionsChooserAdapter.OnImageClickListener mCollectionsListener =
            new MainCollectionsChooserAdapter.OnImageClickListener() {
                @Override
                public void onImageClick(CollectionObject image) {
                    startActivity(ColoringActivity.newIntent(MainActivity.this, image, false));
                }
            };

    /**
     * Same as the collections listener except that it passes true, so the coloring screen is told
     * it was opened from the gallery.
     */
    private MainGalleryAdapter.OnImageClickListener mGalleryListener = new MainGalleryAdapter.OnImageClickListener() {
        @Override
        public void onImageClick(CollectionObject image) {
            startActivity(ColoringActivity.newIntent(MainActivity.this, image, true));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mRecyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        // The lookup asks whichever adapter is attached at that moment, so both adapters must give
        // pictures view type 0. With SPAN_COUNT 3, pictures sit three to a row, and any other type
        // fills all 3 columns of a row alone.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mRecyclerView.getAdapter().getItemViewType(position) == TYPE_ITEM ? 1 : SPAN_COUNT;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mCollectionsAdapter = new MainCollectionsChooserAdapter(this, mCollectionsListener, mCategory);
        mRecyclerView.setAdapter(mCollectionsAdapter);

        setupCategoryButton(R.id.button_dino, CollectionCategory.DINO);
        setupCategoryButton(R.id.button_crocodiles, CollectionCategory.CROCODILES);
        setupCategoryButton(R.id.button_sharks, CollectionCategory.SHARKS);
        setupCategoryButton(R.id.button_others, CollectionCategory.OTHERS);
        findViewById(R.id.button_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery adapter is built on the first press only; later presses refill it so
                // that it shows works saved since then.
                if (mGalleryAdapter == null) {
                    mGalleryAdapter = new MainGalleryAdapter(MainActivity.this, mGalleryListener);
                } else {
                    mGalleryAdapter.refill(MainActivity.this);
                }
                mRecyclerView.setAdapter(mGalleryAdapter);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // works may have been made or changed on the coloring screen
        if (mRecyclerView.getAdapter() == mGalleryAdapter) {
            mGalleryAdapter.refill(this);
        } else {
            mCollectionsAdapter.refill(this, mCollectionsListener, mCategory);
        }
    }

    private void setupCategoryButton(int buttonId, final CollectionCategory category) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCategory = category;
                // Refilling and then calling setAdapter also switches the list back from the
                // gallery when the gallery was showing.
                mCollectionsAdapter.refill(MainActivity.this, mCollectionsListener, category);
                mRecyclerView.setAdapter(mCollectionsAdapter);
            }
        });
    }
}
