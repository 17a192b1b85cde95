/*
 * Creates a PinterestParser for the given url through TaskFactory.
 */
package com.drasavik.parser

class PinterestTaskFactory : TaskFactory {
    override fun create(url: String): SiteParser {
        return PinterestParser(url)
    }
}
