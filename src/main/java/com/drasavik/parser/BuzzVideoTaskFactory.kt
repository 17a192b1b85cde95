/*
 * Creates a BuzzVideoParser for the given url through TaskFactory.
 */
package com.drasavik.parser

class BuzzVideoTaskFactory : TaskFactory {
    override fun create(url: String): SiteParser {
        return BuzzVideoParser(url)
    }
}
