package com.taldevex.database;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;

/**
 * Registry of databases, by upper-cased name and by id; ids are handed out 0, 1, 2 ... in order of
 * first lookup, and each id is the database's index in m_Databases.
 */
public class databaseManager
{
    /**
     * Both the next id to hand out and the count of databases registered so far.
     */
    static private int m_LastDbid = 0;
    static private databaseManager m_DatabaseManager;

    private collxnHashtable m_DBHash;
    private database[] m_Databases;

    public databaseManager()
    {
        m_DBHash = new collxnHashtable(23);
        m_Databases = new database[20];
    }

    //return the singleton
    static synchronized public databaseManager getDatabaseManager()
    {
        if (m_DatabaseManager == null)
            m_DatabaseManager = new databaseManager();

        return m_DatabaseManager;
    }
/**
 * Get database object given database name.
 */
    public synchronized database getDatabase(String dbname)
    {
        // Upper-casing makes names case-insensitive, so "mydb" and "MyDb" are one database; a null
        // name throws NullPointerException.
        dbname = dbname.toUpperCase();
        database currentDb = (database)m_DBHash.get(dbname);

        if (currentDb == null)
        {
            // The first lookup of a name creates and registers its database object, whether or not
            // a file exists for it.
            currentDb = new database(m_LastDbid, dbname);

            // A full array doubles: registering id 20 grows it from 20 to 40 slots, keeping ids
            // 0..19 in place.
            if (m_LastDbid >= m_Databases.length)
            {
                //Create a new bigger array if this happens
                database[] newDbArray = new database[m_LastDbid * 2];

                //Copy stuff from old
                System.arraycopy(m_Databases, 0, newDbArray, 0, m_LastDbid);
                m_Databases = newDbArray;
            }

            //Add to the database array
            m_Databases[m_LastDbid] = currentDb;
            //Add to the hash table for quick Db ID lookup
            m_DBHash.put(dbname, currentDb);

            // The counter moves only after the array and the hash both hold the new database.
            m_LastDbid++;
        }

        return currentDb;
    }

    public synchronized database getDatabase(int dbid)
    {
        // An id not yet handed out gives null, or ArrayIndexOutOfBoundsException past the array's
        // length.
        return m_Databases[dbid];
    }

    public static void createDatabase(String dbname) throws dbexcpException
    {
        // create a temporary session if no session exists yet

        boolean sessionCreated = false;

        // Only a missing session is made here, named after the database; the finally deletes only
        // a session made here, even when the call throws.
        if (sessionManager.getCurrentSession() == null)
        {
            sessionManager.getSessionManager().addSession(dbname);

            sessionCreated = true;
        }

        try
        {
        databaseManager.getDatabaseManager().getDatabase(dbname).createDatabase();
        } finally{
        if (sessionCreated)
            {
          //do not block for the shutdown
          sessionManager.getSessionManager().deleteSession(false);
            }
        }

    }

    public static void openDatabase(String dbname, boolean create, boolean performRecovery) throws dbexcpException
    {
        // create a temporary session if no session exists yet

        boolean sessionCreated = false;

        if (sessionManager.getCurrentSession() == null)
        {
            sessionManager.getSessionManager().addSession(dbname);

            sessionCreated = true;
        }

        try
        {
        databaseManager.getDatabaseManager().getDatabase(dbname).openDatabase(dbname, create, performRecovery);
        } finally
        {
          if (sessionCreated)
          {
              //do not block for the shutdown
              sessionManager.getSessionManager().deleteSession(false);
              }
        }

    }

    public static void deleteDatabase(String dbname) throws dbexcpException
    {
        // create a temporary session if no session exists yet

        boolean sessionCreated = false;

        if (sessionManager.getCurrentSession() == null)
        {
            sessionManager.getSessionManager().addSession(dbname);

            sessionCreated = true;
        }

        try
        {
       databaseManager.getDatabaseManager().getDatabase(dbname).deleteDatabase();
        } finally
        {
          if (sessionCreated)
          {
              //do not block for the shutdown
              sessionManager.getSessionManager().deleteSession(false);
              }
        }

    }


    public static boolean isDatabaseOpen(String dbname)
    {
        // Looks up without registering, so an unknown name gives false instead of creating a
        // database.
        database db = (database)databaseManager.getDatabaseManager().m_DBHash.get(dbname.toUpperCase());
        return db != null && db.isDatabaseOpen();
    }

    public static boolean isSingleDb()
    {
        // True only when exactly one database has been registered.
        return m_LastDbid == 1;
    }

    public static int getLastDbid()
    {
        return m_LastDbid;
    }
}
