/*
 * Parses the URL, opens a socket, then sends a connect request whose reply is the server-side
 * object id. Every other method forwards to the server through call, with a signature string and
 * arguments. Returned ids are wrapped in statement proxies that share this connection's buffered
 * streams, so all traffic uses the one socket. The socket is closed if either the open or the
 * connect step fails.
 */
package com.taldevex.net;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbga.dbgaProperties;

import java.io.*;
import java.net.Socket;
import java.sql.*;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Client connection of the network driver: jdbc:pointbase:server://HOST[:PORT]/NAME[,new]; one socket
// to netServer, which holds an embedded connection for it. Requests are serialized on getMonitor().
public class netJDBCConnection extends netJDBCObject implements Connection
{
    private static final Pattern URL_FORM = Pattern.compile("jdbc:pointbase:server://([^/:]+)(?::(\\d+))?/([^,;]+)(,new)?");
    private final Object m_monitor = new Object();
    private final collxnVector m_RSObjects = new collxnVector();
    private Socket m_sock;

    public netJDBCConnection(String url, String user, String password) throws SQLException
    {
        Matcher m = URL_FORM.matcher(url);
        try {
            // A malformed URL is raised as an IOException, so it goes through the same netError
            // path as socket failures.
            if (!m.matches()) throw new IOException("bad URL " + url);
            m_sock = new Socket(m.group(1), m.group(2) == null ? dbgaProperties.getPropertiesServerPort() : Integer.parseInt(m.group(2)));
            m_dos = new DataOutputStream(new BufferedOutputStream(m_sock.getOutputStream()));
            m_dis = new DataInputStream(new BufferedInputStream(m_sock.getInputStream()));
        } catch (IOException e) {
            // Closes a socket that did open before its streams failed.
            if (m_sock != null) try { m_sock.close(); } catch (IOException x) { }
            throw netError(e);
        }
        m_cnx = this;
        // The connect request sends the name, whether ",new" was present, and the credentials. If
        // it fails, the socket is closed and the exception is rethrown.
        try { m_objectId = (Integer) call("connect", m.group(3), m.group(4) != null, user, password); }
        catch (SQLException e) { try { m_sock.close(); } catch (IOException x) { } throw e; }
    }

    public Object getMonitor() { return m_monitor; }
    /**
     * Result sets registered here are cleared from the list when the connection closes.
     */
    public void putRSObject(netJDBCResultSet rs) { m_RSObjects.addElement(rs); }

    /**
     * The server's reply is the id of the new statement object, and the proxy reuses this
     * connection's streams.
     */
    private netJDBCStatement st(Object id) { return new netJDBCStatement(this, m_dos, m_dis, (Integer) id); }
    /**
     * The SQL text is also kept on the proxy locally.
     */
    private netJDBCPreparedStatement ps(Object id, String sql) throws SQLException { return new netJDBCPreparedStatement(this, m_dos, m_dis, (Integer) id, sql); }
    private netJDBCCallableStatement cs(Object id, String sql) throws SQLException { return new netJDBCCallableStatement(this, m_dos, m_dis, (Integer) id, sql); }

    /**
     * The string names the server-side method and its parameter types, with primitive types marked
     * by $.
     */
    public Statement createStatement() throws SQLException { return st(call("createStatement()")); }
    public Statement createStatement(int t, int c) throws SQLException { return st(call("createStatement( $int, $int )", t, c)); }
    public Statement createStatement(int t, int c, int h) throws SQLException { return st(call("createStatement( $int, $int, $int )", t, c, h)); }
    public PreparedStatement prepareStatement(String sql) throws SQLException { return ps(call("prepareStatement( String )", sql), sql); }
    public PreparedStatement prepareStatement(String sql, int k) throws SQLException { return ps(call("prepareStatement( String, $int )", sql, k), sql); }
    public PreparedStatement prepareStatement(String sql, int t, int c) throws SQLException { return ps(call("prepareStatement( String, $int, $int )", sql, t, c), sql); }
    public PreparedStatement prepareStatement(String sql, int t, int c, int h) throws SQLException { return ps(call("prepareStatement( String, $int, $int, $int )", sql, t, c, h), sql); }
    public CallableStatement prepareCall(String sql) throws SQLException { return cs(call("prepareCall( String )", sql), sql); }
    public CallableStatement prepareCall(String sql, int t, int c) throws SQLException { return cs(call("prepareCall( String, $int, $int )", sql, t, c), sql); }
    public CallableStatement prepareCall(String sql, int t, int c, int h) throws SQLException { return cs(call("prepareCall( String, $int, $int, $int )", sql, t, c, h), sql); }

    public String nativeSQL(String sql) throws SQLException { return (String) call("nativeSQL( String )", sql); }
    public void setAutoCommit(boolean b) throws SQLException { call("setAutoCommit( $boolean )", b); }
    public boolean getAutoCommit() throws SQLException { return (Boolean) call("getAutoCommit()"); }
    public void commit() throws SQLException { call("commit()"); }
    public void rollback() throws SQLException { call("rollback()"); }
    /**
     * Reflects only the local socket; the server is not asked.
     */
    public boolean isClosed() { return m_sock.isClosed(); }

    public void close() throws SQLException
    {
        // Returns at once if the socket is already closed, so a second close sends nothing.
        if (isClosed()) return;
        try { call("close()"); }
        finally {
            m_RSObjects.removeAllElements();
            try { m_sock.close(); } catch (IOException e) { }
        }
    }

    /**
     * Metadata and savepoints are reported as unsupported through functionUnsupported.
     */
    public DatabaseMetaData getMetaData() throws SQLException { functionUnsupported("getMetaData"); return null; }
    public void setReadOnly(boolean b) throws SQLException { call("setReadOnly( $boolean )", b); }
    public boolean isReadOnly() throws SQLException { return (Boolean) call("isReadOnly()"); }
    public void setCatalog(String c) throws SQLException { call("setCatalog( String )", c); }
    public String getCatalog() throws SQLException { return (String) call("getCatalog()"); }
    public void setTransactionIsolation(int l) throws SQLException { call("setTransactionIsolation( $int )", l); }
    public int getTransactionIsolation() throws SQLException { return (Integer) call("getTransactionIsolation()"); }
    public SQLWarning getWarnings() throws SQLException { return (SQLWarning) call("getWarnings()"); }
    public void clearWarnings() throws SQLException { call("clearWarnings()"); }
    @SuppressWarnings("unchecked")
    public Map<String, Class<?>> getTypeMap() throws SQLException { return (Map<String, Class<?>>) call("getTypeMap()"); }
    /**
     * The map is cast to Serializable to be sent, so a map that is not serializable fails with
     * ClassCastException.
     */
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException { call("setTypeMap( Map )", (Serializable) map); }
    public void setHoldability(int h) throws SQLException { call("setHoldability( $int )", h); }
    public int getHoldability() throws SQLException { return (Integer) call("getHoldability()"); }
    public Savepoint setSavepoint() throws SQLException { functionUnsupported("setSavepoint"); return null; }
    public Savepoint setSavepoint(String name) throws SQLException { functionUnsupported("setSavepoint"); return null; }
    public void rollback(Savepoint sp) throws SQLException { functionUnsupported("rollback(Savepoint)"); }
    public void releaseSavepoint(Savepoint sp) throws SQLException { functionUnsupported("releaseSavepoint"); }
}
