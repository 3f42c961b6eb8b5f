/*
 * Proxies a result set held by the server: the cursor, getter and metadata methods each become one
 * locked round trip through call(), so every row move or column read costs a network exchange.
 * Column getters go through getColumn(), which picks the index or label signature from the
 * argument's type, and they cast the deserialized answer back to the JDBC return type. Streams and
 * LOBs arrive as values the server already read in full (byte[], String, SerialBlob, SerialClob)
 * and are rewrapped here as in-memory streams.
 */
package com.taldevex.net;

import java.io.*;
import java.math.BigDecimal;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;

// Network proxy of a server-side java.sql.ResultSet; a column is named by index ($int) or label (String).
public class netJDBCResultSet extends netJDBCObject implements ResultSet
{
    /**
     * The statement proxy that produced this result set; getStatement() hands it back without
     * asking the server.
     */
    private netJDBCStatement m_Stmt;

    public netJDBCResultSet() {}

    public netJDBCResultSet(netJDBCConnection cnx, netJDBCStatement stmt, int objectId)
    {
        // Uses the connection's own streams rather than any passed in, so every result set talks
        // through the same pair.
        super(cnx, cnx.m_dos, cnx.m_dis, objectId);
        m_Stmt = stmt;
        // Hands itself to the connection through putRSObject as soon as it is built.
        cnx.putRSObject(this);
    }

    /**
     * The boxed column argument decides the overload: getColumn("getInt", 3) sends "getInt( $int
     * )" with [3], while the label "ID" sends "getInt( String )" with ["ID"].
     */
    private Object getColumn(String name, Serializable col) throws SQLException { return call(name + (col instanceof String ? "( String )" : "( $int )"), col); }
    /**
     * The server answers stream getters with the whole content as byte[]; a null answer stays
     * null.
     */
    private static InputStream in(Object b) { return b == null ? null : new ByteArrayInputStream((byte[]) b); }

    /**
     * Each row move is a round trip; the cursor itself lives only on the server.
     */
    public boolean next() throws SQLException { return (Boolean) call("next()"); }
    public boolean wasNull() throws SQLException { return (Boolean) call("wasNull()"); }
    public Statement getStatement() { return m_Stmt; }
    /**
     * The server registers the ResultSetMetaData as a Wrapper and answers with its id, which
     * becomes a proxy on this result set's streams.
     */
    public ResultSetMetaData getMetaData() throws SQLException { return new netJDBCResultSetMetaData(m_cnx, m_dos, m_dis, (Integer) call("getMetaData()")); }
    public int findColumn(String c) throws SQLException { return (Integer) call("findColumn( String )", c); }
    /**
     * The warning chain arrives as a deserialized copy, so warnings the server adds later do not
     * appear in it.
     */
    public SQLWarning getWarnings() throws SQLException { return (SQLWarning) call("getWarnings()"); }
    public void clearWarnings() throws SQLException { call("clearWarnings()"); }

