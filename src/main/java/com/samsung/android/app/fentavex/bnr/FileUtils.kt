/*
 * Moves and copies backup files between app-local directories and Storage Access Framework
 * document URIs. moveUrisToDir maps each source document id onto a local path, copies it through
 * copyUriToFile and then deletes the source. copyFileToDirUri goes the other way: it creates a
 * document per file with createFile and fills it through copyFileToFileUri. Every byte copy ends
 * in copyStream, which closes both streams it is given. Failures are logged and reported as false
 * or a count of 0, except an UncaughtNotifyException that ExceptionThrowCondition.isThrowCondition
 * accepts, which is rethrown.
 */
package com.samsung.android.app.fentavex.bnr

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.util.Log
import com.cyrerel.common.exceptionhandler.ExceptionThrowCondition
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.wrapper.ContentResolverWrapper
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale

object FileUtils {
    private const val TAG = "BnrUtils"

    private const val K_BYTE = 1024L
    private const val MEGABYTE = K_BYTE * K_BYTE
    /**
     * Copy buffer of 32 * 1024 = 32768 bytes.
     */
    private const val DEF_BUF_SIZE = K_BYTE.toInt() * 32

    fun getPathUris(uriStrings: List<String>?): List<Uri> {
        val uris = arrayListOf<Uri>()
        // A null or empty list gives an empty result, never null.
        if (!uriStrings.isNullOrEmpty()) {
            uriStrings.forEach { uri ->
                uris.add(Uri.parse(uri))
            }
        }
        Log.w(TAG, "getPathUris = ${uris.size}")
        return uris
    }

    fun cleanUpHomePathFiles(homeDir: File) {
        if (!homeDir.isDirectory) {
            return
        }
        val files = homeDir.listFiles() ?: return
        try {
            // Only direct children are deleted, and File.delete fails on a non-empty subdirectory,
            // so nested content stays. A SecurityException stops the loop at that file.
            for (file in files) {
                file.delete()
            }
        } catch (e: SecurityException) {
            Log.e(TAG, "cleanUpHomePathFiles failed.$e")
        }
    }

    fun moveUrisToDir(context: Context, baseUri: Uri, srcUris: Collection<Uri>, dstDir: File): Int {
        // baseUri may be either a document URI or a tree URI.
        val srcDocId = when (DocumentsContract.isDocumentUri(context, baseUri)) {
            true -> DocumentsContract.getDocumentId(baseUri)
            else -> DocumentsContract.getTreeDocumentId(baseUri)
        }
        val dstDirPath = dstDir.absolutePath
        Log.w(
            TAG,
            String.format(Locale.ENGLISH, "moveUrisToDir src[%s] > dst[%s]", srcDocId, dstDirPath)
        )

        var count = 0
        for (srcUri in srcUris) {
            if (!DocumentsContract.isDocumentUri(context, srcUri)) {
                continue
            }
            val docId = DocumentsContract.getDocumentId(srcUri)
            // Replaces the first literal occurrence of the base id with the destination path. For
            // example, base id primary:Backup, id primary:Backup/a/b.txt and dstDirPath /data/x
            // give /data/x/a/b.txt. Escaping stops characters in the id from acting as regex
            // syntax.
            val newFilePath = docId.replaceFirst(Regex(Regex.escape(srcDocId)), dstDirPath)
            val newFile = File(newFilePath)
            // Rejects results that resolve outside dstDir, such as ids with .. segments, or ids
            // that lack the base id and so stay unchanged.
            if (!isInsideDir(dstDir, newFile)) {
                Log.w(
                    TAG,
                    String.format(Locale.ENGLISH, "moveUrisToDir skip path outside dst [%s]", docId)
                )
                continue
            }
            val parentFile: File = newFile.parentFile ?: continue
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            }
            // A failed copy leaves the source in place, so the source is deleted only after a
            // complete copy.
            val copyOk = copyUriToFile(context, srcUri, newFile)
            if (!copyOk) {
                continue
            }
            try {
                val succeeded: Boolean = DocumentsContract.deleteDocument(context.contentResolver, srcUri)
                // count covers only files that were both copied and deleted. A copy whose delete
                // fails or throws stays in dstDir but is not counted.
                if (copyOk && succeeded) {
                    count += 1
                }
            } catch (fileNotFoundException: FileNotFoundException) {
                Log.w(
                    TAG,
                    String.format(Locale.ENGLISH,
                        "moveUrisToDir delete FileNotFoundException [%s]", docId),
                    fileNotFoundException
                )
            }
        }

