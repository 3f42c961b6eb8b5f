/*
 * Wraps an ordered vector of apiColumnMetaData so that callers reach columns by 0-based index or
 * by label.
 */
package com.taldevex.api;

import java.io.Serializable;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

// The header of a result set: its columns' apiColumnMetaData, 0-based.
public class apiResultHeader implements Serializable
{
    private final collxnVector m_Columns;

    public apiResultHeader(collxnVector columns) { m_Columns = columns; }

    public apiColumnMetaData getResultMetaData(int index) { return (apiColumnMetaData) m_Columns.elementAt(index); }

    // 0-based index of the column labelled name (case-insensitive)
    public int getResultMetaData(String name) throws dbexcpException
    {
        // Labels are scanned in order and the first case-insensitive match wins, so with labels
        // "ID" and "Id" a search for "id" gives 0. When no label matches, error 86040 is raised
        // naming the label.
        for (int i = 0; i < m_Columns.size(); i++)
            if (getResultMetaData(i).getColumnLabel().equalsIgnoreCase(name))
                return i;
        throw new dbexcpException(86040, new Object[] { "column name", "getResultMetaData", "apiResultHeader", name });
    }

    public int getResultSetMetaDataColumnCount() { return m_Columns.size(); }
}
