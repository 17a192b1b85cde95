/*
 * Reuses the Xnxx page parsing unchanged, changing only the background resource and the subfolder
 * name.
 */
package com.drasavik.parser

class XvideosLinkParser(path: String) : XnxxLinkParser(path) {
    override val colorRes: Int = AppResourceIds.Drawables.background_xvideos

    override val subfolder = "Xvideos"
}
