package com.taldevex.jdbc;

// The log result set netJDBCNewRowSet.getLogResultSet returns; no member is called through it.
public interface jdbcILogResultSet
{
}
