/*
 * Opens a database file for page-sized random access and builds file paths under the configured
 * database home.
 */
package com.taldevex.file;

import com.taldevex.dbga.dbgaProperties;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

// A database file in database.home, read and written in pages of its page size.
public class fileDatabaseFile extends RandomAccessFile
{
    private final int m_PageSize;

    public fileDatabaseFile(File file, int pageSizeInK, String openMode) throws IOException
    {
        super(file, openMode);
        // Sizes come in kilobytes, so 4 gives a page of 4096 bytes.
        m_PageSize = pageSizeInK * 1024;
    }

    public int getPageSize() { return m_PageSize; }

    public static File getHomeDir() { return new File(dbgaProperties.getPropertiesDatabaseHome()); }

    /**
     * The name is lower-cased and given the .dbn suffix: Sales becomes sales.dbn under the home
     * directory.
     */
    public static File constructDatabaseFile(String name) { return new File(getHomeDir(), name.toLowerCase() + ".dbn"); }
}
