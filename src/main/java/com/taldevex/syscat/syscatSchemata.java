package com.taldevex.syscat;

import com.taldevex.dbexcp.dbexcpException;

// A row of the schemata catalog, selected by its key, the schema name (key 1).
public class syscatSchemata
{
    private String m_SchemaName;
    /**
     * Stays -1 until selectRow finds the name.
     */
    private int m_SchemaId = -1;

    public void putSchemaName(String name) { m_SchemaName = name; }

    /**
     * The key is ignored; the look-up always uses the name set by putSchemaName.
     */
    public boolean selectRow(int key) throws dbexcpException
    {
        m_SchemaId = syscatHeaderPage.getId(m_SchemaName);
        return m_SchemaId >= 0;
    }

    public int getSchemaId() { return m_SchemaId; }
}
