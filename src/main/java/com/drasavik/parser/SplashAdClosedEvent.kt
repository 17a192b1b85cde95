package com.drasavik.parser

/**
 * Posted when the splash ad is closed.
 */
class SplashAdClosedEvent
