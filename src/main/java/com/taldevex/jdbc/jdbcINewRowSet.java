package com.taldevex.jdbc;

// A row set handed over in blocks with its updated rows (netJDBCNewRowSet); no member is called through it.
public interface jdbcINewRowSet
{
}
