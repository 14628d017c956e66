/*
 * Holds a tree of rectangular blocks, each with an integer type and an optional list of child
 * blocks, and flattens it into a Parcel and back. writeToParcel walks the tree depth first,
 * writing a node's four rect edges, its type and its child count before recursing into each child
 * in list order. CREATOR rebuilds the tree by reading the same sequence in the same order. For
 * example, a block with two leaf children becomes 18 ints: 6 for the parent, then 6 for each
 * child, each ending in a child count of 0.
 */
package com.samsung.android.scs.ai.sdkcommon.image.localization;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BoundaryInternal implements Parcelable {
    private Rect mBlockRect;
    private int mBlockType;
    private List<BoundaryInternal> mChildBlocks;

    /**
     * Only used by the reader, which fills every field itself right after construction.
     */
    private BoundaryInternal() {
    }

    public BoundaryInternal(Rect blockRect, int blockType, List<BoundaryInternal> childBlocks) {
        mBlockRect = blockRect;
        mBlockType = blockType;
        mChildBlocks = childBlocks;
    }

    public Rect getBlockRect() {
        return mBlockRect;
    }

    public int getBlockType() {
        return mBlockType;
    }

    public List<BoundaryInternal> getChildBlocks() {
        return mChildBlocks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBoundaryRectsToParcel(dest, this);
    }

    private void writeBoundaryRectsToParcel(Parcel dest, BoundaryInternal blockInfo) {

        dest.writeInt(blockInfo.mBlockRect.left);
        dest.writeInt(blockInfo.mBlockRect.top);
        dest.writeInt(blockInfo.mBlockRect.right);
        dest.writeInt(blockInfo.mBlockRect.bottom);
        dest.writeInt(blockInfo.mBlockType);
        List<BoundaryInternal> blocks = blockInfo.mChildBlocks;
        // A null child list is written as count 0, so after a round trip it comes back as an empty
        // list rather than null.
        if (blocks != null) {
            dest.writeInt(blocks.size());
            if (blockInfo.mChildBlocks.size() > 0) {
                for (BoundaryInternal block : blockInfo.mChildBlocks) {
                    writeBoundaryRectsToParcel(dest, block);
                }
            }

        } else {
            dest.writeInt(0);
        }

    }

    public static final Parcelable.Creator<BoundaryInternal> CREATOR =
            new Parcelable.Creator<BoundaryInternal>() {
                public BoundaryInternal createFromParcel(Parcel in) {
                    return readBoundaryRectsFromParcel(in);
                }

                public BoundaryInternal[] newArray(int size) {
                    return new BoundaryInternal[size];
                }
            };

    private static BoundaryInternal readBoundaryRectsFromParcel(Parcel in) {
        BoundaryInternal blockInfo = new BoundaryInternal();
        // Java evaluates arguments left to right, so these four reads line up with the left, top,
        // right, bottom order used by the writer.
        blockInfo.mBlockRect = new Rect(in.readInt(), in.readInt(), in.readInt(), in.readInt());
        blockInfo.mBlockType = in.readInt();
        int childSize = in.readInt();
        List<BoundaryInternal> blocks = new ArrayList<>();
        for (int i = 0; i < childSize; i++) {
            blocks.add(readBoundaryRectsFromParcel(in));
        }
        blockInfo.mChildBlocks = blocks;

        return blockInfo;
    }
}
