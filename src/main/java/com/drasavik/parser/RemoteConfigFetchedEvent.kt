/*
 * Class with no fields; instances carry no data beyond their type.
 */
package com.drasavik.parser

class RemoteConfigFetchedEvent
