/*
 * Supplies rows for a list of backup layout files. Each row shows a date read from the leading
 * number of the file name, and a preview image loaded from the app's external preview directory.
 * Callers set the list with setFileList and the dimming state with setEnabled, then refresh the
 * list themselves, because neither setter notifies the adapter. getView reuses recycled rows
 * through a ViewHolder kept in the view tag. It sizes the preview so its longer side fits 200dp,
 * and shows a broken-file image when no preview decodes.
 */
package com.samsung.android.app.fentavex.v2.ui.bnr

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.samsung.android.app.fentavex.R

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BackupLayoutListAdapter(private val context: Context) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * setFileList keeps the caller's list itself rather than a copy, so later changes to that list
     * show once the adapter is refreshed.
     */
    private var fileList = arrayListOf<File>()
    /**
     * Starts false, so every row shows its dim view until setEnabled(true) is called and the list
     * is redrawn.
     */
    private var isEnabled : Boolean = false

    companion object {
        private const val AUTO_BACKUP_PREVIEW = ".AutoBackupPreview/"
        private const val PREVIEW_LAYOUT_WIDTH_N_HEIGHT_MAX_DP = 200
    }

    fun setFileList(fileList: ArrayList<File>) {
        this.fileList = fileList
    }

    override fun getCount(): Int {
        return fileList.size
    }

    /**
     * Returns the file name string, not the File object.
     */
    override fun getItem(position: Int): Any {
        return fileList[position].name
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long {
        return 0L
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View = convertView ?: inflater.inflate(R.layout.backup_layout_list_item, null)
        // A holder is built only for a freshly inflated row; a recycled row already carries one in
        // its tag from an earlier call.
        val viewHolder = if (convertView == null) ViewHolder(view) else convertView.tag as ViewHolder

        if (convertView == null) {
            view.tag = viewHolder
        }

        val displayFormat = "MM/dd/yyyy HH:mm:ss"

        // The name is split on dots, with trailing empty pieces dropped, and the first piece is
        // read as milliseconds since the epoch; for "123.bak" time[0] is "123". A name whose first
        // piece is not a number makes toLong throw.
        val time =
            fileList[position].name.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()

        // Locale.US fixes the digits and separators whatever the device locale is.
        val date = SimpleDateFormat(
            displayFormat,
            Locale.US
        ).format(Date(time[0].toLong()))

        viewHolder.fileNameTextView.text = date

        // Set preview image
        val previewPath = context.getExternalFilesDir(AUTO_BACKUP_PREVIEW)?.path

        // The same leading piece names the preview, so "123.bak" looks for "123.png" in the
        // preview directory; if nothing decodes there, the broken-file drawable is shown.
        val layoutPath = fileList[position].name.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val bitmap = BitmapFactory.decodeFile(previewPath + "/" + layoutPath[0] + ".png")

        if (bitmap != null) {
            setPreviewSize(viewHolder, bitmap)
            setRoundPreview(viewHolder)

            viewHolder.filePreview.setImageDrawable(
                BitmapDrawable(
                    context.resources,
                    bitmap
                )
            )
        } else {
            viewHolder.filePreview.setImageDrawable(context.getDrawable(R.drawable.broken_file))
        }

        // Brought to the front so it covers the preview; it is visible only while the adapter is
        // disabled.
        val dimView = view.findViewById<View>(R.id.dim_view)
        dimView?.bringToFront()
        dimView.visibility = if (isEnabled) View.INVISIBLE else View.VISIBLE

        return view
    }

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    private fun setRoundPreview(viewHolder: ViewHolder) {
        val background =
            context.getDrawable(R.drawable.backup_layout_list_round_bg) as GradientDrawable?
        viewHolder.filePreview.background = background
        viewHolder.filePreview.clipToOutline = true
    }

    /**
     * Preview max size is 200dp
     * */
    private fun setPreviewSize(viewHolder: ViewHolder, bitmap: Bitmap) {
        // The longer bitmap side gets the fixed size and the other side wraps; a square bitmap
        // takes the else branch, which fixes the height. At densityDpi 480 the 200dp limit is 200
        // * 480 / 160 = 600 px.
        val layoutParams = viewHolder.filePreview.layoutParams
        val maxLengthPixel =
            convertDpToPixel(
                PREVIEW_LAYOUT_WIDTH_N_HEIGHT_MAX_DP.toFloat(),
                context
            ).toInt()
        if (bitmap.width > bitmap.height) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.width = maxLengthPixel
        } else {
            layoutParams.height = maxLengthPixel
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    private fun convertDpToPixel(dp: Float, context: Context): Float {
        // DENSITY_DEFAULT is 160, so this is dp times densityDpi / 160.
        return dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    private class ViewHolder(v: View) {
        val fileNameTextView: TextView = v.findViewById(R.id.file_name_text_view)
        val filePreview: ImageView = v.findViewById(R.id.file_preview)
    }
}
