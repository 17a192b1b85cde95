package com.drasavik.parser

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileInputStream
import java.io.IOException

object FileTypeUtils {
    /**
     * Keys are hex prefixes of 20, 16 or 8 digits in mixed case; values are extension names that
     * the share methods pass to MimeTypeMap.
     */
    private val signatureMap = HashMap<String, String>()

    init {
        signatureMap["ffd8ffe000104a464946"] = "jpg"
        signatureMap["89504e470d0a1a0a0000"] = "png"
        signatureMap["47494638396126026f01"] = "gif"
        signatureMap["49492a00227105008037"] = "tif"
        signatureMap["424d228c010000000000"] = "bmp"
        signatureMap["424d8240090000000000"] = "bmp"
        signatureMap["424d8e1b030000000000"] = "bmp"
        signatureMap["41433130313500000000"] = "dwg"
        signatureMap["3c21444f435459504520"] = "html"
        signatureMap["3c21646f637479706520"] = "htm"
        signatureMap["48544d4c207b0d0a0942"] = "css"
        signatureMap["696b2e71623d696b2e71"] = "js"
        signatureMap["7b5c727466315c616e73"] = "rtf"
        signatureMap["38425053000100000000"] = "psd"
        signatureMap["46726f6d3a203d3f6762"] = "eml"
        signatureMap["d0cf11e0a1b11ae10000"] = "doc"
        signatureMap["d0cf11e0a1b11ae10000"] = "vsd"
        signatureMap["5374616E64617264204A"] = "mdb"
        signatureMap["252150532D41646F6265"] = "ps"
        signatureMap["255044462d312e350d0a"] = "pdf"
        signatureMap["2e524d46000000120001"] = "rmvb"
        signatureMap["464c5601050000000900"] = "flv"
        signatureMap["00000020667479706d70"] = "mp4"
        signatureMap["49443303000000002176"] = "mp3"
        signatureMap["000001ba210001000180"] = "mpg"
        signatureMap["3026b2758e66cf11a6d9"] = "wmv"
        signatureMap["52494646e27807005741"] = "wav"
        signatureMap["52494646d07d60074156"] = "avi"
        signatureMap["4d546864000000060001"] = "mid"
        signatureMap["504b0304140000000800"] = "zip"
        signatureMap["526172211a0700cf9073"] = "rar"
        signatureMap["235468697320636f6e66"] = "ini"
        signatureMap["504b03040a0000000000"] = "jar"
        signatureMap["4d5a9000030000000400"] = "exe"
        signatureMap["3c25402070616765206c"] = "jsp"
        signatureMap["4d616e69666573742d56"] = "mf"
        signatureMap["3c3f786d6c2076657273"] = "xml"
        signatureMap["494e5345525420494e54"] = "sql"
        signatureMap["7061636b616765207765"] = "java"
        signatureMap["406563686f206f66660d"] = "bat"
        signatureMap["1f8b0800000000000000"] = "gz"
        signatureMap["6c6f67346a2e726f6f74"] = "properties"
        signatureMap["cafebabe0000002e0041"] = "class"
        signatureMap["49545346030000006000"] = "chm"
        signatureMap["04000000010000001300"] = "mxp"
        signatureMap["504b0304140006000800"] = "docx"
        signatureMap["d0cf11e0a1b11ae10000"] = "wps"
        signatureMap["6431303a637265617465"] = "torrent"
        signatureMap["6D6F6F76"] = "mov"
        signatureMap["FF575043"] = "wpd"
        signatureMap["CFAD12FEC5FD746F"] = "dbx"
        signatureMap["2142444E"] = "pst"
        signatureMap["AC9EBD8F"] = "qdf"
        signatureMap["E3828596"] = "pwl"
        signatureMap["2E7261FD"] = "ram"
    }

