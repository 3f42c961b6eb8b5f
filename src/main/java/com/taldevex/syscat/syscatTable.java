package com.taldevex.syscat;

// A table of the catalog, by its id (-1 when the catalog does not have it).
public class syscatTable
{
    private final int m_TableId;

    /**
     * Package-private; an id of -1 means the catalog has no such table.
     */
    syscatTable(int tableId) { m_TableId = tableId; }

    public int getTableId() { return m_TableId; }
}
