/*
 * Frame for the dim preview. Once inflated, it puts the current wallpaper drawable from
 * WallpaperHelper into its background_dim_preview_wallpaper image.
 */
package com.samsung.android.app.fentavex.apps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.app.fentavex.R;

import app.fentavex.ui.WallpaperHelper;

public class BackgroundDimControlPreviewContainer extends FrameLayout {

    public BackgroundDimControlPreviewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the children are inflated, because the image view must already exist for
        // findViewById to return it.
        Drawable wallpaper = WallpaperHelper.getWallpaperDrawable(getContext());
        ((ImageView) findViewById(R.id.background_dim_preview_wallpaper)).setImageDrawable(wallpaper);
    }
}
