/*
 * Drives databases through create, open, close and delete in a temporary home folder, which is set
 * as the database.home system property before each test. The tests check page zero of the .dbn
 * file, the database lock, the session left on the test thread and the codes of refused opens. The
 * close helper installs a session on the test thread before closing and then removes it without a
 * checkpoint.
 */
package com.taldevex.database;

import static org.junit.jupiter.api.Assertions.*;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;
import com.taldevex.util.utilUpgrade;
import java.io.File;
import java.io.RandomAccessFile;
import java.sql.Connection;
import java.sql.DriverManager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class databaseLifecycleTest
{
    @TempDir File home;

    @BeforeEach
    void setHome() { System.setProperty("database.home", home.getPath()); }

    // page zero: create-in-progress mark, version, page size in K
    private int[] pageZero(String name) throws Exception
    {
        // Reads the first three ints of <name>.dbn; after a finished create they are 0, the
        // database version and 4.
        try (RandomAccessFile f = new RandomAccessFile(new File(home, name + ".dbn"), "r"))
        { return new int[] { f.readInt(), f.readInt(), f.readInt() }; }
    }

    private static database db(String name) { return databaseManager.getDatabaseManager().getDatabase(name); }

    private static void close(String name) throws dbexcpException
    {
        sessionManager.getSessionManager().addSession(name);
        db(name).closeDatabase();
        sessionManager.getSessionManager().deleteSession(false);
    }

    @Test
    void createOpenLockCloseDelete() throws Exception
    {
        System.setProperty("debug.log", "true");
        // debug.log is set only around the create, so the create writes demo_Debug.log and later
        // steps run without debug output.
        try { databaseManager.createDatabase("demo"); }
        finally { System.clearProperty("debug.log"); }
        int[] current = { 0, db("demo").getDbVersion(), 4 };
        assertArrayEquals(current, pageZero("demo"));
        assertTrue(new File(home, "demo_Debug.log").exists());

        databaseManager.openDatabase("demo", false, true);
        assertTrue(databaseManager.isDatabaseOpen("demo"));
        // While demo is open its lock is held, so a second SystemLock on the same name fails with
        // 2014.
        assertEquals(2014, assertThrows(dbexcpException.class, () -> new SystemLock("demo", home.getPath())).getErrorCode());

        // the last connection's close closes the database and releases the lock
        try (Connection c = DriverManager.getConnection("jdbc:pointbase:embedded:demo", "ADMIN", "pw"))
        { c.createStatement().executeUpdate("CREATE TABLE t (i INT)"); }
        assertFalse(databaseManager.isDatabaseOpen("demo"));
        assertTrue(new File(home, "demo.script").exists());

        // reopen with recovery: the engine replays its files, no upgrade step runs on a current database
        databaseManager.openDatabase("demo", false, true);
        assertTrue(databaseManager.isDatabaseOpen("demo"));
        assertArrayEquals(current, pageZero("demo"));
        // Opening with recovery leaves no session on the test thread.
        assertNull(sessionManager.getCurrentSession());

        close("demo");
        assertFalse(databaseManager.isDatabaseOpen("demo"));
        databaseManager.deleteDatabase("demo");
        // After the delete the home folder is empty, so the engine files, the page file and the
        // debug log are all gone.
        assertArrayEquals(new String[0], home.list());
    }

    @Test
    void missingAndUnfinishedDatabasesDoNotOpen() throws Exception
    {
        // A name with no files is refused with 50007, and the failed open still leaves no session
        // behind.
        assertEquals(50007, assertThrows(dbexcpException.class, () -> databaseManager.openDatabase("nosuch", false, true)).getErrorCode());
        assertNull(sessionManager.getCurrentSession());

        databaseManager.createDatabase("half");
        close("half");
        // Writing 1 over the first int sets page zero's create-in-progress mark, so the open that
        // follows leaves half closed without throwing.
        try (RandomAccessFile f = new RandomAccessFile(new File(home, "half.dbn"), "rw")) { f.writeInt(1); }
        databaseManager.openDatabase("half", false, true);
        assertFalse(databaseManager.isDatabaseOpen("half"));
        while (new File(home, "half.lck").length() < 4) Thread.sleep(10); // its lock's heartbeat writes before the folder goes
    }

    @Test
    void upgradeUnitLeavesNoSessionOrTransaction() throws Exception
    {
        databaseManager.createDatabase("upg");
        int[] before = pageZero("upg");
        utilUpgrade u = new utilUpgrade("upg");
        // start leaves a session with a transaction listed on the XA manager; end must clear both
        // while keeping the database open.
        u.start();
        assertNotNull(db("upg").getTxnManager().getXAManager().getTxnList());
        u.end();
        assertNull(sessionManager.getCurrentSession());
        assertNull(db("upg").getTxnManager().getXAManager().getTxnList());
        assertTrue(databaseManager.isDatabaseOpen("upg"));
        close("upg");
        databaseManager.openDatabase("upg", false, true);
        assertTrue(databaseManager.isDatabaseOpen("upg"));
        // Page zero is unchanged after the reopen, so opening this database wrote no upgrade step
        // into it.
        assertArrayEquals(before, pageZero("upg"));
        close("upg");
    }

    @Test
    void serverOpensOneDatabase() throws Exception
    {
        databaseManager.createDatabase("srv");
        sessionManager.getSessionManager().setServerFlag(true);
        // With the server flag set and srv open, opening another name fails with 50008. The
        // finally resets the flag on the shared manager so later tests are not affected.
        try { assertEquals(50008, assertThrows(dbexcpException.class, () -> databaseManager.openDatabase("other", false, true)).getErrorCode()); }
        finally { sessionManager.getSessionManager().setServerFlag(false); close("srv"); }
    }
}
