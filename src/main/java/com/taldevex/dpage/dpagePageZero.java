package com.taldevex.dpage;

import com.taldevex.cache.cacheCorePage;

// Page 0 of a database file: create-in-progress mark (offset 0), format version (4), page size in K (8).
public class dpagePageZero extends cacheCorePage
{
    public int getDbCreateInProgress() { return getInt(0); }

    /**
     * Offsets 0, 4 and 8 are fixed; moving one makes existing files read wrongly.
     */
    public void putDbCreateInProgress(int mark) { putInt(0, mark); }

    public int getDbVersion() { return getInt(4); }

    public void putDbVersion(int version) { putInt(4, version); }

    /**
     * In K, not bytes: a file of 4096-byte pages holds 4.
     */
    public int getFilePageSize() { return getInt(8); }

    public void putFilePageSize(int sizeInK) { putInt(8, sizeInK); }
}
