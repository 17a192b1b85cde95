package com.drasavik.parser

/**
 * File kinds by extension (without the dot, any case). The type numbers are those DownloadFiles
 * names files by: 1 video, 2 image, 4 audio, 5 apk, 6 document, 7 text.
 */
object FileTypes {
    private val audio = setOf("mp3", "m4a", "aac", "wav", "ogg", "flac", "amr", "wma")
    private val video = setOf("mp4", "m4v", "3gp", "webm", "mkv", "avi", "mov", "flv", "wmv", "mpg", "mpeg")
    private val image = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
    private val document = setOf("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx")
    private val text = setOf("txt", "csv", "json", "xml")

    fun isAudio(extension: String) = extension.lowercase() in audio

    fun isVideo(extension: String) = extension.lowercase() in video

    fun isImage(extension: String) = extension.lowercase() in image

    fun isApk(extension: String) = extension.equals("apk", ignoreCase = true)

    fun isDocument(extension: String) = extension.lowercase() in document

    fun isText(extension: String) = extension.lowercase() in text

    /**
     * The extension, with its dot, given to a file of that type when no name says otherwise.
     */
    fun extensionOf(type: Int): String = when (type) {
        1 -> ".mp4"
        2 -> ".jpg"
        4 -> ".mp3"
        5 -> ".apk"
        6 -> ".pdf"
        7 -> ".txt"
        else -> ""
    }
}
