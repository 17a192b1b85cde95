/*
 * Creates an InstagramParser for the given url through TaskFactory.
 */
package com.drasavik.parser

class InstagramTaskFactory : TaskFactory {
    override fun create(url: String): SiteParser {
        return InstagramParser(url)
    }
}
