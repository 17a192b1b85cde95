package com.drasavik.parser

/**
 * Posted when a link has been queued for parsing.
 */
class ParsingStartedEvent
