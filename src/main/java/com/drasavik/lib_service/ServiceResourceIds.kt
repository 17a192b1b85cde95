package com.drasavik.lib_service

import com.drasavik.allinone.video.downloader.R

/**
 * Resource ids that VDService reads; each points at R.
 */
object ServiceResourceIds {
    object Strings {
        val start_download = R.string.start_download
    }

    object Colors {
        val colorPrimary = R.color.colorPrimary
    }
}
