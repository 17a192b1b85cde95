/*
 * A field-less marker that MediaTaskManager posts after a task begins, completes, or is deleted.
 */
package com.drasavik.parser

class TaskChangedEvent
