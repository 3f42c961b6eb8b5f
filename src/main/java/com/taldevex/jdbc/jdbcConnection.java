/*
 * Implements a JDBC Connection over one apiConnection session. Statements it creates are
 * registered with it and closed together when it closes. Commit, rollback, a change of auto-commit
 * and close all end the transaction, bumping a transaction counter and invalidating every
 * savepoint. Savepoints are set by running SAVEPOINT SQL on a short-lived apiStatement and kept in
 * the order they were set, so rolling back to or releasing one can also forget those set after it.
 */
package com.taldevex.jdbc;

import com.taldevex.api.apiConnection;
import com.taldevex.api.apiStatement;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.session.sessionManager;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

// An embedded connection: one session on the database through its apiConnection. Keeps its open
// statements (closed with it) and its savepoints, which belong to the transaction they were set in.
public class jdbcConnection extends jdbcObject implements Connection
{
    private apiConnection m_apiConnection;
    /**
     * Open statements, added by add and removed through removeStmt or closeAllStmts.
     */
    private Vector m_Stmts = new Vector();
    private LinkedHashMap m_Savepoints = new LinkedHashMap();   // jdbcSavepoint -> engine savepoint name
    /**
     * Counts up for the connection's life; getNextStmtSeqNum hands out 1, 2, 3 and so on.
     */
    private int m_StmtSeqNum;
    private int m_PoolConNum;
    /**
     * Bumped by every endTxn; each savepoint records it when set, so one from an earlier
     * transaction can be told apart.
     */
    private int m_TxnId;
    /**
     * Numbers unnamed savepoints and is never reset, so their names stay unique across
     * transactions.
     */
    private int m_SavepointNum;
    private boolean m_Closed;

    public jdbcConnection(String dbname, boolean create, String user, String password) throws SQLException
    {
        try { m_apiConnection = new apiConnection(dbname, create, user, password); }
        catch (dbexcpException e) { throw e.getSQLException(); }
    }

    private void checkOpen() throws SQLException
    {
        // Raised as code 86003 once close has run.
        if (m_Closed) throw new dbexcpException(86003).getSQLException();
    }

    /**
     * Wires the new statement back to this connection and registers it, so closeAllStmts and close
     * reach it.
     */
    private <T extends jdbcStatement> T add(T s)
    {
        s.setCon(this);
        m_Stmts.addElement(s);
        return s;
    }

    public apiConnection getApiConnection() { return m_apiConnection; }
    public int getNextStmtSeqNum() { return ++m_StmtSeqNum; }
    public int getPoolConNum() { return m_PoolConNum; }
    public void setPoolConNum(int n) { m_PoolConNum = n; }
    public String getUser() { return m_apiConnection.getUser(); }
    public void removeStmt(jdbcStatement s) { m_Stmts.removeElement(s); }

    public void closeAllStmts() throws SQLException
    {
        // Loops over a copy, so a statement whose close calls removeStmt does not disturb the
        // iteration; the vector is then emptied.
        Object[] all = m_Stmts.toArray();
        for (int i = 0; i < all.length; i++) ((jdbcStatement) all[i]).close();
        m_Stmts.removeAllElements();
    }

    public void writeAllBuffersAndCheckpoint() throws SQLException
    {
        try
        {
            m_apiConnection.isConnectionValid();   // makes this connection's session current
            // Relies on the call above having run first, since getCurrentDatabase answers for
            // whichever session is current.
            sessionManager.getCurrentDatabase().writeAllBuffersAndCheckpoint();
        }
        catch (dbexcpException e)
        {
            throw e.getSQLException();
        }
    }

