/*
 * Builds a grid of direct-share targets grouped by app. addServiceResults turns each batch of
 * targets into a title row, then rows of four target cells padded with empty cells, with a spacer
 * row between batches, all stored in one flat entry list. A lookup table maps each RecyclerView
 * row to the index of its first entry, and getItemViewType, binding, clicks and the divider
 * decoration all read through it. Clicking a cell hands the target to a consumer while fewer than
 * ten are selected, and the selected list set from outside dims cells already chosen.
 * setSelectedTarget must run before any target row is bound.
 */
package com.samsung.android.app.evnonor.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.service.chooser.ChooserTarget;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.util.SeslRoundedCorner;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.evnonor.common.EvnoNorUtil;
import com.samsung.android.app.evnonor.structure.DirectAppTargetItem;
import com.samsung.android.app.evnonor.structure.DisplayResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDirectItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "EvnoNor_FavoriteItemAdapter";
    public static final int RECYCLER_VIEW_TYPE_PACKAGE_TITLE = 1;
    public static final int RECYCLER_VIEW_TYPE_DIRECT_ITEMS = 2;
    public static final int RECYCLER_VIEW_TYPE_SPACER = 3;

    public static final int RECYCLER_VIEW_TYPE_INVALID = 4;
    /**
     * Upper bound applied to the system font scale in getFontScale so cell labels stop growing
     * beyond 1.3 times their base size.
     */
    public static final float MAX_FONT_SCALE = 1.3f;

    private static final boolean DEBUG = false;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private IItemChanged mOnFavoriteItemChanged;
    private ArrayList<DirectAppTargetItem> mSelectedTargets;
    /**
     * Next free row number; each batch advances it past its spacer, title and target rows so row
     * numbers stay contiguous across batches.
     */
    private int mNextRowPosition = 0;
    private Consumer<DirectAppTargetItem> mAddToSelectTargetItem;
    /**
     * Row index to index in mQueryTargets of that row's first entry; its length is the row count
     * reported by getItemCount.
     */
    private int[] mPositionLookupTable;

    /**
     * Runs refresh on the main looper, so notifyDataSetChanged happens on the UI thread whichever
     * thread called addServiceResults.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            refresh();
            super.handleMessage(msg);
        }
    };
    /**
     * Flat list of every entry in display order: spacers, titles, target cells and empty padding
     * cells.
     */
    private final ArrayList<DirectAppTargetItem> mQueryTargets = new ArrayList<>();

    public FavoriteDirectItemAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnFavoriteItemChanged(IItemChanged onFavoriteItemChanged) {
        mOnFavoriteItemChanged = onFavoriteItemChanged;
    }

    public void setAddToSelectTargetItem(Consumer<DirectAppTargetItem> addToSelectTargetItem) {
        mAddToSelectTargetItem = addToSelectTargetItem;
    }

    /**
     * Appends one app's targets as a new group and rebuilds the row lookup table; does nothing
     * when no target has an icon.
     */
    public void addServiceResults(DisplayResolveInfo origTarget, List<ChooserTarget> targets, boolean isShortcutResult) {
        // Removes entries from the caller's own list; the i-- keeps the loop on the element that
        // shifted into the freed slot.
        for (int i = 0; i < targets.size(); i++) {
            ChooserTarget target = targets.get(i);
            DirectAppTargetItem item = new DirectAppTargetItem(target, mContext, isShortcutResult, 0);
            if (item.getIcon() == null) {
                targets.remove(i);
                i--;
            }
        }

        if (targets.size() > 0) {
            if (mQueryTargets.size() > 0) {
                // A spacer row is added only when an earlier group exists, so the first group has
                // none above it.
                mQueryTargets.add(new DirectAppTargetItem(origTarget, mContext, isShortcutResult, RECYCLER_VIEW_TYPE_SPACER, mNextRowPosition++));
            }
            // If an app already has drawn items, don't add TITLE item.
            for (DirectAppTargetItem item : mQueryTargets) {
                // When a title for this package already exists, the method returns without adding
                // the title or targets, after any spacer above has already been added.
                if (item.getViewType() == RECYCLER_VIEW_TYPE_PACKAGE_TITLE
                        && origTarget.getResolvedComponentName().getPackageName().equals(item.getPackageName())) {
                    return;
                }
            }
            mQueryTargets.add(new DirectAppTargetItem(origTarget, mContext, isShortcutResult, RECYCLER_VIEW_TYPE_PACKAGE_TITLE, mNextRowPosition++));
            int rowPosition = 0;
            for (int i = 0; i < targets.size(); i++) {
                ChooserTarget target = targets.get(i);
                // Four cells per row: with mNextRowPosition 1, targets 0 to 3 go to row 1 and
                // targets 4 and 5 to row 2.
                rowPosition = i / 4;
                DirectAppTargetItem item = new DirectAppTargetItem(target, mContext, isShortcutResult, mNextRowPosition + rowPosition);
                mQueryTargets.add(item);
            }

            // Pads the last row to four cells; with 6 targets, 6 % 4 = 2, so two empty cells are
            // added to that row.
            int leftItemCount = targets.size() % 4;
            if (leftItemCount > 0) {
                for (int i = 0; i < 4 - leftItemCount; i++) {
                    DirectAppTargetItem item = new DirectAppTargetItem(mNextRowPosition + rowPosition);
                    mQueryTargets.add(item);
                }
            }

            // rowPosition is the last target row's offset, so adding one more moves past it; with
            // 6 targets this adds 2.
            mNextRowPosition += (rowPosition + 1);

            if (mOnFavoriteItemChanged != null) {
                mOnFavoriteItemChanged.onChanged();
            }

            // Sized from the last entry's row, which is the highest row since entries are appended
            // in row order.
            mPositionLookupTable = new int[mQueryTargets.get(mQueryTargets.size() - 1).getRowPosition() + 1];

            // Walk backwards so each row keeps the index of its first item.
            for (int indexQueryTarget = mQueryTargets.size() - 1; indexQueryTarget >= 0; indexQueryTarget--) {
                int indexPositionTable = mQueryTargets.get(indexQueryTarget).getRowPosition();
                // A negative row would index outside the table, so building stops and the
                // remaining rows keep index 0.
                if (indexPositionTable < 0) {
                    Log.e(TAG, "invalid query target item");
                    break;
                }
                mPositionLookupTable[indexPositionTable] = indexQueryTarget;
            }

            // The lookup table is complete here, so the posted refresh sees a consistent row
            // count.
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Stores the caller's list itself, so later changes to it are seen at the next bind and click.
     */
    public void setSelectedTarget(ArrayList<DirectAppTargetItem> selectedTargets) {
        mSelectedTargets = selectedTargets;
        if (mOnFavoriteItemChanged != null) {
            mOnFavoriteItemChanged.onChanged();
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than spacer, title or direct items falls back to the single-item
        // layout.
        if (viewType == RECYCLER_VIEW_TYPE_SPACER) {
            itemView = mInflater.inflate(R.layout.sst_query_list_chuck_spacer, parent, false);
            viewHolder = new DefaultViewHolder(itemView);
        } else if (viewType == RECYCLER_VIEW_TYPE_PACKAGE_TITLE) {
            itemView = mInflater.inflate(R.layout.sst_query_list_direct_app_title, parent, false);
            viewHolder = new TitleViewHolder(itemView);
        } else if (viewType == RECYCLER_VIEW_TYPE_DIRECT_ITEMS) {
            itemView = mInflater.inflate(R.layout.sst_query_list_row, parent, false);
            viewHolder = new ItemViewHolder(itemView);
        } else {
            itemView = mInflater.inflate(R.layout.sst_query_list_direct_item, parent, false);
            viewHolder = new ItemViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int rowPosition) {
        int itemViewType = getItemViewType(rowPosition);

        if ((itemViewType == RECYCLER_VIEW_TYPE_SPACER) && (rowPosition == 0)) {
            // No spacer above the first package
            ((DefaultViewHolder) holder).mRow.setVisibility(View.GONE);
        } else if (itemViewType == RECYCLER_VIEW_TYPE_PACKAGE_TITLE) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // The title entry carries the app's icon and label, shown through the icon-tray
            // conversion.
            DirectAppTargetItem targetInfo = mQueryTargets.get(mPositionLookupTable[rowPosition]);
            Drawable appIcon = EvnoNorUtil.semGetDrawableForIconTray(targetInfo.getIcon(),
                    mContext.getPackageManager());
            titleViewHolder.mIconView.setImageDrawable(appIcon);
            titleViewHolder.mTitleView.setText(targetInfo.getLabel());
        } else if (itemViewType == RECYCLER_VIEW_TYPE_DIRECT_ITEMS) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            int realPosition = mPositionLookupTable[rowPosition];
            // Binds the row's four consecutive entries starting at its first index; padding cells
            // are bound as well but stay disabled.
            for (int i = 0; i < 4; i++) {
                int query_pos = realPosition + i;
                // Guards the end of the list; with padding, each target row normally has four
                // entries.
                if (query_pos >= mQueryTargets.size()) {
                    continue;
                }
                DirectAppTargetItem item = mQueryTargets.get(query_pos);
                semSetTextSizeByMaxFontScale(itemViewHolder.mMainLabelView[i]);
                itemViewHolder.mIconView[i].setImageDrawable(item.getIcon());
                itemViewHolder.mMainLabelView[i].setText(item.getLabel());
                // True when the item is not yet chosen; such cells stay opaque and clickable
                // unless empty, while chosen ones are disabled and dimmed to 0.3.
                boolean isSelected = !mSelectedTargets.contains(item);
                itemViewHolder.mRootView[i].setEnabled(!item.isEmpty() && isSelected);
                if (isSelected) {
                    itemViewHolder.mRootView[i].setAlpha(1.0f);
                } else {
                    itemViewHolder.mRootView[i].setAlpha(0.3f);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each row's view type is the type of its first entry, so a target row reports its first
        // cell's type.
        return mQueryTargets.get(mPositionLookupTable[position]).getViewType();
    }

    @Override
    public int getItemCount() {
        // Reports rows, not entries; zero until the first non-empty batch builds the lookup table.
        return (mQueryTargets.size() == 0 || mPositionLookupTable == null) ? 0 : mPositionLookupTable.length;
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder {
        final View mRow;

        DefaultViewHolder(View itemView) {
            super(itemView);
            mRow = itemView;
        }
    }

    static class TitleViewHolder extends DefaultViewHolder {
        final TextView mTitleView;
        final ImageView mIconView;

        TitleViewHolder(View itemView) {
            super(itemView);
            mTitleView = itemView.findViewById(R.id.app_title);
            mIconView = itemView.findViewById(R.id.app_icon);
        }
    }

    /**
     * Not static because the click listener reads the adapter's lookup table, entries and
     * selection state.
     */
    class ItemViewHolder extends DefaultViewHolder {
        final ViewGroup[] mItemGroup = new ViewGroup[4];
        final TextView[] mMainLabelView = new TextView[4];
        final ImageView[] mIconView = new ImageView[4];
        final ViewGroup[] mRootView = new ViewGroup[4];
        final View.OnClickListener mRecyclerClickListener = v -> {
            final int p = getAdapterPosition();
            if (p == RecyclerView.NO_POSITION) {
                return;
            }
            // item1 uses the row's first index, and item2 to item4 add 1 to 3, matching the
            // binding order.
            int real_pos = mPositionLookupTable[p];
            if (v.getId() == R.id.item2) {
                real_pos++;
            } else if (v.getId() == R.id.item3) {
                real_pos += 2;
            } else if (v.getId() == R.id.item4) {
                real_pos += 3;
            }

            DirectAppTargetItem item = mQueryTargets.get(real_pos);

            if (!item.isEmpty()) {
                // Caps the selection at ten. Below that, the cell is disabled and dimmed at once
                // and the item goes to the consumer; the selected list itself is not changed here.
                if (mSelectedTargets.size() < 10) {
                    v.setEnabled(false);
                    v.setAlpha(0.3f);

                    if (mAddToSelectTargetItem != null) {
                        mAddToSelectTargetItem.accept(item);
                    }
                } else {
                    Toast.makeText(mContext, R.string.sst_select_item_is_full, Toast.LENGTH_SHORT).show();
                }
            }

        };

        ItemViewHolder(View itemView) {
            super(itemView);
            mItemGroup[0] = itemView.findViewById(R.id.item1);
            mItemGroup[1] = itemView.findViewById(R.id.item2);
            mItemGroup[2] = itemView.findViewById(R.id.item3);
            mItemGroup[3] = itemView.findViewById(R.id.item4);

            for (int i = 0; i < mItemGroup.length; i++) {
                mMainLabelView[i] = mItemGroup[i].findViewById(R.id.text1);
                mIconView[i] = mItemGroup[i].findViewById(androidx.loader.R.id.icon);
                mIconView[i].setClipToOutline(true);
                mItemGroup[i].setOnClickListener(mRecyclerClickListener);
            }

            // mRootView holds the same view references as mItemGroup.
            System.arraycopy(mItemGroup, 0, mRootView, 0, mItemGroup.length);
        }
    }

    void semSetTextSizeByMaxFontScale(TextView textview) {
        int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.sst_query_direct_app_item_text_size);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * getFontScale());
    }

    /**
     * For example, a system scale of 1.5 becomes 1.3, so a 30 px label is drawn at 39 px.
     */
    float getFontScale() {
        float fontScale = mContext.getResources().getConfiguration().fontScale;
        if (fontScale > MAX_FONT_SCALE) {
            fontScale = MAX_FONT_SCALE;
        }
        return fontScale;
    }

    /**
     * Rounds the top corners of each title row and the bottom corners of a group's last target
     * row, in the round background colour.
     */
    public static class DividerDecoration extends RecyclerView.ItemDecoration {
        final int mDividerColor;
        private final SeslRoundedCorner mSeslTopRoundedCorner;
        private final SeslRoundedCorner mSeslBottomRoundedCorner;

        public DividerDecoration(Context context) {
            mDividerColor = context.getColor(R.color.sst_round_background_color);

            mSeslTopRoundedCorner = new SeslRoundedCorner(context, true);
            mSeslTopRoundedCorner.setRoundedCorners(
                    SeslRoundedCorner.ROUNDED_CORNER_TOP_LEFT | SeslRoundedCorner.ROUNDED_CORNER_TOP_RIGHT);
            mSeslTopRoundedCorner.setRoundedCornerColor(
                    SeslRoundedCorner.ROUNDED_CORNER_TOP_LEFT | SeslRoundedCorner.ROUNDED_CORNER_TOP_RIGHT, mDividerColor);

            mSeslBottomRoundedCorner = new SeslRoundedCorner(context, true);
            mSeslBottomRoundedCorner.setRoundedCorners(
                    SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_LEFT | SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_RIGHT);
            mSeslBottomRoundedCorner.setRoundedCornerColor(
                    SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_LEFT | SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_RIGHT, mDividerColor);
        }

        @Override
        public void onDraw(@NonNull Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);

            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View bounds = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(bounds);
                FavoriteDirectItemAdapter adapter = (FavoriteDirectItemAdapter) parent.getAdapter();
                if (adapter == null) {
                    break;
                }

                // The adapter is read again for each child, and each child's type comes from its
                // adapter position.
                if (adapter.getItemViewType(position) == RECYCLER_VIEW_TYPE_PACKAGE_TITLE) {
                    mSeslTopRoundedCorner.drawRoundedCorner(bounds, c);
                } else if (adapter.getItemViewType(position) == RECYCLER_VIEW_TYPE_DIRECT_ITEMS) {
                    // Only target rows followed by a non-target row get bottom corners, so the
                    // list's final row gets none.
                    if ((position + 1) < adapter.getItemCount()) {
                        if (adapter.getItemViewType(position + 1) != RECYCLER_VIEW_TYPE_DIRECT_ITEMS) {
                            mSeslBottomRoundedCorner.drawRoundedCorner(bounds, c);
                        }
                    }
                }
            }
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
