package com.drasavik.parser

/**
 * Resource ids that the parser and dialog code reads by kind; each points at R.
 */
object AppResourceIds {
    object Layouts {
        val dialog_resource_detected_drawer = R.layout.dialog_resource_detected_drawer
        val dialog_resource_not_found = R.layout.dialog_resource_not_found
    }

    object Ids {
        val detected_container_rl = R.id.detected_container_rl
        val download = R.id.download
        val ok = R.id.ok
        val resource_list = R.id.resource_list
        val title_rl = R.id.title_rl
    }

    object Strings {
        val select_at_least_one = R.string.select_at_least_one
        val start_download = R.string.start_download
    }

    object Styles {
        val ResourceNotFoundDialog = R.style.ResourceNotFoundDialog
    }

    /** Colour drawables, read as colours too (a parser's colorRes, a row's source colour, a background). */
    object Drawables {
        val background_buzz = R.drawable.background_buzz
        val background_mvp = R.drawable.background_mvp
        val background_facebook = R.drawable.background_facebook
        val background_pinterest = R.drawable.background_pinterest
        val background_tiktok = R.drawable.background_tiktok
        val background_twitter = R.drawable.background_twitter
        val background_xnxx = R.drawable.background_xnxx
        val background_xvideos = R.drawable.background_xvideos
        val background_instagram = R.drawable.background_instagram
        val white = R.color.white
    }

    object Dividers {
        val recycleview_divider = R.drawable.recycleview_divider
    }

    /** Tag key under which a download task carries its media entity. */
    object Keys {
        val task_media = R.id.task_media
    }
}
