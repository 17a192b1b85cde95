/*
 * Lets a business module say which task factories it accepts and map URL patterns to task
 * factories.
 */
package com.drasavik.lib_parser.router

import com.drasavik.parser.TaskFactory
import com.drasavik.lib_base.router.DiffBusinessServiceBase
import java.util.regex.Pattern

interface DiffBusinessService: DiffBusinessServiceBase {
    fun acceptsTaskFactory(taskFactory: TaskFactory): Boolean
    fun getPatternHandlers(): Map<Pattern, TaskFactory>?
}
