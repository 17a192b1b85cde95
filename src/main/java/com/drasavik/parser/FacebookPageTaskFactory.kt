/*
 * Creates a FacebookPageParser for the given url through TaskFactory.
 */
package com.drasavik.parser

class FacebookPageTaskFactory : TaskFactory {
    override fun create(url: String): SiteParser {
        return FacebookPageParser(url)
    }
}
