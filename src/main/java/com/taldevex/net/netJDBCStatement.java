/*
 * Proxies a statement held by the server: each method sends its signature and boxed arguments
 * through call() and casts the answer. Methods that yield a result set go through rs(), which
 * turns the returned id into a netJDBCResultSet bound to this statement. netJDBCPreparedStatement
 * builds on this class.
 */
package com.taldevex.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.sql.*;

// Network proxy of a server-side java.sql.Statement.
public class netJDBCStatement extends netJDBCObject implements Statement
{
    public netJDBCStatement(netJDBCConnection cnx, DataOutputStream dos, DataInputStream dis, int objectId)
    {
        super(cnx, dos, dis, objectId);
    }

    /**
     * A null answer means there is no result set, for example getResultSet after an update, and
     * gives null; an Integer id becomes a proxy that registers itself with the connection.
     */
    protected ResultSet rs(Object id) throws SQLException { return id == null ? null : new netJDBCResultSet(m_cnx, this, (Integer) id); }

    public ResultSet executeQuery(String sql) throws SQLException { return rs(call("executeQuery( String )", sql)); }
    public int executeUpdate(String sql) throws SQLException { return (Integer) call("executeUpdate( String )", sql); }
    /**
     * $int marks a primitive parameter, so the server looks up executeUpdate(String, int) rather
     * than a method taking Integer.
     */
    public int executeUpdate(String sql, int k) throws SQLException { return (Integer) call("executeUpdate( String, $int )", sql, k); }
    public int executeUpdate(String sql, int[] k) throws SQLException { return (Integer) call("executeUpdate( String, [I )", sql, k); }
    public int executeUpdate(String sql, String[] k) throws SQLException { return (Integer) call("executeUpdate( String, [Ljava.lang.String; )", sql, k); }
    public boolean execute(String sql) throws SQLException { return (Boolean) call("execute( String )", sql); }
    public boolean execute(String sql, int k) throws SQLException { return (Boolean) call("execute( String, $int )", sql, k); }
    public boolean execute(String sql, int[] k) throws SQLException { return (Boolean) call("execute( String, [I )", sql, k); }
    public boolean execute(String sql, String[] k) throws SQLException { return (Boolean) call("execute( String, [Ljava.lang.String; )", sql, k); }
    public ResultSet getResultSet() throws SQLException { return rs(call("getResultSet()")); }
    public int getUpdateCount() throws SQLException { return (Integer) call("getUpdateCount()"); }
    public boolean getMoreResults() throws SQLException { return (Boolean) call("getMoreResults()"); }
    public boolean getMoreResults(int c) throws SQLException { return (Boolean) call("getMoreResults( $int )", c); }
    /**
     * The keys come back as a result set id, like any other query result.
     */
    public ResultSet getGeneratedKeys() throws SQLException { return rs(call("getGeneratedKeys()")); }
    public void addBatch(String sql) throws SQLException { call("addBatch( String )", sql); }
    public void clearBatch() throws SQLException { call("clearBatch()"); }
    /**
     * The int[] of update counts is serialized whole; a failure comes back as a
     * BatchUpdateException that keeps its update counts.
     */
    public int[] executeBatch() throws SQLException { return (int[]) call("executeBatch()"); }
    public void cancel() throws SQLException { call("cancel()"); }
    /**
     * Answered here with the connection proxy, with no round trip.
     */
    public Connection getConnection() { return m_cnx; }

    public int getMaxFieldSize() throws SQLException { return (Integer) call("getMaxFieldSize()"); }
    public void setMaxFieldSize(int n) throws SQLException { call("setMaxFieldSize( $int )", n); }
    public int getMaxRows() throws SQLException { return (Integer) call("getMaxRows()"); }
    public void setMaxRows(int n) throws SQLException { call("setMaxRows( $int )", n); }
    /**
     * $boolean maps to boolean.class on the server, matching setEscapeProcessing(boolean).
     */
    public void setEscapeProcessing(boolean b) throws SQLException { call("setEscapeProcessing( $boolean )", b); }
    public int getQueryTimeout() throws SQLException { return (Integer) call("getQueryTimeout()"); }
    public void setQueryTimeout(int n) throws SQLException { call("setQueryTimeout( $int )", n); }
    public SQLWarning getWarnings() throws SQLException { return (SQLWarning) call("getWarnings()"); }
    public void clearWarnings() throws SQLException { call("clearWarnings()"); }
    public void setCursorName(String name) throws SQLException { call("setCursorName( String )", name); }
    public int getFetchDirection() throws SQLException { return (Integer) call("getFetchDirection()"); }
    public void setFetchDirection(int d) throws SQLException { call("setFetchDirection( $int )", d); }
    public int getFetchSize() throws SQLException { return (Integer) call("getFetchSize()"); }
    public void setFetchSize(int n) throws SQLException { call("setFetchSize( $int )", n); }
    public int getResultSetConcurrency() throws SQLException { return (Integer) call("getResultSetConcurrency()"); }
    /**
     * Type, concurrency and holdability are read from the server on each call, not cached.
     */
    public int getResultSetType() throws SQLException { return (Integer) call("getResultSetType()"); }
    public int getResultSetHoldability() throws SQLException { return (Integer) call("getResultSetHoldability()"); }
}