        Log.w(TAG, "moveUrisToDir done. $count files moved")
        return count
    }

    private fun isInsideDir(dir: File, file: File): Boolean {
        return try {
            // Canonical paths resolve .. and symbolic links before the prefix test. If a path
            // cannot be resolved, the file is treated as outside.
            val dirPath = dir.canonicalPath
            // The trailing separator stops a sibling such as /data/x2 from matching /data/x, and
            // dstDir itself does not count as inside.
            val prefix = if (dirPath.endsWith(File.separator)) dirPath else dirPath + File.separator
            file.canonicalPath.startsWith(prefix)
        } catch (e: IOException) {
            Log.e(TAG, "isInsideDir failed.$e")
            false
        }
    }

    fun copyUriToFile(context: Context, srcUri: Uri, dstFile: File?): Boolean {
        var ret = false
        try {
            // ret becomes true only when copyStream reaches the end of input, and any exception
            // leaves it false.
            ContentResolverWrapper.openInputStream(context, srcUri).use { inputStream ->
                FileOutputStream(dstFile).use { outputStream ->
                    BufferedInputStream(inputStream).use { input ->
                        BufferedOutputStream(outputStream).use { output ->
                            ret = copyStream(input, output)
                        }
                    }
                }
            }
        } catch (e: UncaughtNotifyException) {
            if (ExceptionThrowCondition.isThrowCondition(e)) {
                throw e
            }
            Log.e(TAG, "copyUriToFile $srcUri" + "Exception $e")
        } catch (e: IOException) {
            Log.e(TAG, "copyUriToFile $srcUri" + "Exception $e")
        }

        return ret
    }

    fun copyFileToDirUri(context: Context, srcFile: File, dstUri: Uri): Int {
        if (srcFile.isDirectory) {
            // Directories are walked recursively but flattened: every file is created directly
            // under dstUri with its own name. The result is the number of files copied, and an
            // unlistable directory counts 0.
            return srcFile.listFiles()?.map { copyFileToDirUri(context, it, dstUri) }?.sum() ?: 0
        }

        val fileName = srcFile.name
        // If no document is created, nothing is copied for this file.
        val dstDir = createFile(context, dstUri, fileName) ?: return 0

        return copyFileToFileUri(context, srcFile, dstDir)
    }

    private fun copyFileToFileUri(context: Context, srcFile: File, dstUri: Uri): Int {
        var copied = 0

        try {
            BufferedOutputStream(ContentResolverWrapper.openOutputStream(context, dstUri)).use {
                // Gives 1 for a complete copy and 0 otherwise, so copyFileToDirUri can sum the
                // results.
                copied = if (copyFileToStream(srcFile, it)) 1 else 0
            }
        } catch (e: UncaughtNotifyException) {
            if (ExceptionThrowCondition.isThrowCondition(e)) {
                throw e
            }
            Log.w(
                TAG,
                String.format(Locale.ENGLISH, "Failed copyFileToFileUri src[%s], dst[%s]", srcFile, dstUri) + e
            )
        } catch (e: IOException) {
            Log.w(
                TAG,
                String.format(Locale.ENGLISH, "Failed copyFileToFileUri src[%s], dst[%s]", srcFile, dstUri) + e
            )
        }

        return copied
    }

    fun createFile(context: Context, parentUri: Uri, fileName: String): Uri? {
        var createdUri: Uri? = null

        val resolver = context.contentResolver
        try {
            // The result is null when createDocument throws FileNotFoundException, and also when
            // createDocument itself returns null.
            createdUri = DocumentsContract.createDocument(resolver, parentUri, "", fileName)
        } catch (fileNotFoundException: FileNotFoundException) {
            Log.e(TAG, "Failed createFile$fileNotFoundException")
        }
        Log.w(TAG, "createFile : $fileName, Document Uri : $parentUri, Created directory Uri : $createdUri")
        return createdUri
    }

    fun copyFileToStream(srcFile: File, outputStream: OutputStream): Boolean {
        var ret = false
        try {
            // From here on copyStream closes outputStream, whether or not the copy succeeds, so
            // the caller must not reuse it.
            BufferedInputStream(FileInputStream(srcFile)).use { inputStream ->
                ret = copyStream(inputStream, outputStream)
            }
        } catch (e: IOException) {
            Log.e(TAG, "Failed copyFileToStream : ${srcFile.name}$e")
        }
        Log.w(
            TAG,
            "copyFileBufferedIO result :$ret, srcFile : ${srcFile.absolutePath}(${srcFile.length()})"
        )
        return ret
    }

    fun copyStream(input: InputStream, output: OutputStream): Boolean {
        var ret = false
        var lastManaged = 0L
        try {
            // Both streams are closed on every exit, including a failed read or write.
            input.use { inputStream ->
                output.use { outputStream ->
                    val buf = ByteArray(DEF_BUF_SIZE)
                    // A Long total lets files over 2 GiB be counted without overflow.
                    var bytesTotal: Long = 0
                    while (true) {
                        val size = inputStream.read(buf)
                        // read returns -1 only at the end of input, and that is the only path that
                        // marks the copy complete. A read of 0 bytes just loops again.
                        if (size == -1) {
                            ret = true
                            break
                        }
                        outputStream.write(buf, 0, size)
                        bytesTotal += size
                        // Marks progress in steps of one megabyte
                        if (bytesTotal - lastManaged >= MEGABYTE) {
                            // With full 32768-byte reads, lastManaged moves to 1048576 after the
                            // 32nd read and to 2097152 after the 64th.
                            lastManaged = bytesTotal
                        }
                    }
                }
            }
        } catch (e: IOException) {
            Log.e(TAG, "copyStream failed.$e")
        }
        return ret
    }
}
