package com.drasavik.parser;

import java.util.List;

public interface MediaEntityDao {
    long[] insert(DownloadTask2... mediaList);

    /**
     * Returns the number of rows removed, matched by each entity's id.
     */
    int delete(DownloadTask2... mediaList);

    List<DownloadTask2> getAll();
}
