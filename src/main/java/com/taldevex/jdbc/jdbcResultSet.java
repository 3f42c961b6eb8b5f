/*
 * Serves JDBC reads over rows buffered in m_Rows. m_Row is an absolute row number, and m_First
 * maps it to a buffer index. load pulls further blocks from the owning jdbcStatement through
 * fetchBlock until the wanted row is buffered or the statement says no rows remain. Every typed
 * getter goes through value, which checks the cursor and column and records wasNull, then converts
 * the stored Java object. Getters by name resolve the column with findColumn on each call, and
 * close gives the result index back to the statement through rsClose.
 */
package com.taldevex.jdbc;

import com.taldevex.api.apiResultHeader;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.HexFormat;
import java.util.Map;
import java.util.TimeZone;

// A read-only result set over the rows of one engine result, fetched in blocks through its statement
// (each row an Object[] of Java values). Forward-only cursors keep only the rows from the current one
// on; scrollable ones keep every row fetched.
public class jdbcResultSet extends jdbcObject implements ResultSet
{
    /**
     * Entry i holds row number m_First + i. jdbcTmpResultSet appends rows here directly.
     */
    protected collxnVector m_Rows = new collxnVector();
    /**
     * Null when no header is given; jdbcTmpResultSet sets it later through setMetaData.
     */
    protected ResultSetMetaData m_MetaData;
    private jdbcStatement m_Stmt;
    /**
     * The result's index within its statement, passed back to rsClose on close.
     */
    private int m_Index;
    /**
     * Bit fields read by getType (low nibble), getConcurrency (next nibble) and getHoldability
     * (third nibble). A low nibble of 1 marks a forward-only cursor.
     */
    private int m_CursorType;
    private int m_First = 1;        // row number of m_Rows[0]
    private int m_Row = 0;          // current row number: 0 before the first, count+1 after the last
    private boolean m_Done;         // every row fetched
    private boolean m_Closed;
    private boolean m_WasNull;
    /**
     * Copied from the statement at construction and only stored and reported; load does not read
     * it.
     */
    private int m_FetchSize;
    private int m_FetchDirection = FETCH_FORWARD;

    /**
     * A null statement means nothing can be fetched. m_Done starts true, so load never calls
     * fetchBlock, and rows must be appended directly. The default cursor type then has low nibble
     * 2, so scrolling calls are accepted and getType reports scroll-insensitive.
     */
    public jdbcResultSet(apiResultHeader header, jdbcStatement stmt, int index)
    {
        m_Stmt = stmt;
        m_Index = index;
        m_MetaData = (header == null) ? null : new jdbcResultSetMetaData(header);
        m_Done = (stmt == null);
        m_CursorType = (stmt == null) ? 0x112 : stmt.getCursorType();
        m_FetchSize = (stmt == null) ? 0 : stmt.m_FetchSize;
    }

    private static SQLException error(int code, Object insert)
    {
        // Wraps the code and its single insert, and returns the SQLException for the caller to
        // throw.
        return new dbexcpException(code, new Object[] { insert }).getSQLException();
    }

    private void checkOpen() throws SQLException
    {
        if (m_Closed) throw error(86007, null);
    }

    private void checkScrollable(String method) throws SQLException
    {
        checkOpen();
        if ((m_CursorType & 0x0f) == 1) throw error(86011, method);
    }

    // true if row n is buffered, fetching blocks as needed
    private boolean load(int n) throws SQLException
    {
        try
        {
            // The last buffered row number is m_First - 1 + size. Example: with m_First 1 and 10
            // rows, asking for row 11 fetches another block.
            while (n > m_First - 1 + m_Rows.size())
            {
                if (m_Done) return false;
                // Forward-only cursors drop the rows before the current one before fetching.
                // Example: with m_Row 15, m_First 11 and 10 rows, 4 rows are dropped, m_First
                // becomes 15, and the current row sits at index 0.
                if ((m_CursorType & 0x0f) == 1 && m_Row > m_First)
                {
                    int drop = Math.min(m_Row - m_First, m_Rows.size());
                    m_Rows.subList(0, drop).clear();
                    m_First += drop;
                }
                // fetchBlock appends to m_Rows and returns false once no rows remain, which ends
                // the loop on its next pass.
                m_Done = !m_Stmt.fetchBlock(m_Rows, new collxnVector());
            }
            // False for row 0 or less, and for rows a forward-only cursor has already dropped.
            return n >= m_First;
        }
        catch (dbexcpException e)
        {
            throw e.getSQLException();
        }
    }

