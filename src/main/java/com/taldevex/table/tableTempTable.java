package com.taldevex.table;

// Temporary tables left from before the database was opened. The engine's temporary tables live only
// as long as their session, so none is left to drop.
public class tableTempTable
{
    /**
     * Does nothing; no table is left.
     */
    public static void dropAllTables() { }
}
