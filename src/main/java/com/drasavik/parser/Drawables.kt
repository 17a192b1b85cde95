package com.drasavik.parser

/**
 * The parsers' kinds: each site's colour resource, read with ResourceHelper.getColor.
 */
object Drawables {
    val background_facebook = R.color.background_facebook
    val background_pinterest = R.color.background_pinterest
    val background_tiktok = R.color.background_tiktok
    val background_twitter = R.color.background_twitter
    val background_xnxx = R.color.background_xnxx
    val background_xvideos = R.color.background_xvideos
}
