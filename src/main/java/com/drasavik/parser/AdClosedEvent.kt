package com.drasavik.parser

/**
 * Posted when the interstitial ad is closed.
 */
class AdClosedEvent