    private int count() throws SQLException
    {
        // Fetches every remaining row. Because m_First stays absolute, the total is right even
        // after a forward-only cursor has dropped rows.
        load(Integer.MAX_VALUE);
        return m_First - 1 + m_Rows.size();
    }

    private Object value(int col) throws SQLException
    {
        checkOpen();
        // Fails before the first row, after the last one, and on a row that has been dropped.
        if (m_Row < 1 || !load(m_Row)) throw error(86008, null);
        Object[] row = (Object[]) m_Rows.elementAt(m_Row - m_First);
        // Columns are numbered from 1 and checked against this row's own length.
        if (col < 1 || col > row.length) throw error(86014, col);
        Object v = row[col - 1];
        m_WasNull = (v == null);
        return v;
    }

    private static SQLException conversion(Object v, String to)
    {
        return new dbexcpException(86015, new Object[] { v, to }).getSQLException();
    }

    private Number number(int col, String to) throws SQLException
    {
        Object v = value(col);
        // Null is returned as null, and the primitive getters turn it into 0.
        if (v == null || v instanceof Number) return (Number) v;
        // Boolean true reads as 1 and false as 0.
        if (v instanceof Boolean) return ((Boolean) v) ? 1 : 0;
        // Text is parsed after trimming. Example: " 42 " gives 42, while "abc" throws conversion
        // error 86015.
        try { return new BigDecimal(v.toString().trim()); }
        catch (NumberFormatException e) { throw conversion(v, to); }
    }

    public boolean next() throws SQLException
    {
        checkOpen();
        boolean ok = load(m_Row + 1);
        // On failure the cursor moves past the last buffered row. Example: with m_First 1 and 10
        // rows, m_Row becomes 11, which is after the last row.
        m_Row = ok ? m_Row + 1 : m_First + m_Rows.size();
        return ok;
    }

    public boolean previous() throws SQLException
    {
        checkScrollable("previous");
        // Never goes below 0. Moving back from row 1 lands before the first row and returns false.
        if (m_Row > 0) m_Row--;
        return m_Row > 0;
    }

    public boolean absolute(int n) throws SQLException
    {
        checkScrollable("absolute");
        // A negative n counts from the end. Example: with 10 rows, -1 gives 10, and -12 gives
        // max(-1, 0) = 0, which is before the first row.
        if (n < 0) n = Math.max(count() + 1 + n, 0);
        if (n > 0 && load(n)) { m_Row = n; return true; }
        // n = 0 places the cursor before the first row. A row past the end places it at count + 1,
        // which fetches all rows.
        m_Row = (n == 0) ? 0 : count() + 1;
        return false;
    }

    public boolean relative(int n) throws SQLException
    {
        checkScrollable("relative");
        // A target of 0 or below leaves the cursor before the first row. Example: from row 3,
        // relative(-5) sets m_Row to 0 and returns false.
        if (m_Row + n > 0) return absolute(m_Row + n);
        m_Row = 0;
        return false;
    }

    public boolean first() throws SQLException { checkScrollable("first"); return absolute(1); }
    /**
     * absolute(-1) goes through count, so every row is fetched to find the last one.
     */
    public boolean last() throws SQLException { checkScrollable("last"); return absolute(-1); }
    public void beforeFirst() throws SQLException { checkScrollable("beforeFirst"); m_Row = 0; }
    /**
     * Fetches every row so the position after the last row is known.
     */
    public void afterLast() throws SQLException { checkScrollable("afterLast"); m_Row = count() + 1; }
    /**
     * True only when at least one row exists.
     */
    public boolean isBeforeFirst() throws SQLException { checkOpen(); return m_Row == 0 && load(1); }
    public boolean isAfterLast() throws SQLException { checkOpen(); return m_Row > 1 && !load(m_Row); }
    public boolean isFirst() throws SQLException { checkOpen(); return m_Row == 1 && load(1); }
    /**
     * Checks whether a next row exists, which may fetch one more block.
     */
    public boolean isLast() throws SQLException { checkOpen(); return m_Row > 0 && load(m_Row) && !load(m_Row + 1); }
    /**
     * Reports 0 both before the first row and after the last one, since load fails there.
     */
    public int getRow() throws SQLException { checkOpen(); return (m_Row > 0 && load(m_Row)) ? m_Row : 0; }

    public void close() throws SQLException
    {
        // A second close does nothing. After the first, checkOpen makes the getters throw.
        if (m_Closed) return;
        m_Closed = true;
        m_Rows = null;
        try { if (m_Stmt != null) m_Stmt.rsClose(m_Index); }
        catch (dbexcpException e) { throw e.getSQLException(); }
    }

