/*
 * Opens an embedded database for a new session and logs in to HSQLDB through the engine URL the
 * write-ahead manager gives, keeping that connection for statements and transactions. Most
 * operations first call use() so that the calling thread's current session is this connection's.
 * Closing releases the engine connection, then detaches and deletes the session.
 */
package com.taldevex.api;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import com.taldevex.database.databaseManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.file.fileDatabaseFile;
import com.taldevex.session.sessionManager;
import com.taldevex.session.sessionSession;
import com.taldevex.wal.walManager;

// The engine side of a connection: a session on the database and one HSQLDB connection for it.
public class apiConnection
{
    /**
     * Substituted when the caller gives no user; it then also serves as the password, so a null
     * user logs in as this account with this name as password.
     */
    static final String PUBLIC_USER = "PBPUBLIC";

    private final sessionSession m_Session;
    private final String m_DatabaseName;
    private final String m_User;
    private Connection m_Engine;
    private boolean m_Closed;

    public apiConnection(String dbname, boolean create, String user, String password) throws dbexcpException
    {
        sessionManager.getSessionManager().addSession(dbname);
        // m_Session is whichever session is current once addSession returns.
        m_Session = sessionManager.getCurrentSession();
        m_DatabaseName = dbname;
        m_User = user == null ? PUBLIC_USER : user;
        // ok stays false until login and registration succeed, so any exception from creating,
        // opening or logging in reaches the finally block and deletes the half-made session.
        boolean ok = false;
        try
        {
            m_Session.setNewEmbeddedFlag(create);
            // A new database file is made only when create is asked and no file exists yet; an
            // existing file is opened as it is.
            if (create && !fileDatabaseFile.constructDatabaseFile(dbname).exists())
                databaseManager.createDatabase(dbname);
            databaseManager.openDatabase(dbname, false, true);
            m_Engine = login(dbname, m_User, user == null ? PUBLIC_USER : password, "");
            m_Session.setApiConnection(this);
            ok = true;
        }
        finally
        {
            if (!ok) sessionManager.getSessionManager().deleteSession(true);
        }
    }

    private static Connection login(String dbname, String user, String password, String options) throws dbexcpException
    {
        Properties p = new Properties();
        p.setProperty("user", user);
        p.setProperty("password", password == null ? "" : password);
        // Options are appended to the engine URL as given; validateUser passes ";ifexists=true" so
        // that checking a login never creates an engine database.
        try { return org.hsqldb.jdbc.JDBCDriver.getConnection(walManager.getEngineUrl(dbname) + options, p); }
        catch (SQLException e) { throw new dbexcpException(e); }
    }

    // makes this connection's session current on the calling thread
    void use() { sessionManager.setCurrentSession(m_Session); }

    Connection getEngineConnection() { return m_Engine; }

    public String getUser() { return m_User; }

    public String getDatabaseName() { return m_DatabaseName; }

    public apiStatement createStatement() throws dbexcpException
    {
        isConnectionValid();
        return new apiStatement(this);
    }

    public apiStatement prepareStatement(String sql) throws dbexcpException
    {
        apiStatement s = createStatement();
        s.compile(sql);
        return s;
    }

    public void isConnectionValid() throws dbexcpException
    {
        use();
        // A set closed flag and a closed engine connection both raise error 86003.
        try { if (m_Closed || m_Engine.isClosed()) throw new dbexcpException(86003); }
        catch (SQLException e) { throw new dbexcpException(e); }
    }

    // checks user and password by logging in to the current session's database
    public static void validateUser(String user, String password) throws dbexcpException
    {
        try
        {
            login(sessionManager.getCurrentSession().getDatabaseName(), user == null ? PUBLIC_USER : user,
                  user == null ? PUBLIC_USER : password, ";ifexists=true").close();
        }
        catch (SQLException e) { throw new dbexcpException(e); }
    }

    public void setAutoCommit(boolean autoCommit) throws dbexcpException
    {
        use();
        try { m_Engine.setAutoCommit(autoCommit); } catch (SQLException e) { throw new dbexcpException(e); }
    }

    public boolean getAutoCommit()
    {
        use();
        // A driver failure is reported as false rather than thrown.
        try { return m_Engine.getAutoCommit(); } catch (SQLException e) { return false; }
    }

    public void commit() throws dbexcpException
    {
        use();
        try { m_Engine.commit(); } catch (SQLException e) { throw new dbexcpException(e); }
    }

    public void rollback() throws dbexcpException
    {
        use();
        try { m_Engine.rollback(); } catch (SQLException e) { throw new dbexcpException(e); }
    }

    // closes the engine connection, then ends the session (the last session closes the database)
    public void close() throws dbexcpException
    {
        // Repeated calls return at once; the flag is set before the engine close, so a failing
        // close still leaves the connection marked closed.
        if (m_Closed) return;
        m_Closed = true;
        try { m_Engine.close(); } catch (SQLException e) { throw new dbexcpException(e); }
        finally
        {
            // The finally block runs even when the engine close throws, so the session is detached
            // and deleted either way; use() first makes this session current, as deleteSession is
            // called without naming one.
            use();
            m_Session.setApiConnection(null);
            sessionManager.getSessionManager().deleteSession(true);
        }
    }

    public boolean isClosed() { return m_Closed; }
}
