/*
 * Layout that shows the current wallpaper as its background and keeps that drawable and its
 * intrinsic size, which the preview activity uses to size the view and to build the blurred image.
 */
package com.samsung.android.app.fentavex.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.fentavex.ui.WallpaperHelper;

public class BlurSettingPreview extends LinearLayout
{
  public Drawable defaultPreview;
  public float previewHeight;
  public float previewWidth;

  public BlurSettingPreview(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public Drawable getDefaultPreview() {
    return this.defaultPreview;
  }

  public float getPreviewHeight() {
    return this.previewHeight;
  }

  public float getPreviewWidth() {
    return this.previewWidth;
  }

  @Override
  public final void onFinishInflate()
  {
    super.onFinishInflate();

    // Fetched once after inflation. When no drawable comes back, the background is left as it is
    // and both sizes stay 0.
    this.defaultPreview = WallpaperHelper.getWallpaperDrawable(getContext());
    if (this.defaultPreview != null) {
      this.previewWidth = this.defaultPreview.getIntrinsicWidth();
      this.previewHeight = this.defaultPreview.getIntrinsicHeight();
      setBackground(this.defaultPreview);
    }
  }
}
