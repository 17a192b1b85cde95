package com.drasavik.parser

/**
 * Posted by RateManager when it will not show the rate dialog: the user has already rated, or has
 * cancelled it too often. Declares no members, so every instance carries no state at all.
 */
class RateDialogSkippedEvent