    /**
     * 分享文件
     */
    @JvmStatic
    fun shareFile(context: Context?, filePath: String) {
        // A null context, an empty path or a missing file makes the call return silently, without
        // building an intent.
        if (context == null || TextUtils.isEmpty(filePath)) {
            return
        }
        val file = File(filePath)
        if (!file.exists()) {
            return
        }
        val uri = FileUriUtils.getUri(context, file)

        // 1.Create new intent
        val intent = Intent()
        // 2.Action
        intent.action = Intent.ACTION_SEND

        // 3.Category (default)
        intent.addCategory(Intent.CATEGORY_DEFAULT)

        // 4.Set file uri
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // These grants let the receiving app open the content URI, which it could not read without
        // them.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        // 5.Set file type
        //根据file的后缀名获得对应的mimeType
        val end = MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)
        // getFileExtensionFromUrl takes the text after the last dot, so "/sdcard/a.jpg" gives
        // "jpg"; a name without a dot gives "" and so no type.
        var type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end)
        if (TextUtils.isEmpty(type)) {
            // Sniffing runs only after the extension fails: a header matching a key mapped to
            // "png" looks up "png" instead, and no match gives null and still no type.
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileType(filePath))
        }
        if (TextUtils.isEmpty(type)) {
            // Used as a last resort, so the chooser still offers apps that accept any type.
            type = "*/*"
        }
        intent.setDataAndType(uri, type)
        // NEW_TASK is set on both intents because the context may be the application rather than
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            val chooser = Intent.createChooser(intent, file.name)
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 分享文件到facebook
     */
    @JvmStatic
    fun shareToFacebook(context: Context?, filePath: String) {
        // Runs the same steps as shareFile, except that the intent is limited to one target
        // package below.
        if (context == null || TextUtils.isEmpty(filePath)) {
            return
        }
        val file = File(filePath)
        if (!file.exists()) {
            return
        }
        val uri = FileUriUtils.getUri(context, file)

        // 1.Create new intent
        val intent = Intent()
        // 2.Action
        intent.action = Intent.ACTION_SEND

        // 3.Category (default)
        intent.addCategory(Intent.CATEGORY_DEFAULT)

        // 4.Set file uri
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        // 5.Set file type
        //根据file的后缀名获得对应的mimeType
        val end = MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)
        var type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end)
        if (TextUtils.isEmpty(type)) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileType(filePath))
        }
        if (TextUtils.isEmpty(type)) {
            type = "*/*"
        }
        // setPackage limits resolution to this package, so the chooser lists only that app's
        // activities that accept the send.
        intent.setPackage("com.facebook.katana")
        intent.setDataAndType(uri, type)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            val chooser = Intent.createChooser(intent, file.name)
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 分享文件到instagram
     */
    @JvmStatic
    fun shareToInstagram(context: Context?, filePath: String) {
        // Runs the same steps as shareToFacebook, with a different target package.
        if (context == null || TextUtils.isEmpty(filePath)) {
            return
        }
        val file = File(filePath)
        if (!file.exists()) {
            return
        }
        val uri = FileUriUtils.getUri(context, file)

        // 1.Create new intent
        val intent = Intent()
        // 2.Action
        intent.action = Intent.ACTION_SEND

        // 3.Category (default)
        intent.addCategory(Intent.CATEGORY_DEFAULT)

        // 4.Set file uri
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        // 5.Set file type
        //根据file的后缀名获得对应的mimeType
        val end = MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)
        var type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end)
        if (TextUtils.isEmpty(type)) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileType(filePath))
        }
        if (TextUtils.isEmpty(type)) {
            type = "*/*"
        }
        intent.setPackage("com.instagram.android")
        intent.setDataAndType(uri, type)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            val chooser = Intent.createChooser(intent, file.name)
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @JvmStatic
    fun getFileType(filePath: String): String? {
        // Returns null when no signature in the map starts the header, in either case, including
        // the "null" header given for short files.
        val header = getFileHeader(filePath) ?: return null
        // The header is 20 uppercase hex digits, so a 20-digit key must equal all of it, while an
        // 8-digit key compares only the first 4 bytes. The first matching entry in HashMap
        // iteration order wins.
        return signatureMap.entries.firstOrNull { header.startsWith(it.key, ignoreCase = true) }?.value
    }

    /**
     * 根据文件路径获取文件头信息
     *
     * @param filePath 文件路径
     * @return 文件头信息
     */
    @JvmStatic
    fun getFileHeader(filePath: String): String? {
        // This stays null if opening or reading throws, which getFileType also reports as no type.
        var value: String? = null
        val file = File(filePath)
        // Files under 11 bytes, and missing files, get the string "null" instead of a header.
        if (file.exists() && file.length() >= 11) {
            var inputStream: FileInputStream? = null
            try {
                inputStream = FileInputStream(file)
                // 10 bytes become 20 hex digits, the length of the longest keys.
                val b = ByteArray(10)
                inputStream.read(b, 0, b.size)
                value = bytesToHex(b)
            } catch (e: Exception) {

            } finally {
                // The stream is closed in finally on every path, and a failing close is ignored.
                if (null != inputStream) {
                    try {
                        inputStream.close()
                    } catch (e: IOException) {

                    }

                }
            }
        } else {
            value = "null"
        }
        return value
    }

    /**
     * 字节数组转16进制字符串
     *
     * @param bytes 字节数组
     * @return 16进制字符串
     */
    private fun bytesToHex(bytes: ByteArray): String? {
        // Only an empty array returns null; getFileHeader always passes 10 bytes.
        if (null == bytes || bytes.size <= 0) {
            return null
        }
        val sb = StringBuilder()
        var byteHex: String
        for (i in bytes.indices) {
            // Masking with 0xFF drops sign extension: byte -1 becomes 255, which gives "ff" and
            // then "FF".
            byteHex = Integer.toHexString(bytes[i].toInt() and 0xFF)
            byteHex = byteHex.uppercase()
            // Single-digit values get a leading zero so that each byte takes two characters: 0x0A
            // gives "a", then "A", then "0A".
            if (byteHex.length < 2) {
                sb.append(0)
            }
            sb.append(byteHex)
        }
        return sb.toString()
    }

}
