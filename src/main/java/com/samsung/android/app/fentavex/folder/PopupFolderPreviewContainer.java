/*
 * Shows the current wallpaper drawable in the preview_background image once inflation finishes, so
 * the folder preview is drawn over it.
 */
package com.samsung.android.app.fentavex.folder;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.app.fentavex.R;

public class PopupFolderPreviewContainer extends FrameLayout {

    public PopupFolderPreviewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        WallpaperManager mWallpaperManager = WallpaperManager.getInstance(getContext());
        Drawable drawable = mWallpaperManager.getDrawable();
        ImageView background = findViewById(R.id.preview_background);
        background.setImageDrawable(drawable);
    }
}
