/*
 * Shows the chosen direct-share targets one per cell, each with the target icon, its label and the
 * owning activity's icon as a badge. Tapping a cell removes it from the shared list, updates the
 * display and then notifies OnItemRemoved. Cell width is derived from the parent's measured width
 * when each holder is created.
 */
package com.samsung.android.app.evnonor.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.evnonor.common.EvnoNorUtil;
import com.samsung.android.app.evnonor.structure.DirectAppTargetItem;

import java.util.ArrayList;
import java.util.Objects;

public class FavoriteDirectSelectedItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final float MAX_FONT_SCALE = 1.3f;

    private static final boolean DEBUG = false;
    private static final String TAG = "EvnoNor_FavoriteDirectSelectedItemAdapter";

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Replaced by the caller's list in setSelectedTarget, so removals here change that same list.
     */
    private ArrayList<DirectAppTargetItem> mSelectedItem = new ArrayList<>();
    private OnItemRemoved mOnItemRemoved;

    public interface OnItemRemoved {
        void onRemoved();
    }

    public void setOnItemRemoved(OnItemRemoved onItemRemoved) {
        mOnItemRemoved = onItemRemoved;
    }

    public FavoriteDirectSelectedItemAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectedTarget(ArrayList<DirectAppTargetItem> selectedTargets) {
        mSelectedItem = selectedTargets;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder viewHolder;
        itemView = mInflater.inflate(R.layout.sst_query_list_selected_item, parent, false);

        // In landscape, each cell takes the parent's full width. In portrait, it takes a quarter
        // of the width left after the padding on both sides, with a tenth as the minimum. For
        // example, a 1080 px parent with 24 px padding gives 1032, so cells are 258 px wide with a
        // 103 px minimum.
        boolean isLandscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            // For landscape view
            itemView.getLayoutParams().width = parent.getMeasuredWidth();
        } else {
            int recyclerViewListWidth = parent.getMeasuredWidth()
                    - mContext.getResources().getDimensionPixelOffset(R.dimen.sst_selected_recyclerview_padding)*2;
            itemView.setMinimumWidth(recyclerViewListWidth/10);

            // Each item takes a quarter of the list width.
            itemView.getLayoutParams().width = recyclerViewListWidth / 4;
        }

        viewHolder = new ItemViewHolder(itemView);
        return viewHolder;
    }

    public ArrayList<DirectAppTargetItem> getSelectedList() {
        return mSelectedItem;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int rowPosition) {
        int itemViewType = getItemViewType(rowPosition);

        if (itemViewType == -1) {
            return;
        }

        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        DirectAppTargetItem item = mSelectedItem.get(rowPosition);
        Drawable appIcon;
        // A missing component name throws from requireNonNull and is not caught, while an unknown
        // activity only leaves the badge source null.
        try {
            appIcon = mContext.getPackageManager().getActivityIcon(
                    Objects.requireNonNull(item.getComponentName(), "ComponentName is null"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appIcon = null;
        }
        appIcon = EvnoNorUtil.semGetDrawableForIconTray(appIcon, mContext.getPackageManager());
        itemViewHolder.mBadgeView.setImageDrawable(appIcon);
        itemViewHolder.mIconView.setImageDrawable(item.getIcon());
        itemViewHolder.mLabelView.setText(item.getLabel());
        // Applied after the text is set, with the same 1.3 font-scale cap as the grid adapter.
        semSetTextSizeByMaxFontScale(itemViewHolder.mLabelView);
    }

    void semSetTextSizeByMaxFontScale(TextView textview) {
        int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.sst_query_direct_app_item_text_size);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * getFontScale());
    }

    float getFontScale() {
        float fontScale = mContext.getResources().getConfiguration().fontScale;
        if (fontScale > MAX_FONT_SCALE) {
            fontScale = MAX_FONT_SCALE;
        }
        return fontScale;
    }

    @Override
    public int getItemCount() {
        return mSelectedItem.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView mLabelView;
        final ImageView mIconView;
        final ImageView mBadgeView;
        final View mRootView;
        /**
         * Removes at the current adapter position, so later items shift left, and calls the
         * callback after the list has changed.
         */
        final View.OnClickListener mRecyclerClickListener = v -> {
            final int p = getAdapterPosition();
            if (p != RecyclerView.NO_POSITION) {
                mSelectedItem.remove(p);
                notifyItemRemoved(p);
                if (mOnItemRemoved != null) {
                    mOnItemRemoved.onRemoved();
                }
            }
        };

        ItemViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mLabelView = itemView.findViewById(R.id.text1);
            mIconView = itemView.findViewById(androidx.loader.R.id.icon);
            mIconView.setClipToOutline(true);
            mBadgeView = itemView.findViewById(R.id.target_badge);
            itemView.setOnClickListener(mRecyclerClickListener);
        }
    }
}
