/*
 * On a parse failure, stores the parser's page url under the error_url key, then logs to
 * Crashlytics whatever exception decorateException returns.
 */
package com.drasavik.parser

import com.crashlytics.android.Crashlytics
import io.reactivex.functions.Consumer

internal class ParseErrorConsumer(private val parser: SiteParser) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        val url: String = parser.pageUrl
        Crashlytics.setString("error_url", url)
        Crashlytics.logException(ParserManager.decorateException(parser, throwable, url))
    }
}