    public Statement createStatement() throws SQLException { checkOpen(); return add(new jdbcStatement(this, 0)); }
    public Statement createStatement(int t, int c) throws SQLException { checkOpen(); return add(new jdbcStatement(this, 0, t, c)); }
    public Statement createStatement(int t, int c, int h) throws SQLException { checkOpen(); return add(new jdbcStatement(this, 0, t, c, h)); }
    public PreparedStatement prepareStatement(String sql) throws SQLException { checkOpen(); return add(new jdbcPreparedStatement(this, 0, sql)); }
    public PreparedStatement prepareStatement(String sql, int keys) throws SQLException { checkOpen(); return add(new jdbcPreparedStatement(this, 0, sql, keys)); }
    public PreparedStatement prepareStatement(String sql, int t, int c) throws SQLException { checkOpen(); return add(new jdbcPreparedStatement(this, 0, sql, t, c)); }
    public PreparedStatement prepareStatement(String sql, int t, int c, int h) throws SQLException { checkOpen(); return add(new jdbcPreparedStatement(this, 0, sql, t, c, h)); }
    public CallableStatement prepareCall(String sql) throws SQLException { checkOpen(); return add(new jdbcCallableStatement(this, 0, sql)); }
    public CallableStatement prepareCall(String sql, int t, int c) throws SQLException { checkOpen(); return add(new jdbcCallableStatement(this, 0, sql, t, c)); }
    public CallableStatement prepareCall(String sql, int t, int c, int h) throws SQLException { checkOpen(); return add(new jdbcCallableStatement(this, 0, sql, t, c, h)); }
    public String nativeSQL(String sql) throws SQLException { checkOpen(); return jdbcParser.parseEscapeSyntax(sql); }

    // a commit or rollback ends the transaction and with it every savepoint
    private void endTxn()
    {
        // The new id makes every savepoint recorded under the old one stale; each is also marked
        // invalid and dropped from the map.
        m_TxnId++;
        for (Object sp : m_Savepoints.keySet()) ((jdbcSavepoint) sp).invalidate();
        m_Savepoints.clear();
    }

    public void setAutoCommit(boolean b) throws SQLException
    {
        checkOpen();
        // Only an actual change of mode ends the transaction; setting the current value again
        // keeps the savepoints.
        try { if (b != m_apiConnection.getAutoCommit()) { m_apiConnection.setAutoCommit(b); endTxn(); } }
        catch (dbexcpException e) { throw e.getSQLException(); }
    }

    public boolean getAutoCommit() throws SQLException { checkOpen(); return m_apiConnection.getAutoCommit(); }

    public void commit() throws SQLException
    {
        checkOpen();
        try { m_apiConnection.commit(); endTxn(); }
        catch (dbexcpException e) { throw e.getSQLException(); }
    }

    public void rollback() throws SQLException
    {
        checkOpen();
        try { m_apiConnection.rollback(); endTxn(); }
        catch (dbexcpException e) { throw e.getSQLException(); }
    }

    private void execute(String sql) throws SQLException
    {
        try
        {
            apiStatement s = m_apiConnection.createStatement();
            // The statement is closed even when compile or execute fails, and a dbexcpException
            // from any of them is rethrown as SQLException.
            try { s.compile(sql); s.execute(0x111, false, 0); }
            finally { s.close(); }
        }
        catch (dbexcpException e)
        {
            throw e.getSQLException();
        }
    }

    private Savepoint savepoint(jdbcSavepoint sp, String name) throws SQLException
    {
        checkOpen();
        // Wraps the name as a quoted identifier and doubles any inner quote, so my"sp is sent as
        // "my""sp", keeping its case and spaces.
        name = "\"" + name.replace("\"", "\"\"") + "\"";
        execute("SAVEPOINT " + name);
        // Recorded only after the SQL succeeds, so a failed SAVEPOINT leaves no entry.
        m_Savepoints.put(sp, name);
        return sp;
    }

