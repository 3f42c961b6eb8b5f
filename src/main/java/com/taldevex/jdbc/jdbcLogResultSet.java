package com.taldevex.jdbc;

// A log result set over its reader.
public class jdbcLogResultSet implements jdbcILogResultSet
{
    private final jdbcILogReader m_Reader;

    /**
     * Keeps the reader as given; null is not rejected.
     */
    public jdbcLogResultSet(jdbcILogReader reader) { m_Reader = reader; }
}
