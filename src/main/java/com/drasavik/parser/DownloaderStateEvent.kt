/*
 * A marker event with no fields; TaskStatusListener posts it on connect and disconnect alike.
 */
package com.drasavik.parser

class DownloaderStateEvent