    public boolean isClosed() { return m_Closed; }
    public boolean wasNull() throws SQLException { return m_WasNull; }
    public Statement getStatement() throws SQLException { return m_Stmt; }
    public ResultSetMetaData getMetaData() throws SQLException { checkOpen(); return m_MetaData; }
    public SQLWarning getWarnings() throws SQLException { return null; }
    public void clearWarnings() throws SQLException {}

    public int getType() throws SQLException
    {
        int t = m_CursorType & 0x0f;
        // Low nibble 4 means scroll-sensitive, 2 means scroll-insensitive, and any other value
        // means forward-only.
        return (t == 4) ? TYPE_SCROLL_SENSITIVE : (t == 2) ? TYPE_SCROLL_INSENSITIVE : TYPE_FORWARD_ONLY;
    }

    public int getConcurrency() throws SQLException { return ((m_CursorType & 0xf0) == 0x20) ? CONCUR_UPDATABLE : CONCUR_READ_ONLY; }
    public int getHoldability() throws SQLException { return ((m_CursorType & 0xf00) == 0x200) ? HOLD_CURSORS_OVER_COMMIT : CLOSE_CURSORS_AT_COMMIT; }
    public int getFetchSize() throws SQLException { return m_FetchSize; }
    public int getFetchDirection() throws SQLException { return m_FetchDirection; }

    public void setFetchSize(int rows) throws SQLException
    {
        if (rows < 0) throw error(86031, rows);
        m_FetchSize = rows;
    }

    public void setFetchDirection(int direction) throws SQLException
    {
        // Reverse fetching is refused on forward-only cursors before the direction value itself is
        // checked.
        if (direction == FETCH_REVERSE && (m_CursorType & 0x0f) == 1) throw error(25019, null);
        if (direction != FETCH_FORWARD && direction != FETCH_REVERSE && direction != FETCH_UNKNOWN) throw error(25218, null);
        m_FetchDirection = direction;
    }

    public int findColumn(String name) throws SQLException
    {
        checkOpen();
        try
        {
            // columnNumber counts from 0, hence the +1.
            if (m_MetaData instanceof jdbcResultSetMetaData) return ((jdbcResultSetMetaData) m_MetaData).columnNumber(name) + 1;
        }
        catch (dbexcpException e)
        {
            throw e.getSQLException();
        }
        // Runs only when the metadata is not a jdbcResultSetMetaData, such as metadata given to
        // jdbcTmpResultSet. It matches labels ignoring case.
        for (int i = 1; m_MetaData != null && i <= m_MetaData.getColumnCount(); i++)
            if (name.equalsIgnoreCase(m_MetaData.getColumnLabel(i))) return i;
        throw new dbexcpException(86040, new Object[] { "column name", "findColumn", "jdbcResultSet", name }).getSQLException();
    }

    public String getString(int col) throws SQLException
    {
        Object v = value(col);
        // Binary values read as lowercase hex: bytes 0x0A and 0xFF give "0aff".
        if (v instanceof byte[]) return HexFormat.of().formatHex((byte[]) v);
        // toPlainString avoids exponent form: 1E+3 reads as "1000".
        if (v instanceof BigDecimal) return ((BigDecimal) v).toPlainString();
        return (v == null) ? null : v.toString();
    }

    public boolean getBoolean(int col) throws SQLException
    {
        Object v = value(col);
        // Null reads as false.
        if (v == null || v instanceof Boolean) return v != null && (Boolean) v;
        if (v instanceof Number) return ((Number) v).doubleValue() != 0;
        String s = v.toString().trim();
        // Only "true" in any case, or "1", read as true. Any other text reads as false rather than
        // throwing.
        return s.equalsIgnoreCase("true") || s.equals("1");
    }

    public byte getByte(int col) throws SQLException { Number n = number(col, "byte"); return (n == null) ? 0 : n.byteValue(); }
    public short getShort(int col) throws SQLException { Number n = number(col, "short"); return (n == null) ? 0 : n.shortValue(); }
    public int getInt(int col) throws SQLException { Number n = number(col, "int"); return (n == null) ? 0 : n.intValue(); }
    public long getLong(int col) throws SQLException { Number n = number(col, "long"); return (n == null) ? 0 : n.longValue(); }
    public float getFloat(int col) throws SQLException { Number n = number(col, "float"); return (n == null) ? 0 : n.floatValue(); }
    public double getDouble(int col) throws SQLException { Number n = number(col, "double"); return (n == null) ? 0 : n.doubleValue(); }