    public String getString(int c) throws SQLException { return (String) getColumn("getString", c); }
    public String getString(String c) throws SQLException { return (String) getColumn("getString", c); }
    /**
     * Primitive getters unbox the answer; the server's reflective call boxes the primitive return,
     * so it is never null.
     */
    public boolean getBoolean(int c) throws SQLException { return (Boolean) getColumn("getBoolean", c); }
    public boolean getBoolean(String c) throws SQLException { return (Boolean) getColumn("getBoolean", c); }
    public byte getByte(int c) throws SQLException { return (Byte) getColumn("getByte", c); }
    public byte getByte(String c) throws SQLException { return (Byte) getColumn("getByte", c); }
    public short getShort(int c) throws SQLException { return (Short) getColumn("getShort", c); }
    public short getShort(String c) throws SQLException { return (Short) getColumn("getShort", c); }
    public int getInt(int c) throws SQLException { return (Integer) getColumn("getInt", c); }
    public int getInt(String c) throws SQLException { return (Integer) getColumn("getInt", c); }
    public long getLong(int c) throws SQLException { return (Long) getColumn("getLong", c); }
    public long getLong(String c) throws SQLException { return (Long) getColumn("getLong", c); }
    public float getFloat(int c) throws SQLException { return (Float) getColumn("getFloat", c); }
    public float getFloat(String c) throws SQLException { return (Float) getColumn("getFloat", c); }
    public double getDouble(int c) throws SQLException { return (Double) getColumn("getDouble", c); }
    public double getDouble(String c) throws SQLException { return (Double) getColumn("getDouble", c); }
    public BigDecimal getBigDecimal(int c) throws SQLException { return (BigDecimal) getColumn("getBigDecimal", c); }
    public BigDecimal getBigDecimal(String c) throws SQLException { return (BigDecimal) getColumn("getBigDecimal", c); }
    @Deprecated
    public BigDecimal getBigDecimal(int c, int s) throws SQLException { return (BigDecimal) call("getBigDecimal( $int, $int )", c, s); }
    @Deprecated
    public BigDecimal getBigDecimal(String c, int s) throws SQLException { return (BigDecimal) call("getBigDecimal( String, $int )", c, s); }
    public byte[] getBytes(int c) throws SQLException { return (byte[]) getColumn("getBytes", c); }
    public byte[] getBytes(String c) throws SQLException { return (byte[]) getColumn("getBytes", c); }
    /**
     * Date here is java.sql.Date, and the server's type() also resolves "Date" to java.sql.Date,
     * since java.sql. is tried before java.util.
     */
    public Date getDate(int c) throws SQLException { return (Date) getColumn("getDate", c); }
    public Date getDate(String c) throws SQLException { return (Date) getColumn("getDate", c); }
    public Time getTime(int c) throws SQLException { return (Time) getColumn("getTime", c); }
    public Time getTime(String c) throws SQLException { return (Time) getColumn("getTime", c); }
    public Timestamp getTimestamp(int c) throws SQLException { return (Timestamp) getColumn("getTimestamp", c); }
    public Timestamp getTimestamp(String c) throws SQLException { return (Timestamp) getColumn("getTimestamp", c); }
    /**
     * The Calendar is serialized and sent; the server's type() resolves "Calendar" to
     * java.util.Calendar after the earlier packages miss.
     */
    public Date getDate(int c, Calendar cal) throws SQLException { return (Date) call("getDate( $int, Calendar )", c, cal); }
    public Date getDate(String c, Calendar cal) throws SQLException { return (Date) call("getDate( String, Calendar )", c, cal); }
    public Time getTime(int c, Calendar cal) throws SQLException { return (Time) call("getTime( $int, Calendar )", c, cal); }
    public Time getTime(String c, Calendar cal) throws SQLException { return (Time) call("getTime( String, Calendar )", c, cal); }
    public Timestamp getTimestamp(int c, Calendar cal) throws SQLException { return (Timestamp) call("getTimestamp( $int, Calendar )", c, cal); }
    public Timestamp getTimestamp(String c, Calendar cal) throws SQLException { return (Timestamp) call("getTimestamp( String, Calendar )", c, cal); }
    public Object getObject(int c) throws SQLException { return getColumn("getObject", c); }
    public Object getObject(String c) throws SQLException { return getColumn("getObject", c); }
    /**
     * The map must be Serializable, or the cast throws ClassCastException before any request is
     * sent.
     */
    public Object getObject(int c, Map<String, Class<?>> m) throws SQLException { return call("getObject( $int, Map )", c, (Serializable) m); }
    public Object getObject(String c, Map<String, Class<?>> m) throws SQLException { return call("getObject( String, Map )", c, (Serializable) m); }
    /**
     * The server reads the stream to its end into a byte[], so the whole column value crosses the
     * network before in() wraps it.
     */
    public InputStream getAsciiStream(int c) throws SQLException { return in(getColumn("getAsciiStream", c)); }
    public InputStream getAsciiStream(String c) throws SQLException { return in(getColumn("getAsciiStream", c)); }
    @Deprecated
    public InputStream getUnicodeStream(int c) throws SQLException { return in(getColumn("getUnicodeStream", c)); }
    @Deprecated
    public InputStream getUnicodeStream(String c) throws SQLException { return in(getColumn("getUnicodeStream", c)); }
    public InputStream getBinaryStream(int c) throws SQLException { return in(getColumn("getBinaryStream", c)); }
    public InputStream getBinaryStream(String c) throws SQLException { return in(getColumn("getBinaryStream", c)); }
    /**
     * The server drains the Reader into a String, which comes back here as a StringReader over
     * that String.
     */
    public Reader getCharacterStream(int c) throws SQLException { Object s = getColumn("getCharacterStream", c); return s == null ? null : new StringReader((String) s); }
    public Reader getCharacterStream(String c) throws SQLException { Object s = getColumn("getCharacterStream", c); return s == null ? null : new StringReader((String) s); }
    /**
     * The server converts the Blob to a SerialBlob, which is a Blob holding a detached copy of its
     * bytes.
     */
    public Blob getBlob(int c) throws SQLException { return (Blob) getColumn("getBlob", c); }
    public Blob getBlob(String c) throws SQLException { return (Blob) getColumn("getBlob", c); }
    /**
     * Likewise a Clob arrives as a SerialClob holding its characters.
     */
    public Clob getClob(int c) throws SQLException { return (Clob) getColumn("getClob", c); }
    public Clob getClob(String c) throws SQLException { return (Clob) getColumn("getClob", c); }

    public boolean isBeforeFirst() throws SQLException { return (Boolean) call("isBeforeFirst()"); }
    public boolean isAfterLast() throws SQLException { return (Boolean) call("isAfterLast()"); }
    public boolean isFirst() throws SQLException { return (Boolean) call("isFirst()"); }
    public boolean isLast() throws SQLException { return (Boolean) call("isLast()"); }
    public void beforeFirst() throws SQLException { call("beforeFirst()"); }
    public void afterLast() throws SQLException { call("afterLast()"); }
    public boolean first() throws SQLException { return (Boolean) call("first()"); }
    public boolean last() throws SQLException { return (Boolean) call("last()"); }
    public boolean previous() throws SQLException { return (Boolean) call("previous()"); }
    /**
     * r is passed unchanged; its range rules are those of the server's result set.
     */
    public boolean absolute(int r) throws SQLException { return (Boolean) call("absolute( $int )", r); }
    public boolean relative(int r) throws SQLException { return (Boolean) call("relative( $int )", r); }
    public int getRow() throws SQLException { return (Integer) call("getRow()"); }
    public int getFetchDirection() throws SQLException { return (Integer) call("getFetchDirection()"); }
    /**
     * Setters return nothing useful, but call() still waits for the answer, so a SQLException from
     * the server is thrown here.
     */
    public void setFetchDirection(int d) throws SQLException { call("setFetchDirection( $int )", d); }
    public int getFetchSize() throws SQLException { return (Integer) call("getFetchSize()"); }
    public void setFetchSize(int n) throws SQLException { call("setFetchSize( $int )", n); }
    public int getType() throws SQLException { return (Integer) call("getType()"); }
    public int getConcurrency() throws SQLException { return (Integer) call("getConcurrency()"); }
    public int getHoldability() throws SQLException { return (Integer) call("getHoldability()"); }
}
