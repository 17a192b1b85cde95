package com.drasavik.parser

/**
 * Posted when the player's controls are shown or hidden.
 */
data class ControllerShowEvent(val isShow: Boolean)