    public BigDecimal getBigDecimal(int col) throws SQLException
    {
        Number n = number(col, "BigDecimal");
        // Other numbers go through toString: a Double 0.1 gives 0.1, not the full binary
        // expansion.
        return (n == null || n instanceof BigDecimal) ? (BigDecimal) n : new BigDecimal(n.toString());
    }

    public BigDecimal getBigDecimal(int col, int scale) throws SQLException
    {
        BigDecimal d = getBigDecimal(col);
        // Rounds half up: 2.345 at scale 2 gives 2.35.
        return (d == null) ? null : d.setScale(scale, RoundingMode.HALF_UP);
    }

    public byte[] getBytes(int col) throws SQLException
    {
        Object v = value(col);
        // Non-binary values are returned as the UTF-8 bytes of their text.
        return (v == null || v instanceof byte[]) ? (byte[]) v : v.toString().getBytes(StandardCharsets.UTF_8);
    }

    public Date getDate(int col) throws SQLException
    {
        Object v = value(col);
        if (v == null || v instanceof Date) return (Date) v;
        if (v instanceof Timestamp) return Date.valueOf(((Timestamp) v).toLocalDateTime().toLocalDate());
        String s = v.toString().trim();
        // Text longer than ten characters keeps only its first ten, the yyyy-mm-dd part that
        // Date.valueOf accepts.
        try { return Date.valueOf(s.length() > 10 ? s.substring(0, 10) : s); }
        catch (IllegalArgumentException e) { throw conversion(v, "Date"); }
    }

    public Time getTime(int col) throws SQLException
    {
        Object v = value(col);
        if (v == null || v instanceof Time) return (Time) v;
        if (v instanceof Timestamp) return Time.valueOf(((Timestamp) v).toLocalDateTime().toLocalTime());
        try { return Time.valueOf(v.toString().trim()); }
        catch (IllegalArgumentException e) { throw conversion(v, "Time"); }
    }

    public Timestamp getTimestamp(int col) throws SQLException
    {
        Object v = value(col);
        if (v == null || v instanceof Timestamp) return (Timestamp) v;
        if (v instanceof java.util.Date) return new Timestamp(((java.util.Date) v).getTime());
        String s = v.toString().trim();
        // Ten-character date-only text gets " 00:00:00" appended, so it reads as midnight.
        try { return Timestamp.valueOf(s.length() == 10 ? s + " 00:00:00" : s); }
        catch (IllegalArgumentException e) { throw conversion(v, "Timestamp"); }
    }

    // the same wall-clock value read in the calendar's time zone
    private static long inZone(java.util.Date d, Calendar cal)
    {
        long ms = d.getTime();
        // Adds the default zone's offset and subtracts the calendar zone's offset. Example: with a
        // default zone of UTC+1 and a UTC calendar, local midnight moves forward one hour to
        // midnight UTC.
        return ms + TimeZone.getDefault().getOffset(ms) - cal.getTimeZone().getOffset(ms);
    }

    public Date getDate(int col, Calendar cal) throws SQLException
    {
        Date d = getDate(col);
        return (d == null || cal == null) ? d : new Date(inZone(d, cal));
    }

    public Time getTime(int col, Calendar cal) throws SQLException
    {
        Time t = getTime(col);
        return (t == null || cal == null) ? t : new Time(inZone(t, cal));
    }

    public Timestamp getTimestamp(int col, Calendar cal) throws SQLException
    {
        Timestamp t = getTimestamp(col);
        if (t == null || cal == null) return t;
        Timestamp z = new Timestamp(inZone(t, cal));
        // Millisecond time cannot carry sub-millisecond nanos, so the original nanos are copied
        // back.
        z.setNanos(t.getNanos());
        return z;
    }

    private InputStream stream(int col, Charset cs) throws SQLException
    {
        Object v = value(col);
        // Binary values pass through unchanged whatever the charset; only other values are encoded
        // with cs.
        return (v == null) ? null : new ByteArrayInputStream(v instanceof byte[] ? (byte[]) v : v.toString().getBytes(cs));
    }

    public InputStream getAsciiStream(int col) throws SQLException { return stream(col, StandardCharsets.US_ASCII); }
    public InputStream getUnicodeStream(int col) throws SQLException { return stream(col, StandardCharsets.UTF_16BE); }
    public InputStream getBinaryStream(int col) throws SQLException { return stream(col, StandardCharsets.UTF_8); }

    public Reader getCharacterStream(int col) throws SQLException
    {
        String s = getString(col);
        return (s == null) ? null : new StringReader(s);
    }

    public Blob getBlob(int col) throws SQLException
    {
        byte[] b = getBytes(col);
        return (b == null) ? null : new jdbcBlob(b);
    }

