/*
 * Moves a database written by an older release forward one step at a time. The catalog steps write
 * ids into the catalog header page through syscatHeaderPage.putId, while each later step only
 * stores its target version number in page zero, and the matching Needed check reads that stored
 * number back and compares it with the target.
 */
package com.taldevex.cdbase;

import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpagePageZero;
import com.taldevex.dpage.dpagePageZeroFactory;
import com.taldevex.syscat.syscatHeaderPage;

// Upgrades of a database written by an older version, on the current database: the catalog steps change
// its header page, the later steps record the version reached in page zero.
public class cdbaseCommand
{
    public static void upgradeCatalog(String dbname) throws dbexcpException { syscatHeaderPage.putId("POINTBASE.SYSTABLES", 2); }

    //views (table 27) lost column ISINSERTABLE in 4.1
    public static void convertViewTables(String dbname) throws dbexcpException { syscatHeaderPage.putId("27.ISINSERTABLE", -1); }

    public static void upgradeTo4_2(String dbname) throws dbexcpException { syscatHeaderPage.putId("PUBLIC", syscatHeaderPage.PUBLIC_SCHEMA_ID); }

    /**
     * True while the version in page zero is below 43; a database already at 44 answers false here
     * and for 4.4, but true for 4.5 and 4.6.
     */
    public static boolean upgradeTo4_3_Needed() throws dbexcpException { return version() < 43; }

    public static void upgradeTo4_3(String dbname, Object arg) throws dbexcpException { setVersion(43); }

    public static boolean upgradeTo4_4_Needed() throws dbexcpException { return version() < 44; }

    public static void upgradeTo4_4(String dbname, Object arg) throws dbexcpException { setVersion(44); }

    public static boolean upgradeTo4_5_Needed(String dbname) throws dbexcpException { return version() < 45; }

    public static void upgradeTo4_5(String dbname, Object arg) throws dbexcpException { setVersion(45); }

    public static boolean upgradeTo4_6_Needed(String dbname) throws dbexcpException { return version() < 46; }

    public static void upgradeTo4_6(String dbname, Object arg) throws dbexcpException { setVersion(46); }

    private static int version() throws dbexcpException
    {
        dpagePageZero p = (dpagePageZero) cacheManager.getCacheManager().getPageZero(0, new dpagePageZeroFactory(), false);
        p.releasePage();
        return p.getDbVersion();
    }

    /**
     * Fetches page zero from the cache, writes the new version at offset 4, releases the page and
     * then passes it to forceWrite.
     */
    private static void setVersion(int version) throws dbexcpException
    {
        cacheManager cm = cacheManager.getCacheManager();
        dpagePageZero p = (dpagePageZero) cm.getPageZero(0, new dpagePageZeroFactory(), false);
        p.putDbVersion(version);
        p.releasePage();
        cm.forceWrite(p);
    }
}
