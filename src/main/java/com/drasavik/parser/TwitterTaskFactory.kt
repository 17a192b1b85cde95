/*
 * Creates a TwitterParser for the given url through TaskFactory.
 */
package com.drasavik.parser

class TwitterTaskFactory : TaskFactory {
    override fun create(url: String): SiteParser {
        return TwitterParser(url)
    }
}