    /**
     * The third unnamed savepoint of a connection gets the engine name "PB_SAVEPOINT_3", whatever
     * transaction it falls in.
     */
    public Savepoint setSavepoint() throws SQLException { int id = ++m_SavepointNum; return savepoint(new jdbcSavepoint(id, m_TxnId), "PB_SAVEPOINT_" + id); }
    public Savepoint setSavepoint(String name) throws SQLException { return savepoint(new jdbcSavepoint(name, m_TxnId), name); }

    // the engine name of a valid savepoint of this transaction; it and (drop) or only the savepoints set after it are forgotten
    private String forget(Savepoint s, boolean drop) throws SQLException
    {
        checkOpen();
        // A jdbcSavepoint is handed the current transaction id before the lookup; a savepoint not
        // in the map gets error 86046.
        if (s instanceof jdbcSavepoint) ((jdbcSavepoint) s).validate(m_TxnId);
        String name = (String) m_Savepoints.get(s);
        if (name == null) throw new dbexcpException(86046).getSQLException();
        boolean after = false;
        // Walks in set order: entries before s are kept, s itself is kept for a rollback and
        // removed for a release, and every later one is invalidated and removed. With A, B, C set,
        // rolling back to B leaves A and B; releasing B leaves A.
        for (java.util.Iterator it = m_Savepoints.keySet().iterator(); it.hasNext(); )
        {
            jdbcSavepoint x = (jdbcSavepoint) it.next();
            if (x == s) { after = true; if (!drop) continue; }
            if (after) { x.invalidate(); it.remove(); }
        }
        return name;
    }

    public void rollback(Savepoint sp) throws SQLException { execute("ROLLBACK TO SAVEPOINT " + forget(sp, false)); }
    public void releaseSavepoint(Savepoint sp) throws SQLException { execute("RELEASE SAVEPOINT " + forget(sp, true)); }

    public void close() throws SQLException
    {
        // A second close does nothing. The flag is set after the statements are closed and before
        // the session closes, so an error from apiConnection.close still leaves the connection
        // marked closed.
        if (m_Closed) return;
        closeAllStmts();
        m_Closed = true;
        endTxn();
        try { m_apiConnection.close(); }
        catch (dbexcpException e) { throw e.getSQLException(); }
    }

    public boolean isClosed() throws SQLException { return m_Closed; }
    public DatabaseMetaData getMetaData() throws SQLException { jdbcDatabaseMetaData.functionUnsupported("getMetaData"); return null; }
    public void setReadOnly(boolean b) throws SQLException { checkOpen(); }
    public boolean isReadOnly() throws SQLException { checkOpen(); return false; }
    public void setCatalog(String c) throws SQLException { checkOpen(); }
    public String getCatalog() throws SQLException { checkOpen(); return null; }
    /**
     * Always reports read committed; setTransactionIsolation passes any other level to
     * functionUnsupported.
     */
    public int getTransactionIsolation() throws SQLException { checkOpen(); return TRANSACTION_READ_COMMITTED; }

    public void setTransactionIsolation(int level) throws SQLException
    {
        checkOpen();
        if (level != TRANSACTION_READ_COMMITTED) jdbcDatabaseMetaData.functionUnsupported("setTransactionIsolation");
    }

    public SQLWarning getWarnings() throws SQLException { checkOpen(); return null; }
    public void clearWarnings() throws SQLException { checkOpen(); }
    public Map<String, Class<?>> getTypeMap() throws SQLException { checkOpen(); return new HashMap<String, Class<?>>(); }
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException { jdbcDatabaseMetaData.functionUnsupported("setTypeMap"); }
    public void setHoldability(int h) throws SQLException { jdbcDatabaseMetaData.functionUnsupported("setHoldability"); }

    public int getHoldability() throws SQLException
    {
        checkOpen();
        // Read from the cursor-hold property on every call, so it follows later changes to that
        // setting.
        return dbgaProperties.getPropertiesCursorHoldAcrossCommit() ? ResultSet.HOLD_CURSORS_OVER_COMMIT : ResultSet.CLOSE_CURSORS_AT_COMMIT;
    }
}
