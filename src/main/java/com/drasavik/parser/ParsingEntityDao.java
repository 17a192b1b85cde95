package com.drasavik.parser;

import java.util.List;

/**
 * The parse rows (table ParsingEntity) of MediaDatabase.
 */
public interface ParsingEntityDao {
    long[] insert(ResourceParseState... objects);

    void delete(ResourceParseState... objects);

    void update(ResourceParseState... objects);

    List<ResourceParseState> getAll();
}
