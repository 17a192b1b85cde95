/*
 * Creates a TikTokParser for the given url through TaskFactory.
 */
package com.drasavik.parser

class TikTokTaskFactory : TaskFactory {
    override fun create(url: String): SiteParser {
        return TikTokParser(url)
    }
}
