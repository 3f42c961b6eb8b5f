package com.taldevex.jdbc;

import com.taldevex.api.apiResultHeader;

// The result set of a UniSync "new row set" command. The engine has no such command
// (apiStatement.isNewUnisyncCommand() is false), so it reads like any jdbcResultSet.
public class jdbcNewRowSet extends jdbcResultSet
{
    /**
     * Adds nothing: header, statement and index go straight to jdbcResultSet.
     */
    public jdbcNewRowSet(apiResultHeader header, jdbcStatement stmt, int index) { super(header, stmt, index); }
}
