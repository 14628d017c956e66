/*
 * Moves and copies files between Storage Access Framework document URIs and local File paths, and
 * clears a local directory. moveUrisToDir maps each source document ID onto a local path by
 * swapping the root's ID prefix for dstDir, copies through copyUriToFile, and deletes the source
 * only after a successful copy. copyFileToDirUri walks a local tree and creates one document per
 * regular file under the destination URI. All byte copying ends in copyStream, which closes both
 * streams it is given. Failures are logged and reported as false or a lower count, never thrown.
 */
package com.samsung.android.app.fentavex.model;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {
    private static final String TAG = "BnrUtils";
    static final long MEGABYTE = 1024L * 1024L;
    static final long KBYTE = 1024L;
    static final int DEF_BUF_SIZE = 32 * 1024;

    /**
     * Each string is parsed as given. A null or empty list gives an empty list.
     */
    public static List<Uri> getPathUris(List<String> files) {
        List<Uri> absPaths = new ArrayList<>();
        if (files != null && !files.isEmpty()) {
            for (String file : files) absPaths.add(Uri.parse(file));
        }

        Log.w(TAG, "getPathUris = "+absPaths.size());

        return absPaths;
    }

    public static void cleanUpHomePathFiles(File dir) {
        if (!dir.isDirectory()) return;

        // Only direct children are removed, and File.delete returns false for a non-empty
        // subdirectory, so nested content stays. A SecurityException ends the loop early.
        File[] files = dir.listFiles();
        if (files==null) return;

        try {
            for (File file : files) {
                file.delete();
            }
        } catch (SecurityException e) {
            Log.e(TAG, "cleanUpHomePathFiles failed." + e.toString());
        }
    }

    public static int moveUrisToDir(Context context, Uri rootUri, Collection<Uri> srcUris,
                                    File dstDir) {
        String src;
        // rootUri may be a document URI or a tree URI. Either way its document ID becomes the
        // prefix that is replaced in each source ID.
        if (DocumentsContract.isDocumentUri(context, rootUri)) {
            src = DocumentsContract.getDocumentId(rootUri);
        } else {
            src = DocumentsContract.getTreeDocumentId(rootUri);
        }
        String dst = dstDir.getAbsolutePath();

        Log.w(TAG, String.format(Locale.ENGLISH, "moveUrisToDir src[%s] > dst[%s]", src, dst));

        int moved = 0;
        for (Uri srcUri : srcUris) {
            if (!DocumentsContract.isDocumentUri(context, srcUri)) continue;

            String docId = DocumentsContract.getDocumentId(srcUri);
            // Example: src "root:Backup", dst "/data/x", docId "root:Backup/a/b.txt" gives
            // "/data/x/a/b.txt". Both parts are quoted so that regex and replacement characters
            // are taken literally. An ID without the prefix is used unchanged as the path.
            String path = docId.replaceFirst(Pattern.quote(src), Matcher.quoteReplacement(dst));
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir == null) continue;

            if (!dir.exists()) dir.mkdirs();

            // A failed copy leaves the source document in place. The count rises only when the
            // copy and the delete both succeed.
            boolean success = copyUriToFile(context, srcUri, file);
            if (!success) continue;

            try {
                boolean deleted = DocumentsContract.deleteDocument(context.getContentResolver(), srcUri);
                if (success && deleted) moved++;
            } catch (FileNotFoundException e) {
                Log.w(TAG, String.format(Locale.ENGLISH, "moveUrisToDir delete FileNotFoundException [%s]", docId), e);
            }
        }

        Log.w(TAG, "moveUrisToDir done. " + moved + " files moved");
        return moved;
    }

    static boolean copyUriToFile(Context context, Uri srcUri , File dstFile) {
        boolean succ = false;
        // Returns false on any IOException. A partly written dstFile is left on disk.
        try (InputStream is = context.getContentResolver().openInputStream(srcUri);
             FileOutputStream os = new FileOutputStream(dstFile);
             BufferedInputStream bis = new BufferedInputStream(is);
             BufferedOutputStream bos = new BufferedOutputStream(os)) {
            succ = copyStream(bis, bos);
        } catch (IOException e) {
            Log.e(TAG, "copyUriToFile "+srcUri.toString()+"Exception "+e.toString());
        }
        return succ;
    }

    public static int copyFileToDirUri(Context context, File srcFile, Uri dstUri) {
        int done = 0;

        // The recursion flattens the tree: every file from any subdirectory is created directly
        // under dstUri. The return value counts files written.
        if(srcFile.isDirectory()) {
            File[] children = srcFile.listFiles();
            if(children == null) {
                return done;
            }

            for (File child : children) {
                done += copyFileToDirUri(context, child, dstUri);
            }
        }
        else {
            // createFile returns null when the provider refuses, and that file is then skipped
            // without counting.
            Uri newFileUri = createFile(context, dstUri, srcFile.getName());
            if (newFileUri != null) done += copyFileToFileUri(context, srcFile, newFileUri);

        }

        return done;
    }

    private static int copyFileToFileUri(Context context, File srcFile, Uri dstUri) {

        int done = 0;
        try(BufferedOutputStream bufferedOs = new BufferedOutputStream(
                context.getContentResolver().openOutputStream(dstUri))) {

            // copyFileToStream closes bufferedOs through copyStream, before the try block's own
            // close runs.
            if(copyFileToStream(srcFile, bufferedOs))
                done += 1;

        }
        catch(IOException e) {
            Log.w(TAG, String.format(Locale.ENGLISH, "Failed copyFileToFileUri src[%s], dst[%s]", srcFile, dstUri)
                    + e.toString());
        }

        return done;
    }

    /**
     * Returns the new document's URI, or null if createDocument throws FileNotFoundException.
     */
    public static Uri createFile(Context context, Uri dstUri, String newFileName) {
        Uri curDocUri = null;
        ContentResolver resolver = context.getContentResolver();

        try {
            curDocUri = DocumentsContract.createDocument(
                    resolver, dstUri, null, newFileName);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Failed createFile" + e.toString());
        }

        Log.w(TAG, String.format("createFile : %s, Document Uri : %s, Created directory Uri : %s"
                , newFileName, dstUri, curDocUri));

        return curDocUri;
    }

    /**
     * outStream is always closed on return, because copyStream owns both streams once it is
     * called.
     */
    public static boolean copyFileToStream(File srcFile, OutputStream outStream ) {
        boolean result = false;

        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(srcFile))) {
            result = copyStream(in, outStream);
        } catch (IOException e) {
            Log.e(TAG,"Failed copyFileToStream : "+srcFile.getName() + e.toString());
        }

        Log.w(TAG, "copyFileBufferedIO result :"+result+", srcFile : "
                +srcFile.getAbsolutePath()+"("+srcFile.length()+ ")");
        return result;
    }

    public static boolean copyStream(InputStream is, OutputStream os) {
        boolean ret = false;

        // Try-with-resources closes both streams whether the copy ends normally or fails.
        try (InputStream in = is; OutputStream out = os) {
            long copied = 0;
            long copiedAfterHeapfull = 0;

            byte[] readBuf = new byte[DEF_BUF_SIZE];
            int offset = 0;
            // read returns how many bytes it filled, and only those are written, so a short last
            // chunk (for example 5,000 bytes of a 37,768-byte file after one 32 KB read) is not
            // padded.
            while ((offset = in.read(readBuf)) != -1) {
                out.write(readBuf, 0, offset);
                copied += offset;

                if (copied - copiedAfterHeapfull >= 1024* 1024) {
                    copiedAfterHeapfull = copied;
                }
            }
            // Set only after read reports end of input, so any IOException mid-copy returns false.
            ret = true;
        } catch(IOException e) {
            Log.e(TAG,"copyStream failed." + e.toString());
        }
        return ret;
    }
}
