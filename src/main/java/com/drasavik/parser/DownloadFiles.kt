/*
 * Builds download file names and the folder they go in. The folder is resolved once and cached,
 * then reused on every later call. `createUniqueFileName` derives a base name in one of several
 * ways: from the URL with MIME and Content-Disposition hints, from a caller-given name, or from an
 * MD5 of the URL. It cleans that name of unsafe characters and then appends a timestamp suffix
 * until the name clashes with no existing file, no downloader temp file and nothing in
 * `usedFileNames`. `fileNameForType` picks the type code and a fallback MIME type from the URL's
 * extension before delegating to `createUniqueFileName`. `ResourceDetector` adds every returned
 * name to `usedFileNames`, so later calls avoid it.
 */
package com.drasavik.parser

import android.Manifest
import android.content.Context
import android.os.Environment
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import com.liulishuo.filedownloader.util.FileDownloadUtils
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

object DownloadFiles {

    /**
     * Holds the first resolved folder path; once set, it is returned for every later `source` and
     * `context`.
     */
    private var downloadDirCache: String? = null

    /**
     * Locks both the object and the class, so only one thread resolves the folder at a time.
     */
    @Synchronized
    fun getDownloadDir(context: Context, source: String = "Download"): String {
        var downloadDir: String? = null
        synchronized(DownloadFiles::class.java) {
            if (downloadDirCache.isNullOrEmpty()) {
                var downloadPath: File
                // Shared external storage is used only when it is mounted and write permission is
                // granted; otherwise the app-private `filesDir` is used.
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED && PermissionUtils.hasPermission(App.requireApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    downloadPath = File(Environment.getExternalStorageDirectory().toString() + "/VideoDownloader/" + source + "/")
                } else {
                    downloadPath = File(context.filesDir.absolutePath + "/VideoDownloader/" + source + "/")
                }
                if (!downloadPath.exists()) {
                    downloadPath.mkdirs()
                    // If the first `mkdirs` did not leave a directory, it is tried once more; the
                    // path is cached whether or not this succeeds.
                    if (!downloadPath.isDirectory) {
                        downloadPath.mkdirs()
                    }
                }
                downloadDirCache = downloadPath.absolutePath
            }
            downloadDir = downloadDirCache
        }
        return downloadDir!!
    }

