/*
 * Maps url regexes to the task factories that ParserManager tests. Built-in patterns cover
 * Facebook posts, groups, events, videos and story pages, plus Instagram tv and post links. A
 * routed business service then adds its own handlers and is handed to ParserManager.
 */
package com.drasavik.parser

import com.alibaba.android.arouter.launcher.ARouter
import com.drasavik.lib_parser.router.DiffBusinessService
import java.util.regex.Pattern

class ParserRegistry : HashMap<Pattern, TaskFactory>() {

    init {
        // The leading (.*)? with DOTALL lets shared text that contains a link match, even across
        // line breaks. Each of these three patterns gets its own FacebookPostTaskFactory instance.
        put(Pattern.compile(
                "(.*)?https?://((www)|m)\\.facebook\\.com/.+/posts/.+",
                Pattern.DOTALL
        ), FacebookPostTaskFactory())
        put(Pattern.compile(
                "(.*)?https?://((www)|m)\\.facebook\\.com/groups/.+",
                Pattern.DOTALL
        ), FacebookPostTaskFactory())
        put(Pattern.compile(
                "(.*)?https?://((www)|m)\\.facebook\\.com/events/.+",
                Pattern.DOTALL
        ), FacebookPostTaskFactory())
        // Video links match only on the www host.
        put(
                Pattern.compile(
                        "(.*)?https?://www\\.facebook\\.com/.+/videos/.+",
                        Pattern.DOTALL
                ), OpenGraphTaskFactory()
        )
        // story.php links match only on the m host.
        put(
                Pattern.compile(
                        "(.*)?https?://m\\.facebook\\.com/story\\.php.+",
                        Pattern.DOTALL
                ), FacebookPageTaskFactory()
        )
        put(
                Pattern.compile(
                        "(.*)?https?://(www\\.)?instagram.com/(.*/)?(tv|p)/.*",
                        Pattern.DOTALL
                ), InstagramTaskFactory()
        )
        // Assigning the service here, during ParserManager's setup, is what keeps the non-null
        // assertions in findParser and supports from failing.
        val businessService: DiffBusinessService = ARouter.getInstance().build("/home/business_supported").navigation() as DiffBusinessService
        ParserManager.businessService = businessService
        val patternHandlers = businessService.getPatternHandlers()
        patternHandlers?.let { putAll(it) }
    }
}
