/*
 * Keeps each thread's current session in a ThreadLocal and derives the current database from it,
 * which other classes reach through the static getCurrentDatabase. addSession looks a database up
 * by name, raises its session count and installs a new session on the calling thread.
 * deleteSession, called later on that same thread, lowers the count and clears the thread's
 * session even when lowering the count throws. The server flag lives on the one shared instance,
 * so setting it affects every thread.
 */
package com.taldevex.session;

import com.taldevex.database.database;
import com.taldevex.database.databaseManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;

// Sessions on databases: one current session per thread, each counted on its database while it lives.
public class sessionManager
{
    private static final sessionManager m_SessionManager = new sessionManager();
    private static final ThreadLocal<sessionSession> m_Current = new ThreadLocal<>();

    //set when running inside the network server
    private boolean m_ServerFlag = false;

    public static sessionManager getSessionManager() { return m_SessionManager; }

    public static sessionSession getCurrentSession() { return m_Current.get(); }

    public static void setCurrentSession(sessionSession s)
    {
        // remove drops the thread's entry instead of keeping a null value in it.
        if (s == null) m_Current.remove(); else m_Current.set(s);
    }

    public static database getCurrentDatabase()
    {
        sessionSession s = m_Current.get();
        // Null when the thread has no session, so callers that dereference the result directly
        // need addSession to have run on this thread first.
        return s == null ? null : s.getDatabase();
    }

    public static void printDebugInfo(String s)
    {
        database db = getCurrentDatabase();
        // Debug text is written only when the thread has a database and the debug-log property is
        // set; otherwise it is dropped.
        if (db != null && dbgaProperties.getPropertiesDebugLog())
            db.getTraceLog().printDebugInfo(s);
    }

    public void addSession(String dbname) throws dbexcpException
    {
        database db = databaseManager.getDatabaseManager().getDatabase(dbname);
        // The count is raised before the session is installed; if the look-up throws, neither the
        // count nor the thread's session changes.
        db.incSessionCount();
        setCurrentSession(new sessionSession(db));
    }

    public void deleteSession(boolean doCkpoint) throws dbexcpException
    {
        // The finally clears the thread's session even when decSessionCount throws, or when no
        // session exists and getCurrentDatabase returns null.
        try { getCurrentDatabase().decSessionCount(doCkpoint, false); }
        finally { setCurrentSession(null); }
    }

    public boolean getServerFlag() { return m_ServerFlag; }

    public void setServerFlag(boolean flag) { m_ServerFlag = flag; }

    //the server serves one database: refuse to open a second, different one
    public void verifyMultipleDatabases(String dbname) throws dbexcpException
    {
        databaseManager dm = databaseManager.getDatabaseManager();
        // Scans every database id below getLastDbid. An open database whose name differs from
        // dbname, ignoring case, raises 50008 with both names; with SRV open, asking for srv
        // passes and asking for other fails.
        for (int i = 0; i < databaseManager.getLastDbid(); i++)
        {
            database db = dm.getDatabase(i);
            if (db.isDatabaseOpen() && !db.getDatabaseName().equalsIgnoreCase(dbname))
                throw new dbexcpException(50008, new Object[] { dbname, db.getDatabaseName() });
        }
    }

    public boolean getNewEmbeddedFlag()
    {
        sessionSession s = m_Current.get();
        return s != null && s.getNewEmbeddedFlag();
    }
}
