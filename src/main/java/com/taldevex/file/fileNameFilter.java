package com.taldevex.file;

import java.io.File;
import java.io.FilenameFilter;

// Accepts the file names that start with a prefix.
public class fileNameFilter implements FilenameFilter
{
    private final String m_Prefix;

    public fileNameFilter(String prefix) { m_Prefix = prefix; }

    /**
     * Case-sensitive: prefix "db" does not accept "DB1".
     */
    public boolean accept(File dir, String name) { return name.startsWith(m_Prefix); }
}
