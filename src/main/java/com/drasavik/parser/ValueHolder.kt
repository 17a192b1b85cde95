package com.drasavik.parser

class ValueHolder {
    /**
     * value is a val initialised to null and never assigned, so it is always null.
     */
    val value: String? = null
}
