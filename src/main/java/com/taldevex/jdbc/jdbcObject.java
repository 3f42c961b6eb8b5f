/*
 * Gives each jdbc class a shared base whose methods stand in for the java.sql members a subclass
 * does not override. unwrap and isWrapperFor answer from the object's own runtime class. Every
 * other method passes its JDBC method name to functionUnsupported, which throws an SQLException,
 * so none of them returns normally. The client-info setters go through clientInfo to convert that
 * exception. No fields are held, so calls need no particular order.
 */
package com.taldevex.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Properties;
import java.util.concurrent.Executor;

import static com.taldevex.jdbc.jdbcDatabaseMetaData.functionUnsupported;

// Base of the jdbc classes: Wrapper, and once each the JDBC 4.x methods the java.sql interfaces
// force that this driver does not support. A signature shared by several interfaces stands once.
public class jdbcObject
{
    /**
     * Returns this object cast to iface when it is already an instance of it; for example, a
     * result set asked for java.sql.ResultSet returns itself. For any other type
     * functionUnsupported throws, so unwrap never reaches an object behind this one.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        // Without this check iface.cast would throw ClassCastException; the check turns that case
        // into the driver's unsupported-function SQLException named unwrap. A null iface makes
        // isInstance throw NullPointerException.
        if (!iface.isInstance(this)) functionUnsupported("unwrap");
        return iface.cast(this);
    }

    /**
     * Uses the same test as unwrap, so it returns true exactly when unwrap would succeed. A null
     * iface throws NullPointerException here too.
     */
    public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }

    // Statement
    public void setPoolable(boolean b) throws SQLException { functionUnsupported("setPoolable"); }
    /**
     * The return after functionUnsupported is never reached, since that call always throws. The
     * compiler still demands it because the helper is declared void, and the same holds for every
     * value-returning stub below.
     */
    public boolean isPoolable() throws SQLException { functionUnsupported("isPoolable"); return false; }
    /**
     * The setter and its query both throw, so callers can neither learn nor change
     * close-on-completion through these methods.
     */
    public void closeOnCompletion() throws SQLException { functionUnsupported("closeOnCompletion"); }
    public boolean isCloseOnCompletion() throws SQLException { functionUnsupported("isCloseOnCompletion"); return false; }

    // PreparedStatement
    public java.sql.ParameterMetaData getParameterMetaData() throws SQLException { functionUnsupported("getParameterMetaData"); return null; }
    /**
     * The parameter index and value are not checked before the throw. A bad index such as 0
     * therefore reports the unsupported function rather than an index error.
     */
    public void setRowId(int i, RowId x) throws SQLException { functionUnsupported("setRowId"); }
    public void setNString(int i, String x) throws SQLException { functionUnsupported("setNString"); }
    /**
     * Each overload passes the same name, so the error tells which method was called but not which
     * overload. setNCharacterStream(1, r, 10L) and setNCharacterStream(1, r) fail alike.
     */
    public void setNCharacterStream(int i, Reader x, long l) throws SQLException { functionUnsupported("setNCharacterStream"); }
    public void setNCharacterStream(int i, Reader x) throws SQLException { functionUnsupported("setNCharacterStream"); }
    public void setNClob(int i, NClob x) throws SQLException { functionUnsupported("setNClob"); }
    public void setNClob(int i, Reader x, long l) throws SQLException { functionUnsupported("setNClob"); }
    public void setNClob(int i, Reader x) throws SQLException { functionUnsupported("setNClob"); }
    /**
     * The Reader forms of setClob take their text from a stream, with or without a length. Both
     * throw, so a CLOB parameter cannot be fed from a Reader through these.
     */
    public void setClob(int i, Reader x, long l) throws SQLException { functionUnsupported("setClob"); }
    public void setClob(int i, Reader x) throws SQLException { functionUnsupported("setClob"); }
    public void setBlob(int i, InputStream x, long l) throws SQLException { functionUnsupported("setBlob"); }
    public void setBlob(int i, InputStream x) throws SQLException { functionUnsupported("setBlob"); }
    public void setSQLXML(int i, SQLXML x) throws SQLException { functionUnsupported("setSQLXML"); }
    /**
     * The long-length and no-length stream setters are the JDBC 4 shapes. The stream passed in is
     * neither read nor closed here, because the throw comes first.
     */
    public void setAsciiStream(int i, InputStream x, long l) throws SQLException { functionUnsupported("setAsciiStream"); }
    public void setAsciiStream(int i, InputStream x) throws SQLException { functionUnsupported("setAsciiStream"); }
    public void setBinaryStream(int i, InputStream x, long l) throws SQLException { functionUnsupported("setBinaryStream"); }
    public void setBinaryStream(int i, InputStream x) throws SQLException { functionUnsupported("setBinaryStream"); }
    public void setCharacterStream(int i, Reader x, long l) throws SQLException { functionUnsupported("setCharacterStream"); }
    public void setCharacterStream(int i, Reader x) throws SQLException { functionUnsupported("setCharacterStream"); }

    // CallableStatement (the getters by index/name are shared with ResultSet)
    public RowId getRowId(int i) throws SQLException { functionUnsupported("getRowId"); return null; }
    /**
     * The name form throws without looking the name up, so an unknown column or parameter name
     * gives the same unsupported error as a known one.
     */
    public RowId getRowId(String s) throws SQLException { functionUnsupported("getRowId"); return null; }
    /**
     * Setters by parameter name all throw whatever the name or value. A null value gets no special
     * handling.
     */
    public void setRowId(String s, RowId x) throws SQLException { functionUnsupported("setRowId"); }
    public void setNString(String s, String x) throws SQLException { functionUnsupported("setNString"); }
    public void setNCharacterStream(String s, Reader x, long l) throws SQLException { functionUnsupported("setNCharacterStream"); }
    public void setNCharacterStream(String s, Reader x) throws SQLException { functionUnsupported("setNCharacterStream"); }
    public void setNClob(String s, NClob x) throws SQLException { functionUnsupported("setNClob"); }
    public void setNClob(String s, Reader x, long l) throws SQLException { functionUnsupported("setNClob"); }
    public void setNClob(String s, Reader x) throws SQLException { functionUnsupported("setNClob"); }
    public void setClob(String s, Reader x, long l) throws SQLException { functionUnsupported("setClob"); }
    public void setClob(String s, Reader x) throws SQLException { functionUnsupported("setClob"); }
    /**
     * Unlike the index forms above, the by-name setClob and setBlob also accept a Clob or Blob
     * object directly, and those forms throw as well.
     */
    public void setClob(String s, java.sql.Clob x) throws SQLException { functionUnsupported("setClob"); }
    public void setBlob(String s, InputStream x, long l) throws SQLException { functionUnsupported("setBlob"); }
    public void setBlob(String s, InputStream x) throws SQLException { functionUnsupported("setBlob"); }
    public void setBlob(String s, java.sql.Blob x) throws SQLException { functionUnsupported("setBlob"); }
    /**
     * getNClob never returns, so a caller cannot even test its result for SQL NULL; the exception
     * is the only outcome.
     */
    public NClob getNClob(int i) throws SQLException { functionUnsupported("getNClob"); return null; }
    public NClob getNClob(String s) throws SQLException { functionUnsupported("getNClob"); return null; }
    public void setSQLXML(String s, SQLXML x) throws SQLException { functionUnsupported("setSQLXML"); }
    public SQLXML getSQLXML(int i) throws SQLException { functionUnsupported("getSQLXML"); return null; }
    public SQLXML getSQLXML(String s) throws SQLException { functionUnsupported("getSQLXML"); return null; }
    /**
     * The national-character getters throw rather than delegating to another getter of this class,
     * so getNString(1) fails whatever the column holds.
     */
    public String getNString(int i) throws SQLException { functionUnsupported("getNString"); return null; }
    public String getNString(String s) throws SQLException { functionUnsupported("getNString"); return null; }
    public Reader getNCharacterStream(int i) throws SQLException { functionUnsupported("getNCharacterStream"); return null; }
    public Reader getNCharacterStream(String s) throws SQLException { functionUnsupported("getNCharacterStream"); return null; }
    /**
     * getCharacterStream by index or by name throws as well, so this base hands out no Reader over
     * column or parameter text.
     */
    public Reader getCharacterStream(int i) throws SQLException { functionUnsupported("getCharacterStream"); return null; }
    public Reader getCharacterStream(String s) throws SQLException { functionUnsupported("getCharacterStream"); return null; }
    /**
     * The by-name stream setters mirror the by-index ones above: the length is ignored and the
     * stream stays untouched.
     */
    public void setAsciiStream(String s, InputStream x, long l) throws SQLException { functionUnsupported("setAsciiStream"); }
    public void setAsciiStream(String s, InputStream x) throws SQLException { functionUnsupported("setAsciiStream"); }
    public void setBinaryStream(String s, InputStream x, long l) throws SQLException { functionUnsupported("setBinaryStream"); }
    public void setBinaryStream(String s, InputStream x) throws SQLException { functionUnsupported("setBinaryStream"); }
    public void setCharacterStream(String s, Reader x, long l) throws SQLException { functionUnsupported("setCharacterStream"); }
    public void setCharacterStream(String s, Reader x) throws SQLException { functionUnsupported("setCharacterStream"); }
    /**
     * The Class argument is never examined, so getObject(1, String.class) and getObject(1, null)
     * both end in the same SQLException rather than a conversion or null-argument error.
     */
    public <T> T getObject(int i, Class<T> c) throws SQLException { functionUnsupported("getObject"); return null; }
    public <T> T getObject(String s, Class<T> c) throws SQLException { functionUnsupported("getObject"); return null; }

    // ResultSet: updates (result sets are read-only here), JDBC 2/3 extras, JDBC 4 methods
    public Array getArray(String s) throws SQLException { functionUnsupported("getArray"); return null; }
    public Array getArray(int i) throws SQLException { functionUnsupported("getArray"); return null; }
    public Ref getRef(String s) throws SQLException { functionUnsupported("getRef"); return null; }
    public Ref getRef(int i) throws SQLException { functionUnsupported("getRef"); return null; }
    /**
     * No holdability value ever reaches the caller, so code that branches on a result set's
     * holdability must catch the SQLException instead.
     */
    public int getHoldability() throws SQLException { functionUnsupported("getHoldability"); return 0; }
    /**
     * getCursorName throws rather than returning null for an unnamed cursor, so positioned updates
     * by cursor name cannot be set up through it.
     */
    public String getCursorName() throws SQLException { functionUnsupported("getCursorName"); return null; }
    public URL getURL(String s) throws SQLException { functionUnsupported("getURL"); return null; }
    public URL getURL(int i) throws SQLException { functionUnsupported("getURL"); return null; }
    /**
     * The three row-state queries throw rather than answering false. Code that checks rows for
     * deletion, insertion or update after a scan gets an exception, not a negative answer.
     */
    public boolean rowDeleted() throws SQLException { functionUnsupported("rowDeleted"); return false; }
    public boolean rowInserted() throws SQLException { functionUnsupported("rowInserted"); return false; }
    public boolean rowUpdated() throws SQLException { functionUnsupported("rowUpdated"); return false; }
    /**
     * These cursor moves belong to updatable result sets and all throw. The insert row cannot be
     * entered or left, and a row cannot be refreshed.
     */
    public void cancelRowUpdates() throws SQLException { functionUnsupported("cancelRowUpdates"); }
    public void deleteRow() throws SQLException { functionUnsupported("deleteRow"); }
    public void insertRow() throws SQLException { functionUnsupported("insertRow"); }
    public void moveToCurrentRow() throws SQLException { functionUnsupported("moveToCurrentRow"); }
    public void moveToInsertRow() throws SQLException { functionUnsupported("moveToInsertRow"); }
    public void refreshRow() throws SQLException { functionUnsupported("refreshRow"); }
    public void updateArray(String s, Array x) throws SQLException { functionUnsupported("updateArray"); }
    public void updateArray(int i, Array x) throws SQLException { functionUnsupported("updateArray"); }
    public void updateAsciiStream(String s, InputStream x) throws SQLException { functionUnsupported("updateAsciiStream"); }
    /**
     * Three overload shapes recur for every stream updater: no length, an int length and a long
     * length. All six by-name and by-index variants throw the same way.
     */
    public void updateAsciiStream(String s, InputStream x, int l) throws SQLException { functionUnsupported("updateAsciiStream"); }
    public void updateAsciiStream(String s, InputStream x, long l) throws SQLException { functionUnsupported("updateAsciiStream"); }
    public void updateAsciiStream(int i, InputStream x) throws SQLException { functionUnsupported("updateAsciiStream"); }
    public void updateAsciiStream(int i, InputStream x, int l) throws SQLException { functionUnsupported("updateAsciiStream"); }
    public void updateAsciiStream(int i, InputStream x, long l) throws SQLException { functionUnsupported("updateAsciiStream"); }
    /**
     * Typed updaters by name and by index follow one pattern. The value is ignored, nothing is
     * kept for a later updateRow, and the call fails at once.
     */
    public void updateBigDecimal(String s, BigDecimal x) throws SQLException { functionUnsupported("updateBigDecimal"); }
    public void updateBigDecimal(int i, BigDecimal x) throws SQLException { functionUnsupported("updateBigDecimal"); }
    public void updateBinaryStream(String s, InputStream x) throws SQLException { functionUnsupported("updateBinaryStream"); }
    public void updateBinaryStream(String s, InputStream x, int l) throws SQLException { functionUnsupported("updateBinaryStream"); }
    public void updateBinaryStream(String s, InputStream x, long l) throws SQLException { functionUnsupported("updateBinaryStream"); }
    public void updateBinaryStream(int i, InputStream x) throws SQLException { functionUnsupported("updateBinaryStream"); }
    public void updateBinaryStream(int i, InputStream x, int l) throws SQLException { functionUnsupported("updateBinaryStream"); }
    public void updateBinaryStream(int i, InputStream x, long l) throws SQLException { functionUnsupported("updateBinaryStream"); }
    public void updateBlob(String s, Blob x) throws SQLException { functionUnsupported("updateBlob"); }
    public void updateBlob(String s, InputStream x) throws SQLException { functionUnsupported("updateBlob"); }
    public void updateBlob(String s, InputStream x, long l) throws SQLException { functionUnsupported("updateBlob"); }
    public void updateBlob(int i, Blob x) throws SQLException { functionUnsupported("updateBlob"); }
    public void updateBlob(int i, InputStream x) throws SQLException { functionUnsupported("updateBlob"); }
    public void updateBlob(int i, InputStream x, long l) throws SQLException { functionUnsupported("updateBlob"); }
    public void updateBoolean(String s, boolean x) throws SQLException { functionUnsupported("updateBoolean"); }
    public void updateBoolean(int i, boolean x) throws SQLException { functionUnsupported("updateBoolean"); }
    public void updateByte(String s, byte x) throws SQLException { functionUnsupported("updateByte"); }
    public void updateByte(int i, byte x) throws SQLException { functionUnsupported("updateByte"); }
    public void updateBytes(String s, byte[] x) throws SQLException { functionUnsupported("updateBytes"); }
    public void updateBytes(int i, byte[] x) throws SQLException { functionUnsupported("updateBytes"); }
    public void updateCharacterStream(String s, Reader x) throws SQLException { functionUnsupported("updateCharacterStream"); }
    public void updateCharacterStream(String s, Reader x, int l) throws SQLException { functionUnsupported("updateCharacterStream"); }
    public void updateCharacterStream(String s, Reader x, long l) throws SQLException { functionUnsupported("updateCharacterStream"); }
    public void updateCharacterStream(int i, Reader x) throws SQLException { functionUnsupported("updateCharacterStream"); }
    public void updateCharacterStream(int i, Reader x, int l) throws SQLException { functionUnsupported("updateCharacterStream"); }
    public void updateCharacterStream(int i, Reader x, long l) throws SQLException { functionUnsupported("updateCharacterStream"); }
    public void updateClob(String s, Clob x) throws SQLException { functionUnsupported("updateClob"); }
    public void updateClob(String s, Reader x) throws SQLException { functionUnsupported("updateClob"); }
    public void updateClob(String s, Reader x, long l) throws SQLException { functionUnsupported("updateClob"); }
    public void updateClob(int i, Clob x) throws SQLException { functionUnsupported("updateClob"); }
    public void updateClob(int i, Reader x) throws SQLException { functionUnsupported("updateClob"); }
    public void updateClob(int i, Reader x, long l) throws SQLException { functionUnsupported("updateClob"); }
    public void updateDate(String s, Date x) throws SQLException { functionUnsupported("updateDate"); }
    public void updateDate(int i, Date x) throws SQLException { functionUnsupported("updateDate"); }
    public void updateDouble(String s, double x) throws SQLException { functionUnsupported("updateDouble"); }
    public void updateDouble(int i, double x) throws SQLException { functionUnsupported("updateDouble"); }
    public void updateFloat(String s, float x) throws SQLException { functionUnsupported("updateFloat"); }
    public void updateFloat(int i, float x) throws SQLException { functionUnsupported("updateFloat"); }
    public void updateInt(String s, int x) throws SQLException { functionUnsupported("updateInt"); }
    public void updateInt(int i, int x) throws SQLException { functionUnsupported("updateInt"); }
    public void updateLong(String s, long x) throws SQLException { functionUnsupported("updateLong"); }
    public void updateLong(int i, long x) throws SQLException { functionUnsupported("updateLong"); }
    public void updateNCharacterStream(String s, Reader x) throws SQLException { functionUnsupported("updateNCharacterStream"); }
    public void updateNCharacterStream(String s, Reader x, long l) throws SQLException { functionUnsupported("updateNCharacterStream"); }
    public void updateNCharacterStream(int i, Reader x) throws SQLException { functionUnsupported("updateNCharacterStream"); }
    public void updateNCharacterStream(int i, Reader x, long l) throws SQLException { functionUnsupported("updateNCharacterStream"); }
    public void updateNClob(String s, NClob x) throws SQLException { functionUnsupported("updateNClob"); }
    public void updateNClob(String s, Reader x) throws SQLException { functionUnsupported("updateNClob"); }
    public void updateNClob(String s, Reader x, long l) throws SQLException { functionUnsupported("updateNClob"); }
    public void updateNClob(int i, NClob x) throws SQLException { functionUnsupported("updateNClob"); }
    public void updateNClob(int i, Reader x) throws SQLException { functionUnsupported("updateNClob"); }
    public void updateNClob(int i, Reader x, long l) throws SQLException { functionUnsupported("updateNClob"); }
    public void updateNString(String s, String x) throws SQLException { functionUnsupported("updateNString"); }
    public void updateNString(int i, String x) throws SQLException { functionUnsupported("updateNString"); }
    /**
     * updateNull fails too, so a column cannot be set to SQL NULL through the result set either.
     */
    public void updateNull(String s) throws SQLException { functionUnsupported("updateNull"); }
    public void updateNull(int i) throws SQLException { functionUnsupported("updateNull"); }
    public void updateObject(String s, Object x) throws SQLException { functionUnsupported("updateObject"); }
    /**
     * The int in this updateObject form is the scale or length argument of the JDBC signature. It
     * is ignored along with the value.
     */
    public void updateObject(String s, Object x, int l) throws SQLException { functionUnsupported("updateObject"); }
    public void updateObject(int i, Object x) throws SQLException { functionUnsupported("updateObject"); }
    public void updateObject(int i, Object x, int l) throws SQLException { functionUnsupported("updateObject"); }
    public void updateRef(String s, Ref x) throws SQLException { functionUnsupported("updateRef"); }
    public void updateRef(int i, Ref x) throws SQLException { functionUnsupported("updateRef"); }
    /**
     * updateRow throws even with no pending changes, since none of the updaters above records
     * anything to apply.
     */
    public void updateRow() throws SQLException { functionUnsupported("updateRow"); }
    /**
     * RowId and SQLXML updates throw like the rest, by name and by index alike.
     */
    public void updateRowId(String s, RowId x) throws SQLException { functionUnsupported("updateRowId"); }
    public void updateRowId(int i, RowId x) throws SQLException { functionUnsupported("updateRowId"); }
    public void updateSQLXML(String s, SQLXML x) throws SQLException { functionUnsupported("updateSQLXML"); }
    public void updateSQLXML(int i, SQLXML x) throws SQLException { functionUnsupported("updateSQLXML"); }
    public void updateShort(String s, short x) throws SQLException { functionUnsupported("updateShort"); }
    public void updateShort(int i, short x) throws SQLException { functionUnsupported("updateShort"); }
    public void updateString(String s, String x) throws SQLException { functionUnsupported("updateString"); }
    public void updateString(int i, String x) throws SQLException { functionUnsupported("updateString"); }
    public void updateTime(String s, Time x) throws SQLException { functionUnsupported("updateTime"); }
    public void updateTime(int i, Time x) throws SQLException { functionUnsupported("updateTime"); }
    public void updateTimestamp(String s, Timestamp x) throws SQLException { functionUnsupported("updateTimestamp"); }
    public void updateTimestamp(int i, Timestamp x) throws SQLException { functionUnsupported("updateTimestamp"); }

    // Connection
    public Array createArrayOf(String s, Object[] x) throws SQLException { functionUnsupported("createArrayOf"); return null; }
    public Blob createBlob() throws SQLException { functionUnsupported("createBlob"); return null; }
    public Clob createClob() throws SQLException { functionUnsupported("createClob"); return null; }
    public NClob createNClob() throws SQLException { functionUnsupported("createNClob"); return null; }
    /**
     * These prepareStatement overloads take the column names or indexes whose generated keys
     * should come back. Both throw without looking at the SQL text.
     */
    public PreparedStatement prepareStatement(String s, String[] x) throws SQLException { functionUnsupported("prepareStatement"); return null; }
    public PreparedStatement prepareStatement(String s, int[] x) throws SQLException { functionUnsupported("prepareStatement"); return null; }
    /**
     * Both getClientInfo forms throw, whether the whole property set or a single name is asked
     * for.
     */
    public Properties getClientInfo() throws SQLException { functionUnsupported("getClientInfo"); return null; }
    public SQLXML createSQLXML() throws SQLException { functionUnsupported("createSQLXML"); return null; }
    public String getClientInfo(String s) throws SQLException { functionUnsupported("getClientInfo"); return null; }
    /**
     * Schema get and set both throw, so the current schema can be neither read nor changed through
     * the connection.
     */
    public String getSchema() throws SQLException { functionUnsupported("getSchema"); return null; }
    public Struct createStruct(String s, Object[] x) throws SQLException { functionUnsupported("createStruct"); return null; }
    /**
     * isValid throws rather than returning false. A caller probing the connection with a timeout,
     * as in isValid(5), receives an SQLException instead of a yes or no.
     */
    public boolean isValid(int i) throws SQLException { functionUnsupported("isValid"); return false; }
    public int getNetworkTimeout() throws SQLException { functionUnsupported("getNetworkTimeout"); return 0; }
    /**
     * abort and both network-timeout methods throw, and the Executor passed in is never used.
     */
    public void abort(Executor a) throws SQLException { functionUnsupported("abort"); }
    /**
     * Connection declares setClientInfo to throw only SQLClientInfoException, so the plain
     * SQLException from functionUnsupported cannot escape directly. Both setters therefore go
     * through clientInfo.
     */
    public void setClientInfo(Properties a) throws SQLClientInfoException { clientInfo("setClientInfo"); }
    public void setClientInfo(String s, String x) throws SQLClientInfoException { clientInfo("setClientInfo"); }
    public void setNetworkTimeout(Executor a, int x) throws SQLException { functionUnsupported("setNetworkTimeout"); }
    public void setSchema(String s) throws SQLException { functionUnsupported("setSchema"); }

    /**
     * Converts the unsupported-function error into the exception type the client-info setters may
     * throw. It rethrows the caught SQLException as an SQLClientInfoException with the same
     * message, SQLState and vendor code, a null map of failed properties and the original
     * exception as its cause.
     */
    private static void clientInfo(String name) throws SQLClientInfoException
    {
        // The catch runs on every call, because functionUnsupported always throws. If that call
        // ever returned normally, clientInfo would also return and the setter would appear to
        // succeed.
        try { functionUnsupported(name); }
        catch (SQLException e) { throw new SQLClientInfoException(e.getMessage(), e.getSQLState(), e.getErrorCode(), null, e); }
    }
}
