package com.taldevex.jdbc;

// A source a jdbcLogResultSet reads from (netJDBCNewRowSet); no member is called through it.
public interface jdbcILogReader
{
}
