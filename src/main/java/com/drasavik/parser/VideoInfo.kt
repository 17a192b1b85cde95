package com.drasavik.parser

/**
 * The internal constructor keeps creation within the module. The class does not state the unit of
 * duration.
 */
class VideoInfo internal constructor(
    /**
     * Returns the website of this video
     *
     * @return the website
     */
    val website: String,
    /**
     * Returns the title of this video
     *
     * @return the title
     */
    val title: String,
    /**
     * Returns the description of this video
     *
     * @return the description
     */
    val description: String?,
    /**
     * Returns the URL of this video
     *
     * @return the URL
     */
    val url: String,
    /**
     * Returns the duration of this video
     *
     * @return the duration
     */
    val duration: Int
) {

    companion object {
        private const val TYPE_ONE = 1
        private const val TYPE_TWO = 2
    }

}
