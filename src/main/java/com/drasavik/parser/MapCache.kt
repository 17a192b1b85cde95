package com.drasavik.parser

/**
 * The in-memory indexes of MediaTaskManager and ParserManager: a plain hash map.
 */
class MapCache<K, V> : HashMap<K, V>()
