/*
 * Proxies a prepared statement held by the server: each method becomes one call() with a signature
 * string and boxed arguments, and a JDBC object in the answer comes back as an id wrapped in a new
 * proxy. Stream and LOB arguments are first turned into serializable values here. The server's
 * answer() turns byte[] and String back into an InputStream or Reader when the signature names
 * those types.
 */
package com.taldevex.net;

import java.io.*;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;
import javax.sql.rowset.serial.SerialBlob;
import javax.sql.rowset.serial.SerialClob;

// Network proxy of a server-side java.sql.PreparedStatement. Streams are read here and sent whole
// (an InputStream as byte[], a Reader as String); Blob and Clob values travel as SerialBlob/SerialClob.
public class netJDBCPreparedStatement extends netJDBCStatement implements PreparedStatement
{
    /**
     * sql is not kept or sent; stateId already names the prepared statement on the server.
     */
    public netJDBCPreparedStatement(netJDBCConnection cnx, DataOutputStream dos, DataInputStream dis, int stateId, String sql) throws SQLException
    {
        super(cnx, dos, dis, stateId);
    }

    private static byte[] bytes(InputStream x, int n) throws SQLException
    {
        // readNBytes returns at most n bytes, and fewer if the stream ends first; a null stream is
        // sent as null.
        try { return x == null ? null : x.readNBytes(n); } catch (IOException e) { throw netError(e); }
    }

    private static String chars(Reader x, int n) throws SQLException
    {
        try {
            if (x == null) return null;
            char[] c = new char[n];
            int k = 0;
            // Reads until n chars are in or read returns 0 or -1; with n = 10 and a reader holding
            // 4 chars, the first read gives 4, the next gives -1, and the result holds 4 chars.
            for (int r; k < n && (r = x.read(c, k, n - k)) > 0; k += r) ;
            return new String(c, 0, k);
        } catch (IOException e) { throw netError(e); }
    }

    /**
     * The answer is the id of the server's new result set, which rs() wraps in a proxy.
     */
    public ResultSet executeQuery() throws SQLException { return rs(call("executeQuery()")); }
    /**
     * Unboxing needs a non-null answer; the server's reflective call boxes the int it returns, so
     * an Integer arrives.
     */
    public int executeUpdate() throws SQLException { return (Integer) call("executeUpdate()"); }
    public boolean execute() throws SQLException { return (Boolean) call("execute()"); }
    public void addBatch() throws SQLException { call("addBatch()"); }
    public void clearParameters() throws SQLException { call("clearParameters()"); }

    public ResultSetMetaData getMetaData() throws SQLException
    {
        Object id = call("getMetaData()");
        // A null answer means the server had no metadata; otherwise the id becomes a metadata
        // proxy on this statement's streams.
        return id == null ? null : new netJDBCResultSetMetaData(m_cnx, m_dos, m_dis, (Integer) id);
    }

    public void setNull(int i, int t) throws SQLException { call("setNull( $int, $int )", i, t); }
    public void setNull(int i, int t, String name) throws SQLException { call("setNull( $int, $int, String )", i, t, name); }
    public void setBoolean(int i, boolean x) throws SQLException { call("setBoolean( $int, $boolean )", i, x); }
    public void setByte(int i, byte x) throws SQLException { call("setByte( $int, $byte )", i, x); }
    public void setShort(int i, short x) throws SQLException { call("setShort( $int, $short )", i, x); }
    public void setInt(int i, int x) throws SQLException { call("setInt( $int, $int )", i, x); }
    public void setLong(int i, long x) throws SQLException { call("setLong( $int, $long )", i, x); }
    public void setFloat(int i, float x) throws SQLException { call("setFloat( $int, $float )", i, x); }
    public void setDouble(int i, double x) throws SQLException { call("setDouble( $int, $double )", i, x); }
    public void setBigDecimal(int i, BigDecimal x) throws SQLException { call("setBigDecimal( $int, BigDecimal )", i, x); }
    public void setString(int i, String x) throws SQLException { call("setString( $int, String )", i, x); }
    /**
     * [B is the class name of byte[], which the server's type() resolves by trying the bare name
     * first.
     */
    public void setBytes(int i, byte[] x) throws SQLException { call("setBytes( $int, [B )", i, x); }
    public void setDate(int i, Date x) throws SQLException { call("setDate( $int, Date )", i, x); }
    public void setTime(int i, Time x) throws SQLException { call("setTime( $int, Time )", i, x); }
    public void setTimestamp(int i, Timestamp x) throws SQLException { call("setTimestamp( $int, Timestamp )", i, x); }
    public void setDate(int i, Date x, Calendar c) throws SQLException { call("setDate( $int, Date, Calendar )", i, x, c); }
    public void setTime(int i, Time x, Calendar c) throws SQLException { call("setTime( $int, Time, Calendar )", i, x, c); }
    public void setTimestamp(int i, Timestamp x, Calendar c) throws SQLException { call("setTimestamp( $int, Timestamp, Calendar )", i, x, c); }
    /**
     * The signature says InputStream, but the argument is the byte[] read here; the server wraps
     * it in a ByteArrayInputStream before invoking.
     */
    public void setAsciiStream(int i, InputStream x, int n) throws SQLException { call("setAsciiStream( $int, InputStream, $int )", i, bytes(x, n), n); }
    @Deprecated
    public void setUnicodeStream(int i, InputStream x, int n) throws SQLException { call("setUnicodeStream( $int, InputStream, $int )", i, bytes(x, n), n); }
    public void setBinaryStream(int i, InputStream x, int n) throws SQLException { call("setBinaryStream( $int, InputStream, $int )", i, bytes(x, n), n); }
    /**
     * The Reader is sent as a String and becomes a StringReader on the server.
     */
    public void setCharacterStream(int i, Reader x, int n) throws SQLException { call("setCharacterStream( $int, Reader, $int )", i, chars(x, n), n); }
    /**
     * The cast makes a value that is not Serializable fail with ClassCastException before anything
     * is sent.
     */
    public void setObject(int i, Object x) throws SQLException { call("setObject( $int, Object )", i, (Serializable) x); }
    public void setObject(int i, Object x, int t) throws SQLException { call("setObject( $int, Object, $int )", i, (Serializable) x, t); }
    public void setObject(int i, Object x, int t, int s) throws SQLException { call("setObject( $int, Object, $int, $int )", i, (Serializable) x, t, s); }
    /**
     * SerialBlob copies the blob's bytes into a serializable object, and since it implements Blob
     * the server finds setBlob( int, Blob ).
     */
    public void setBlob(int i, Blob x) throws SQLException { call("setBlob( $int, Blob )", i, x == null ? null : new SerialBlob(x)); }
    public void setClob(int i, Clob x) throws SQLException { call("setClob( $int, Clob )", i, x == null ? null : new SerialClob(x)); }
    /**
     * Refused here through functionUnsupported, with no round trip.
     */
    public void setArray(int i, Array x) throws SQLException { functionUnsupported("setArray"); }
    public void setRef(int i, Ref x) throws SQLException { functionUnsupported("setRef"); }
    /**
     * The full class name is needed because java.net. is not among the packages the server's
     * type() tries.
     */
    public void setURL(int i, URL x) throws SQLException { call("setURL( $int, java.net.URL )", i, x); }
}
