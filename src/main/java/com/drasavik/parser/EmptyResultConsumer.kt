/*
 * Ignores the parsed list. It serves as the onNext handler at the end of a stream.
 */
package com.drasavik.parser

import io.reactivex.functions.Consumer

internal object EmptyResultConsumer : Consumer<List<MediaEntity>?> {
    override fun accept(mediaList: List<MediaEntity>?) {
    }
}
