/*
 * Shows the raw license resource as the message of a cancelable, full-screen dialog, with its text
 * at 0.8 times the normal size. showLicenseDialog calls readFile to load and decode the resource,
 * wraps the text in a size span, and then builds, sizes and shows the dialog.
 */
package com.samsung.android.app.fentavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FentaVexLicenseViewer {
    public void showLicenseDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        String messageTxt = readFile(activity);
        final RelativeSizeSpan messageSize = new RelativeSizeSpan(0.8F);

        Spannable messageSpan = new SpannableStringBuilder(messageTxt);
        // The span runs from 0 to the text's length, so every character is scaled.
        messageSpan.setSpan(messageSize, 0, messageTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AlertDialog alertDialog = builder.setMessage(messageSpan).setCancelable(true).create();
        // The layout is set on the created dialog's window, and MATCH_PARENT in both directions
        // makes it fill the screen.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        alertDialog.show();
    }

    private String readFile(Context context){

        String fullText = null;
        InputStream fis = null;

        try {
            fis = context.getResources().openRawResource(R.raw.license);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // read() returns one byte (0–255) per call, or -1 at end of stream, which ends the
            // loop.
            int length = fis.read();

            while (length != -1) {
                baos.write(length);
                length = fis.read();
            }

            // Decoding with MS949 happens only after every byte is buffered, so multi-byte
            // characters are never split across reads.
            fullText = new String(baos.toByteArray(), "MS949");
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here even when reading or decoding threw, and any close error
            // is ignored.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }

        // This is null if opening, reading or decoding threw.
        return fullText;
    }
}
