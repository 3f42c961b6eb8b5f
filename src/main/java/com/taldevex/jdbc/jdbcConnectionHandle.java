/*
 * Gives pool users a Connection that forwards every call to one physical jdbcConnection taken from
 * its jdbcPooledConnection. Closing it only marks the handle closed and tells the pooled
 * connection, leaving the physical connection, its statements and its transaction as they are.
 * From then on every forwarding call fails with error 86003, while isClosed, close and
 * getPhysicalConnection still answer.
 */
package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.Map;

// The logical Connection the pool hands out: works through the physical connection;
// close() hands it back to the pool instead of closing it.
public class jdbcConnectionHandle extends jdbcObject implements Connection
{
    private jdbcPooledConnection m_Pooled;
    private jdbcConnection m_Con;
    private boolean m_Closed = false;

    /**
     * Only code in this package can construct a handle; the physical connection is fetched once
     * here and never changes.
     */
    jdbcConnectionHandle(jdbcPooledConnection pooled)
    {
        m_Pooled = pooled;
        m_Con = pooled.getPhysicalConnection();
    }

    /**
     * Answers even after close, returning the same physical connection.
     */
    public jdbcConnection getPhysicalConnection() { return m_Con; }

    /**
     * Every forwarding method goes through here, so a closed handle never reaches the physical
     * connection.
     */
    private jdbcConnection con() throws SQLException
    {
        if (m_Closed)
            throw new dbexcpException(86003).getSQLException();
        return m_Con;
    }

    public void close() throws SQLException
    {
        if (m_Closed)
            return;
        // The flag is set before the pool is told, so a second close, even one made while
        // connectionClosed is running, returns at once.
        m_Closed = true;
        m_Pooled.connectionClosed();
    }

    /**
     * Reports the handle's own flag, not the physical connection's.
     */
    public boolean isClosed() throws SQLException { return m_Closed; }

    /**
     * Statements are created on the physical connection and registered there, so they outlive this
     * handle and are closed only when that connection closes or closeAllStmts runs.
     */
    public Statement createStatement() throws SQLException { return con().createStatement(); }
    public Statement createStatement(int t, int c) throws SQLException { return con().createStatement(t, c); }
    public Statement createStatement(int t, int c, int h) throws SQLException { return con().createStatement(t, c, h); }
    public PreparedStatement prepareStatement(String sql) throws SQLException { return con().prepareStatement(sql); }
    public PreparedStatement prepareStatement(String sql, int t, int c) throws SQLException { return con().prepareStatement(sql, t, c); }
    public PreparedStatement prepareStatement(String sql, int t, int c, int h) throws SQLException { return con().prepareStatement(sql, t, c, h); }
    public PreparedStatement prepareStatement(String sql, int keys) throws SQLException { return con().prepareStatement(sql, keys); }
    public PreparedStatement prepareStatement(String sql, int[] cols) throws SQLException { return con().prepareStatement(sql, cols); }
    public PreparedStatement prepareStatement(String sql, String[] cols) throws SQLException { return con().prepareStatement(sql, cols); }
    public CallableStatement prepareCall(String sql) throws SQLException { return con().prepareCall(sql); }
    public CallableStatement prepareCall(String sql, int t, int c) throws SQLException { return con().prepareCall(sql, t, c); }
    public CallableStatement prepareCall(String sql, int t, int c, int h) throws SQLException { return con().prepareCall(sql, t, c, h); }
    public String nativeSQL(String sql) throws SQLException { return con().nativeSQL(sql); }
    /**
     * Auto-commit, commit, rollback and savepoints act on the physical connection's transaction,
     * and a setting made here stays on the physical connection after this handle is closed.
     */
    public void setAutoCommit(boolean b) throws SQLException { con().setAutoCommit(b); }
    public boolean getAutoCommit() throws SQLException { return con().getAutoCommit(); }
    public void commit() throws SQLException { con().commit(); }
    public void rollback() throws SQLException { con().rollback(); }
    public void rollback(Savepoint s) throws SQLException { con().rollback(s); }
    public Savepoint setSavepoint() throws SQLException { return con().setSavepoint(); }
    public Savepoint setSavepoint(String name) throws SQLException { return con().setSavepoint(name); }
    public void releaseSavepoint(Savepoint s) throws SQLException { con().releaseSavepoint(s); }
    public DatabaseMetaData getMetaData() throws SQLException { return con().getMetaData(); }
    public void setReadOnly(boolean b) throws SQLException { con().setReadOnly(b); }
    public boolean isReadOnly() throws SQLException { return con().isReadOnly(); }
    public void setCatalog(String c) throws SQLException { con().setCatalog(c); }
    public String getCatalog() throws SQLException { return con().getCatalog(); }
    public void setTransactionIsolation(int l) throws SQLException { con().setTransactionIsolation(l); }
    public int getTransactionIsolation() throws SQLException { return con().getTransactionIsolation(); }
    public SQLWarning getWarnings() throws SQLException { return con().getWarnings(); }
    public void clearWarnings() throws SQLException { con().clearWarnings(); }
    public Map<String, Class<?>> getTypeMap() throws SQLException { return con().getTypeMap(); }
    public void setTypeMap(Map<String, Class<?>> m) throws SQLException { con().setTypeMap(m); }
    public void setHoldability(int h) throws SQLException { con().setHoldability(h); }
    public int getHoldability() throws SQLException { return con().getHoldability(); }
}