    public Clob getClob(int col) throws SQLException
    {
        String s = getString(col);
        return (s == null) ? null : new jdbcClob(s);
    }

    public Object getObject(int col) throws SQLException
    {
        Object v = value(col);
        // Only binary values in Types.OTHER columns are deserialized; every other value is
        // returned as stored.
        if (!(v instanceof byte[]) || m_MetaData.getColumnType(col) != Types.OTHER) return v;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream((byte[]) v)))
        {
            // only java.* classes, unless the JVM-wide filter (jdk.serialFilter) says which
            if (in.getObjectInputFilter() == null) in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.**;!*"));
            return in.readObject();
        }
        catch (Exception e)
        {
            // Any failure, including a class the filter rejects, is reported as error 86013.
            throw new dbexcpException(86013, new Object[] { "getObject", e.toString() }).getSQLException();
        }
    }

    /**
     * The type map is not consulted.
     */
    public Object getObject(int col, Map<String, Class<?>> map) throws SQLException { return getObject(col); }

    // the value of an OUT parameter as the Java class of the registered java.sql.Types code
    public Object getObject(int col, int sqlType, int scale) throws SQLException
    {
        // Checks for null first, so a null INTEGER gives null rather than the 0 that getInt would
        // return.
        if (value(col) == null) return null;
        switch (sqlType)
        {
            case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: return getString(col);
            case Types.BIT: case Types.BOOLEAN: return getBoolean(col);
            // TINYINT and SMALLINT are also returned as Integer.
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: return getInt(col);
            case Types.BIGINT: return getLong(col);
            case Types.REAL: return getFloat(col);
            case Types.FLOAT: case Types.DOUBLE: return getDouble(col);
            // A positive scale rounds half up. A scale of 0 or less returns the value at its
            // stored scale.
            case Types.NUMERIC: case Types.DECIMAL: return (scale > 0) ? getBigDecimal(col, scale) : getBigDecimal(col);
            case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: return getBytes(col);
            case Types.DATE: return getDate(col);
            case Types.TIME: return getTime(col);
            case Types.TIMESTAMP: return getTimestamp(col);
            default: return getObject(col);
        }
    }

    /**
     * Each call looks the name up again through findColumn before reading.
     */
    public String getString(String c) throws SQLException { return getString(findColumn(c)); }
    public boolean getBoolean(String c) throws SQLException { return getBoolean(findColumn(c)); }
    public byte getByte(String c) throws SQLException { return getByte(findColumn(c)); }
    public short getShort(String c) throws SQLException { return getShort(findColumn(c)); }
    public int getInt(String c) throws SQLException { return getInt(findColumn(c)); }
    public long getLong(String c) throws SQLException { return getLong(findColumn(c)); }
    public float getFloat(String c) throws SQLException { return getFloat(findColumn(c)); }
    public double getDouble(String c) throws SQLException { return getDouble(findColumn(c)); }
    public BigDecimal getBigDecimal(String c) throws SQLException { return getBigDecimal(findColumn(c)); }
    public BigDecimal getBigDecimal(String c, int scale) throws SQLException { return getBigDecimal(findColumn(c), scale); }
    public byte[] getBytes(String c) throws SQLException { return getBytes(findColumn(c)); }
    public Date getDate(String c) throws SQLException { return getDate(findColumn(c)); }
    public Time getTime(String c) throws SQLException { return getTime(findColumn(c)); }
    public Timestamp getTimestamp(String c) throws SQLException { return getTimestamp(findColumn(c)); }
    public Date getDate(String c, Calendar cal) throws SQLException { return getDate(findColumn(c), cal); }
    public Time getTime(String c, Calendar cal) throws SQLException { return getTime(findColumn(c), cal); }
    public Timestamp getTimestamp(String c, Calendar cal) throws SQLException { return getTimestamp(findColumn(c), cal); }
    public InputStream getAsciiStream(String c) throws SQLException { return getAsciiStream(findColumn(c)); }
    public InputStream getUnicodeStream(String c) throws SQLException { return getUnicodeStream(findColumn(c)); }
    public InputStream getBinaryStream(String c) throws SQLException { return getBinaryStream(findColumn(c)); }
    public Reader getCharacterStream(String c) throws SQLException { return getCharacterStream(findColumn(c)); }
    public Blob getBlob(String c) throws SQLException { return getBlob(findColumn(c)); }
    public Clob getClob(String c) throws SQLException { return getClob(findColumn(c)); }
    public Object getObject(String c) throws SQLException { return getObject(findColumn(c)); }
    public Object getObject(String c, Map<String, Class<?>> map) throws SQLException { return getObject(findColumn(c)); }
}
