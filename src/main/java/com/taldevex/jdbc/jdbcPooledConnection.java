package com.taldevex.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

// A physical jdbcConnection kept by the pool; hands out jdbcConnectionHandles.
public class jdbcPooledConnection implements PooledConnection
{
    private jdbcConnection m_Con;
    private Vector m_Listeners = new Vector();

    public jdbcPooledConnection(String url, String user, String password) throws SQLException
    {
        // The cast needs this driver to serve the url. A connection from another driver throws
        // ClassCastException.
        m_Con = (jdbcConnection) DriverManager.getConnection(url, user, password);
    }

    /**
     * Every call gives a new handle over the same physical connection.
     */
    public Connection getConnection() throws SQLException { return new jdbcConnectionHandle(this); }

    // re-arm a pooled connection for its next user: a new connection is in auto-commit mode
    public void setConnection() throws SQLException { m_Con.setAutoCommit(true); }

    public jdbcConnection getPhysicalConnection() { return m_Con; }

    /**
     * Closes the physical connection without notifying listeners.
     */
    public void close() throws SQLException { m_Con.close(); }

    public void addConnectionEventListener(ConnectionEventListener l) { m_Listeners.addElement(l); }

    public void removeConnectionEventListener(ConnectionEventListener l) { m_Listeners.removeElement(l); }

    // no statement pooling: statement events are never fired
    public void addStatementEventListener(StatementEventListener l) {}

    public void removeStatementEventListener(StatementEventListener l) {}

    void connectionClosed()
    {
        ConnectionEvent ev = new ConnectionEvent(this);
        // Snapshot, so a listener may remove itself during the callback without upsetting the
        // loop.
        Object[] ls = m_Listeners.toArray();
        for (int i = 0; i < ls.length; i++)
            ((ConnectionEventListener) ls[i]).connectionClosed(ev);
    }
}
