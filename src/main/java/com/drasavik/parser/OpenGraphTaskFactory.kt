/*
 * Creates an OpenGraphParser for the given url through TaskFactory.
 */
package com.drasavik.parser

class OpenGraphTaskFactory : TaskFactory {
    override fun create(url: String): SiteParser {
        return OpenGraphParser(url)
    }
}
