package com.drasavik.parser

/**
 * Same player script as Xnxx, so only the icon and folder differ.
 */
class XvideosParser2(path: String) : XnxxParser2(path) {
    override val kind: Int = AppResourceIds.Drawables.background_xvideos

    override val subfolder = "Xvideos"
}
