package com.taldevex.wal;

import com.taldevex.database.database;
import com.taldevex.dbga.dbgaProperties;

import org.hsqldb.Database;
import org.hsqldb.DatabaseManager;
import org.hsqldb.DatabaseType;
import org.hsqldb.persist.HsqlProperties;

import java.io.File;

// The engine's files of a database (<name>.properties, .script, .log, .data, .backup, .lobs, .tmp in
// database.home), where the engine keeps its data and its log. The engine database is opened by its
// first user (who becomes its admin) or by recovery; this closes it and deletes its files.
public class walManager
{
    /**
     * Every one of these is removed by deleteAllLogFiles.
     */
    private static final String[] m_EngineFiles = { ".properties", ".script", ".log", ".data", ".backup", ".lobs", ".tmp" };

    private File m_Path;

    /**
     * initialize must run before any other instance method, which all use m_Path.
     */
    public walManager(database db) { }

    public static String getEngineUrl(String dbname)
    {
        // With home /h, "Demo" gives jdbc:hsqldb:file:/h/demo;hsqldb.lock_file=false.
        return "jdbc:hsqldb:file:" + enginePath(dbname).getPath() + ";hsqldb.lock_file=false";
    }

    public void initialize(String dbname) { m_Path = enginePath(dbname); }

    //the engine database when open in this process; with open set, opens it if its files exist
    public Database getEngineDatabase(boolean open)
    {
        // A look-up only; this never opens the database.
        Database db = DatabaseManager.lookupDatabaseObject(DatabaseType.DB_FILE, m_Path.getPath());
        // Without a .properties file nothing is opened, so recovery never creates a new, empty
        // database.
        if (db == null && open && new File(m_Path.getPath() + ".properties").exists())
        {
            HsqlProperties props = new HsqlProperties();
            // The same lock setting as getEngineUrl, so both ways of opening agree.
            props.setProperty("hsqldb.lock_file", "false");
            db = DatabaseManager.getDatabase(DatabaseType.DB_FILE.value(), m_Path.getPath(), props);
        }
        return db;
    }

    //as SHUTDOWN
    public void shutdown() { close(Database.CLOSEMODE_NORMAL); }

    //as SHUTDOWN IMMEDIATELY
    public void shutdownForce() { close(Database.CLOSEMODE_IMMEDIATELY); }

    public void deleteAllLogFiles()
    {
        // The database is closed first, before its files are deleted.
        close(Database.CLOSEMODE_IMMEDIATELY);
        for (String ext : m_EngineFiles)
            delete(new File(m_Path.getPath() + ext));
    }

    private void close(int mode)
    {
        Database db = getEngineDatabase(false);
        if (db != null) db.close(mode);
    }

    private static void delete(File f)
    {
        // listFiles is null for a plain or missing file. Directories are emptied before their own
        // delete.
        File[] files = f.listFiles();
        if (files != null)
            for (File c : files) delete(c);
        f.delete();
    }

    private static File enginePath(String dbname)
    {
        // Lower case, so names that differ only in case share the same files.
        return new File(dbgaProperties.getPropertiesDatabaseHome(), dbname.toLowerCase());
    }
}
