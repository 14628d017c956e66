/*
 * Shows each backup file as a list row with a timestamp label and a preview image, and dims every
 * row while the adapter is disabled. The caller supplies the files through setFileList and the
 * enabled flag through setEnabled, then must call notifyDataSetChanged for rows to redraw. getView
 * builds both the label and the preview path from the part of the file name before its first dot,
 * so names must start with a millisecond timestamp.
 */
package com.samsung.android.app.fentavex.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.app.fentavex.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BackupLayoutListAdapter extends BaseAdapter {
    private static final int PREVIEW_LAYOUT_WIDTH_N_HEIGHT_MAX_DP = 200;
    /**
     * Preview images live in this directory under the app's external files dir, each named by its
     * backup's timestamp prefix plus .png.
     */
    private static final String AUTO_BACKUP_PREVIEW = ".AutoBackupPreview/";

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<File> mFileList = new ArrayList<>();
    private boolean mEnabled;

    BackupLayoutListAdapter(Context ctx) {
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);

    }

    /**
     * Stores the caller's list as is, without copying; getCount and getView read it directly, so
     * callers must refresh the view afterwards.
     */
    public void setFileList(ArrayList<File> list) {
        mFileList = list;
    }

    @Override
    public int getCount() {
        return mFileList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the file name rather than the File; the fragment builds its backup, front and
        // preview paths from this name.
        return mFileList.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.backup_layout_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The text before the first dot is parsed as epoch milliseconds, so a name like 12345.exml
        // gives 12345; a non-numeric prefix throws NumberFormatException.
        long time = Long.parseLong(mFileList.get(position).getName().split("\\.")[0]);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
        Date resultdate = new Date(time);
        String fileName = sdf.format(resultdate);
        holder.mFileNameTextView.setText(fileName);

        // The same prefix picks the preview, so 12345.exml maps to 12345.png in the preview
        // directory; a missing or undecodable image gives a null bitmap and the broken-file icon.
        String previewFilePath = mContext.getExternalFilesDir(AUTO_BACKUP_PREVIEW).getPath() + "/" +
                mFileList.get(position).getName().split("\\.")[0] + ".png";
        Bitmap previewBitmap = BitmapFactory.decodeFile(previewFilePath);

        if (previewBitmap != null) {
            setPreviewSize(holder, previewBitmap);
            setRoundPreview(holder);
            holder.mFilePreview.setImageDrawable(new BitmapDrawable(previewBitmap));
        } else {
            holder.mFilePreview.setImageDrawable(mContext.getDrawable(R.drawable.broken_file));
        }

        View dimView = view.findViewById(R.id.dim_view);
        // The dim overlay is raised above the preview and stays visible while the adapter is
        // disabled, greying out the row.
        dimView.bringToFront();
        if (mEnabled) {
            dimView.setVisibility(View.INVISIBLE);
        } else {
            dimView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public void setEnabled(boolean enable) {
        mEnabled = enable;
    }

    private void setRoundPreview(ViewHolder holder) {
        GradientDrawable drawable = (GradientDrawable) mContext.getDrawable(R.drawable.backup_layout_list_round_bg);
        holder.mFilePreview.setBackground(drawable);
        holder.mFilePreview.setClipToOutline(true);
    }

    private void setPreviewSize(ViewHolder holder, Bitmap image) {
        ViewGroup.LayoutParams params = holder.mFilePreview.getLayoutParams();
        // At 480 dpi, 200 dp becomes 200 * 3 = 600 px, the size of the preview's longer side.
        int dpToPixel = (int) convertDpToPixel(PREVIEW_LAYOUT_WIDTH_N_HEIGHT_MAX_DP, mContext);
        // Landscape images get a fixed width and a wrapped height; portrait and square images get
        // a fixed height and a wrapped width.
        if (image.getWidth() > image.getHeight()) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = dpToPixel;
        } else {
            params.height = dpToPixel;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    private float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // One dp equals one pixel at the 160 dpi baseline density.
        return dp * (metrics.densityDpi / 160f);
    }

    private static class ViewHolder {
        private final TextView mFileNameTextView;
        private final ImageView mFilePreview;

        private ViewHolder(View root) {
            mFileNameTextView = root.findViewById(R.id.file_name_text_view);
            mFilePreview = root.findViewById(R.id.file_preview);
        }
    }
};
