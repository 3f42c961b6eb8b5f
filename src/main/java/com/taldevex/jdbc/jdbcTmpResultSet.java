package com.taldevex.jdbc;

import java.sql.ResultSetMetaData;

// A result set held in memory, without a statement (generated keys): rows and metadata are given to it.
public class jdbcTmpResultSet extends jdbcResultSet
{
    /**
     * Built with no header or statement; rows come only through appendRow.
     */
    public jdbcTmpResultSet() { super(null, null, 0); }

    public void appendRow(Object[] row) { m_Rows.addElement(row); }

    public void setMetaData(ResultSetMetaData md) { m_MetaData = md; }
}