    /**
     * Runs under the `ResourceDetector` class lock, so names are chosen one at a time even across
     * threads.
     */
    @Synchronized
    fun createUniqueFileName(
        context: Context,
        url: String,
        type: Int,
        mimeType: String?,
        contentDisposition: String?,
        fileName: String?,
        isMp3ByVideo: Boolean = false
    ): String {
        return synchronized(ResourceDetector::class.java) {
            var safeFileName: String
            // In this branch a caller-given name always wins, with the type's extension appended,
            // e.g. "clip" becomes "clip" + `extensionOf(type)`; the URL-derived name or the MD5 is
            // used only when no name is given.
            if (isMp3ByVideo) {
                var safe: String = if (fileName.isNullOrEmpty()) {
                    var name = guessFileName(url, mimeType, contentDisposition)
                    if (name.isNullOrEmpty()) {
                        name = md5(url + FileTypes.extensionOf(type))
                    }
                    name
                } else {
                    fileName + FileTypes.extensionOf(type)
                }
                safeFileName = sanitizeFileName(safe)
            } else {
                var fileTypeAdjustedFileName = guessFileName(url, mimeType, contentDisposition)
                if (fileTypeAdjustedFileName.isNullOrEmpty()) {
                    // With no name from the URL, the caller's name is used, or the URL's MD5 (32
                    // hex chars), followed by the type's extension.
                    val base = if (fileName.isNullOrEmpty()) md5(url) else sanitizeFileName(fileName)
                    fileTypeAdjustedFileName = base + FileTypes.extensionOf(type)
                } else {
                    // A URL-derived name under 10 characters gets the caller's name as a prefix,
                    // e.g. "My Song" and "a.mp4" give "My-Song_a.mp4".
                    if (!fileName.isNullOrEmpty() && fileTypeAdjustedFileName.length < 10) {
                        fileTypeAdjustedFileName =
                            sanitizeFileName(fileName) + "_" + sanitizeFileName(fileTypeAdjustedFileName)
                    } else {
                        fileTypeAdjustedFileName = sanitizeFileName(fileTypeAdjustedFileName)
                    }
                }
                safeFileName = fileTypeAdjustedFileName
            }
            // Names over 200 characters keep only their last 100 characters, which preserves the
            // extension. This comes before the checks below, so the shortened name is the one
            // checked.
            if (safeFileName.length > 200) {
                safeFileName = safeFileName.substring(safeFileName.length - 100, safeFileName.length)
            }
            var f = File(getDownloadDir(context), safeFileName)
            var dlFile =
                File(FileDownloadUtils.getTempPath(f.absolutePath))
            // The name is split at its first dot, so "a.b.mp4" keeps "a" as the stem and ".b.mp4"
            // as the suffix.
            val suffix = f.name.substring(f.name.indexOf("."), f.name.length)
            val nameWithoutSuffix = f.name.substring(0, f.name.indexOf("."))
            var i = 0
            // A name counts as taken if the final file exists, if FileDownloader's temp file for
            // that path exists, or if the name was already handed out; each retry inserts "_" plus
            // the current millis plus the attempt count before the suffix.
            while (f.exists() || dlFile.exists() || usedFileNames.contains(f.name)) {
                f = File(
                    getDownloadDir(context),
                    nameWithoutSuffix + "_${System.currentTimeMillis() + i}" + suffix
                )
                dlFile =
                    File(FileDownloadUtils.getTempPath(f.absolutePath))
                if (!f.exists() && !dlFile.exists() && !usedFileNames.contains(f.name)) {
                    safeFileName = f.name
                    break
                }
                i++
            }
            safeFileName
        }
    }


    /**
     * Starts from `URLUtil.guessFileName`, then makes the extension agree with `mimeType` when one
     * is given. For example, "video.bin" with "video/mp4" becomes "video.mp4". If the extension
     * already maps to `mimeType`, the name stays the same. If `mimeType` maps to no extension, the
     * guessed name is kept. Only the text after the first dot counts as the extension, so
     * "my.clip.mp4" with "video/mp4" becomes "my.mp4".
     */
    private fun guessFileName(url: String, mimeType: String?, contentDisposition: String?): String {
        var fileTypeAdjustedFileName = URLUtil.guessFileName(url, contentDisposition, mimeType)
        val dotIndex = fileTypeAdjustedFileName.indexOf('.')
        if (mimeType != null && mimeType.isNotEmpty()
            && dotIndex > 1 && dotIndex < fileTypeAdjustedFileName.length
        ) {
            val mimeTypeMap = MimeTypeMap.getSingleton()
            val name = fileTypeAdjustedFileName.substring(0, dotIndex)
            var ext: String? = fileTypeAdjustedFileName.substring(dotIndex + 1)
            val mapExt = mimeTypeMap.getMimeTypeFromExtension(ext)
            if (mimeType != mapExt) {
                ext = mimeTypeMap.getExtensionFromMimeType(mimeType)
                if (ext != null && ext != fileTypeAdjustedFileName.substring(dotIndex + 1)) {
                    fileTypeAdjustedFileName = "$name.$ext"
                }
            } else fileTypeAdjustedFileName = "$name.$ext"
        }
        return fileTypeAdjustedFileName
    }

