package com.drasavik.parser

/**
 * Posted when a video is opened from the history list.
 */
class VideoClickedEvent
