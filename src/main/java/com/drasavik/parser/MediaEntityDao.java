/*
 * Declares batch insert, batch delete and read-all operations for MediaEntity rows.
 */
package com.drasavik.parser;

import java.util.List;

public interface MediaEntityDao {
    long[] insert(MediaEntity... mediaList);

    int delete(MediaEntity... mediaList);

    List<MediaEntity> getAll();
}
