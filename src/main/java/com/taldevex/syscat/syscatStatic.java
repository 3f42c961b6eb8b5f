package com.taldevex.syscat;

import com.taldevex.dbexcp.dbexcpException;

// Look-ups in the current database's catalog (its header page).
public class syscatStatic
{
    public static syscatTable getTable(String schema, String table) throws dbexcpException
    {
        // Looks up the key "SCHEMA.TABLE", for example "PUBLIC.T". An absent name gives table id
        // -1.
        return new syscatTable(syscatHeaderPage.getId(schema + "." + table));
    }

    //-1 if the table has no such column
    public static int getColumnId(int tableId, String column) throws dbexcpException
    {
        // For example, column NAME of table 12 is stored under "12.NAME".
        return syscatHeaderPage.getId(tableId + "." + column);
    }
}
