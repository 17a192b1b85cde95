package com.drasavik.parser

import android.webkit.MimeTypeMap

object MediaTypeUtils {
    /**
     * The media kind of a link or file from its extension: 1 video, 2 image, 0 anything else.
     */
    @JvmStatic
    fun getMediaType(path: String): Int {
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path)) ?: return 0
        return if (type.startsWith("video/")) 1 else if (type.startsWith("image/")) 2 else 0
    }
}
