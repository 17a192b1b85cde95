package com.drasavik.parser

/**
 * The parsers' kinds: each site's drawable, a colour, so ResourceHelper.getColor reads it too.
 */
object Drawables {
    val background_facebook = R.drawable.background_facebook
    val background_pinterest = R.drawable.background_pinterest
    val background_tiktok = R.drawable.background_tiktok
    val background_twitter = R.drawable.background_twitter
    val background_xnxx = R.drawable.background_xnxx
    val background_xvideos = R.drawable.background_xvideos
    val background_instagram = R.drawable.background_instagram
}
