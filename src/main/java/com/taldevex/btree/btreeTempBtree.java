package com.taldevex.btree;

// Temporary b-trees left from before the database was opened. The engine keeps no temporary index
// beyond its session, so none is left to drop.
public class btreeTempBtree
{
    /**
     * There is nothing to drop, so calls have no effect.
     */
    public static void dropAllBtrees() { }
}