    /**
     * Derives the extension and its MIME type from the URL itself and uses the application
     * context.
     */
    fun getFileNameFromUrl(url: String, fileName: String?): String {
        val fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url)
        val mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl)
        val context = App.requireApplication()

        return fileNameForType(fileExtensionFromUrl, mimeTypeFromExtension, context, url, fileName)
    }

    /**
     * The first matching extension check wins. Audio, video, image and text fall back to a MIME
     * type built as "<kind>/<ext>" when none is known. APK always uses the package-archive type,
     * and documents pass `mimeType` through unchanged. Any other extension gets "unknown_" plus a
     * random UUID. That name skips `createUniqueFileName`, so it has no extension and no clash
     * check.
     */
    fun fileNameForType(fileExtensionFromUrl: String, mimeType: String?, context: Context, resourceUrl: String, fileName: String?) =
        when {
            FileTypes.isAudio(fileExtensionFromUrl) -> {
                createUniqueFileName(
                    context, resourceUrl,
                    4,
                    if (mimeType.isNullOrEmpty()) {
                        "audio/$fileExtensionFromUrl"
                    } else {
                        mimeType
                    },
                    null,
                    fileName
                )
            }
            FileTypes.isVideo(fileExtensionFromUrl) -> {
                createUniqueFileName(
                    context, resourceUrl,
                    1,
                    if (mimeType.isNullOrEmpty()) {
                        "video/$fileExtensionFromUrl"
                    } else {
                        mimeType
                    },
                    null,
                    fileName
                )
            }
            FileTypes.isImage(fileExtensionFromUrl) -> {
                createUniqueFileName(
                    context, resourceUrl,
                    2,
                    if (mimeType.isNullOrEmpty()) {
                        "image/$fileExtensionFromUrl"
                    } else {
                        mimeType
                    },
                    null,
                    fileName
                )
            }
            FileTypes.isApk(fileExtensionFromUrl) -> {
                createUniqueFileName(
                    context, resourceUrl,
                    5,
                    "application/vnd.android.package-archive", null, fileName
                )
            }
            FileTypes.isDocument(fileExtensionFromUrl) -> {
                createUniqueFileName(
                    context, resourceUrl, 6, mimeType, null, fileName
                )
            }
            FileTypes.isText(fileExtensionFromUrl) -> {
                createUniqueFileName(
                    context, resourceUrl,
                    7,
                    if (mimeType.isNullOrEmpty()) {
                        "text/$fileExtensionFromUrl"
                    } else {
                        mimeType
                    }, null, fileName
                )
            }
            else -> {
                "unknown_${UUID.randomUUID()}"
            }
        }


    /**
     * MD5 hex digest of the string, or an empty string for null.
     */
    fun md5(string: String?): String {
        if (string == null) {
            return ""
        }
        return try {
            val md5 = MessageDigest.getInstance("MD5")
            // Hashes the whole UTF-8 encoding of the string.
            md5.update(string.toByteArray(charset("UTF-8")), 0, string.toByteArray(charset("UTF-8")).size)
            hex(md5.digest())
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Each byte becomes two lowercase hex characters, so a 16-byte MD5 digest yields 32
     * characters.
     */
    private fun hex(array: ByteArray): String {
        val sb = StringBuffer(array.size * 2)
        for (b in array) {
            appendHex(sb, b)
        }
        return sb.toString()
    }

    /**
     * Writes the high nibble first; masking with 0x0f undoes sign extension, so byte -1 gives
     * "ff".
     */
    private fun appendHex(sb: StringBuffer, b: Byte) {
        sb.append("0123456789abcdef"[b.toInt() shr 4 and 0x0f]).append("0123456789abcdef"[b.toInt() and 0x0f])
    }

    /**
     * Dots are left alone, so extensions survive. Double quotes are dropped, apostrophes become
     * underscores, and the other listed characters become hyphens; e.g. "a b/c?" gives "a-b-c-".
     */
    fun sanitizeFileName(str: String): String {
        return str.replace("?", "-").replace("*", "-").replace("$", "-")
            .replace("&", "-").replace("\"", "")
            .replace("/", "-")
            .replace(":", "-")
            .replace(" ", "-")
            .replace("<", "-")
            .replace(">", "-")
            .replace("|", "-")
            .replace("'", "_")
    }

    /**
     * Filled by `ResourceDetector.addResource` and read by the uniqueness loop above; names are
     * never removed.
     */
    val usedFileNames = mutableSetOf<String>()
}
