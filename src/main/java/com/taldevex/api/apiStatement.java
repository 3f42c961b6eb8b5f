/*
 * Runs SQL on the engine through one PreparedStatement, or a CallableStatement for a CALL. compile
 * prepares it with default cursor bits and records parameter and result metadata. execute
 * re-prepares only when the cursor bits or the generated-keys mode changed, binds the stored
 * apiBindParameter values and runs it. fetchBlock turns engine rows into Object arrays converted
 * by internal type code, and a CALL without a result set yields one row built from its parameters.
 */
package com.taldevex.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;

import com.taldevex.call.callCommand;
import com.taldevex.call.callRoutine;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.def.defDataType;
import com.taldevex.def.defParameter;
import com.taldevex.dt.dtNumber;

// A statement on the engine: compile prepares it, execute binds the parameters and runs it, fetchBlock
// hands the rows over. A CALL of a procedure yields one row holding every parameter's value.
public class apiStatement
{
    private final apiConnection m_Con;
    private String m_Sql;
    private PreparedStatement m_Ps;
    private int m_PreparedAs;              // cursor bits the engine statement was prepared with, -1 = generated keys
    private int m_GeneratedKeys = Statement.NO_GENERATED_KEYS;
    private ParameterMetaData m_ParamMD;
    private apiBindParameter[] m_Binds = new apiBindParameter[0];
    private apiCommand m_Command;
    private apiResultHeader m_Header;      // result columns, or the parameters of a CALL; null if no result
    private boolean m_HasResult;
    private ResultSet m_Rs;
    private Object[] m_CallRow;
    private int m_ResultSetCount;
    private int m_RowCount = -1;
    private apiColumnMetaData m_KeyMD;
    private boolean m_Closed;

    apiStatement(apiConnection con) { m_Con = con; }

    public void compile(String sql) throws dbexcpException
    {
        releaseResources();
        m_Sql = sql;
        try
        {
            // 0x111 means forward-only, read-only, close-at-commit, the same bits getCursorType
            // reports for such a cursor.
            prepare(0x111);
            m_ParamMD = m_Ps.getParameterMetaData();
            int n = m_ParamMD.getParameterCount();
            // One empty slot per parameter marker; bind fills slots by position, and execute skips
            // slots left null.
            m_Binds = new apiBindParameter[n];
            ResultSetMetaData md = m_Ps.getMetaData();
            collxnVector cols = new collxnVector();
            // A CALL that reports no result columns is described by its parameters: each becomes a
            // header column and a defParameter with its mode, and there is a result only if some
            // parameter is OUT or INOUT.
            if (m_Ps instanceof CallableStatement && md == null)
            {
                collxnVector params = new collxnVector();
                for (int i = 1; i <= n; i++)
                {
                    apiColumnMetaData c = new apiColumnMetaData(m_ParamMD, i);
                    int mode = m_ParamMD.getParameterMode(i);
                    // Any mode other than OUT or INOUT, unknown included, counts as IN.
                    mode = mode == ParameterMetaData.parameterModeOut ? defParameter.OUT
                         : mode == ParameterMetaData.parameterModeInOut ? defParameter.INOUT : defParameter.IN;
                    cols.addElement(c);
                    params.addElement(new defParameter(mode, new defDataType(c.getColumnType())));
                    m_HasResult |= mode != defParameter.IN;
                }
                m_Command = new callCommand(new callRoutine(params));
                m_Header = new apiResultHeader(cols);
            }
            else
            {
                m_Command = new apiCommand(apiCommand.SQL);
                // md is null for statements that return no rows, which leaves cols empty and the
                // header null.
                for (int i = 1; md != null && i <= md.getColumnCount(); i++)
                    cols.addElement(new apiColumnMetaData(md, i));
                m_HasResult = !cols.isEmpty();
                m_Header = m_HasResult ? new apiResultHeader(cols) : null;
            }
        }
        catch (SQLException e) { throw new dbexcpException(e); }
    }

    // (re)prepares the engine statement when the cursor options or the generated-keys mode changed
    private void prepare(int cursorType) throws SQLException
    {
        // The CALL test is a case-insensitive prefix match after trimming, so " call p(?)" counts.
        boolean call = m_Sql.trim().regionMatches(true, 0, "CALL", 0, 4);
        // Generated keys are requested only for non-CALL statements; as then becomes -1, which no
        // cursor bit set equals, so switching modes forces a new prepare.
        int as = m_GeneratedKeys == Statement.RETURN_GENERATED_KEYS && !call ? -1 : cursorType;
        // compile prepares with 0x111, so a later execute(0x111, ...) reuses that statement, while
        // execute(0x112, ...) closes it and prepares again.
        if (m_Ps != null && as == m_PreparedAs) return;
        if (m_Ps != null) m_Ps.close();
        // Bit 4 takes precedence over bit 2, so 0x116 gives a scroll-sensitive cursor; with
        // neither bit set the cursor is forward-only.
        int type = (cursorType & 4) != 0 ? ResultSet.TYPE_SCROLL_SENSITIVE
                 : (cursorType & 2) != 0 ? ResultSet.TYPE_SCROLL_INSENSITIVE : ResultSet.TYPE_FORWARD_ONLY;
        int conc = (cursorType & 0x20) != 0 ? ResultSet.CONCUR_UPDATABLE : ResultSet.CONCUR_READ_ONLY;
        int hold = (cursorType & 0x200) != 0 ? ResultSet.HOLD_CURSORS_OVER_COMMIT : ResultSet.CLOSE_CURSORS_AT_COMMIT;
        Connection c = m_Con.getEngineConnection();
        // A generated-keys statement is prepared without cursor options, so it gets the JDBC
        // defaults of forward-only and read-only.
        m_Ps = as == -1 ? c.prepareStatement(m_Sql, Statement.RETURN_GENERATED_KEYS)
             : call ? c.prepareCall(m_Sql, type, conc, hold) : c.prepareStatement(m_Sql, type, conc, hold);
        m_PreparedAs = as;
    }

    /**
     * The position must lie in 0..getMarkerListSize()-1; a later bind to the same position
     * replaces the earlier one.
     */
    public void bind(apiBindParameter bind) { m_Binds[bind.getPosition()] = bind; }

    public void clearBindParameters() throws dbexcpException
    {
        m_Con.use();
        // Both the stored values and the engine's own bindings are cleared, so nothing from the
        // previous execution carries over.
        Arrays.fill(m_Binds, null);
        try { if (m_Ps != null) m_Ps.clearParameters(); } catch (SQLException e) { throw new dbexcpException(e); }
    }

    public void setReturnGeneratedKeys(int mode) { m_GeneratedKeys = mode; }

    public void execute(int cursorType, boolean reverse, int maxRows) throws dbexcpException
    {
        m_Con.use();
        // Per-execution results are reset first, so a failed execute leaves no stale counts or key
        // metadata.
        m_KeyMD = null;
        m_ResultSetCount = 0;
        m_RowCount = -1;
        try
        {
            closeResult();
            prepare(cursorType);
            boolean call = m_Command instanceof callCommand;
            // For a CALL, OUT and INOUT markers are registered for output; each stored value is
            // bound unless its marker is OUT, so an INOUT marker gets both.
            for (int i = 0; i < m_Binds.length; i++)
            {
                int mode = m_ParamMD.getParameterMode(i + 1);
                if (call && (mode == ParameterMetaData.parameterModeOut || mode == ParameterMetaData.parameterModeInOut))
                    ((CallableStatement) m_Ps).registerOutParameter(i + 1, m_ParamMD.getParameterType(i + 1));
                if (m_Binds[i] != null && mode != ParameterMetaData.parameterModeOut)
                    m_Binds[i].bind(m_Ps);
            }
            m_Ps.setMaxRows(maxRows);
            m_Ps.setFetchDirection(reverse ? ResultSet.FETCH_REVERSE : ResultSet.FETCH_FORWARD);
            boolean rs = m_Ps.execute();
            // A CALL produces one row in place of a result set: IN slots echo the bound value
            // (null if unbound), OUT and INOUT slots take the engine's output, and each is
            // converted by its header type.
            if (call)
            {
                Object[] row = new Object[m_Binds.length];
                for (int i = 0; i < row.length; i++)
                    row[i] = value(m_ParamMD.getParameterMode(i + 1) == ParameterMetaData.parameterModeIn
                                   ? (m_Binds[i] == null ? null : m_Binds[i].getValue())
                                   : ((CallableStatement) m_Ps).getObject(i + 1),
                                   m_Header.getResultMetaData(i).getColumnType());
                m_CallRow = row;
                m_ResultSetCount = 1;
            }
            else if (rs)
            {
                m_Rs = m_Ps.getResultSet();
                m_ResultSetCount = 1;
            }
            else m_RowCount = m_Ps.getUpdateCount();
        }
        catch (SQLException e) { throw new dbexcpException(e); }
    }

    // the engine's value as the Java type of the internal type code
    private static Object value(Object o, int type) throws SQLException
    {
        // Each case accepts the target class or text that parses to it, so "12.50" under code 3
        // becomes BigDecimal 12.50 and "1" under code 16 becomes true.
        if (o == null) return null;
        switch (type)
        {
            case 2: case 3: return o instanceof BigDecimal ? o : new BigDecimal(o.toString().trim());
            // Narrowing follows Number's own methods, so 70000 under code 5 becomes the short
            // 4464.
            case 4: return number(o).intValue();
            case 5: return number(o).shortValue();
            case 9: return number(o).longValue();
            case 6: case 8: return number(o).doubleValue();
            case 7: return number(o).floatValue();
            case 16: return o instanceof Boolean ? o : Boolean.valueOf(o.toString().equals("1") || Boolean.parseBoolean(o.toString()));
            case 91: return o instanceof Date ? o : Date.valueOf(o.toString());
            case 92: return o instanceof Time ? o : Time.valueOf(o.toString());
            case 93: return o instanceof Timestamp ? o : Timestamp.valueOf(o.toString());
            case 30: return o instanceof Blob ? ((Blob) o).getBytes(1, (int) ((Blob) o).length()) : o;
            // An OTHER value that is not already bytes is Java-serialized into a byte array.
            case 121: return o instanceof byte[] ? o : serialize(o);
            // Codes without their own case, 12 and 40 among them, become strings, and a CLOB is
            // read whole.
            default: return o instanceof Clob ? ((Clob) o).getSubString(1, (int) ((Clob) o).length()) : o.toString();
        }
    }

    /**
     * Non-numbers go through their trimmed text, so " 42 " becomes 42; text that does not parse
     * throws NumberFormatException.
     */
    private static Number number(Object o) { return o instanceof Number ? (Number) o : new BigDecimal(o.toString().trim()); }

    private static byte[] serialize(Object o) throws SQLException
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) { out.writeObject(o); }
            return bytes.toByteArray();
        }
        catch (IOException e) { throw new SQLException(e.toString(), e); }
    }

    // appends up to fetch.blocksize rows (Object[], 0-based columns); false when none was left
    public boolean fetchBlock(collxnVector rows, collxnVector headers) throws dbexcpException
    {
        m_Con.use();
        // A pending CALL row is delivered once by itself and then cleared; m_Rs is null after a
        // CALL, so the next call returns false.
        if (m_CallRow != null)
        {
            rows.addElement(m_CallRow);
            m_CallRow = null;
            return true;
        }
        if (m_Rs == null) return false;
        // The block size is read on every call; with 50 over 120 rows the calls append 50, 50 and
        // 20 rows, then return false.
        int n = 0, block = dbgaProperties.getPropertyFetchBlockSize(), cols = m_Header.getResultSetMetaDataColumnCount();
        try
        {
            for (; n < block && m_Rs.next(); n++)
            {
                Object[] row = new Object[cols];
                for (int i = 0; i < cols; i++)
                    row[i] = value(m_Rs.getObject(i + 1), m_Header.getResultMetaData(i).getColumnType());
                rows.addElement(row);
            }
        }
        catch (SQLException e) { throw new dbexcpException(e); }
        return n > 0;
    }

    public apiResultHeader fetchMetaData(int index) { return index == 0 ? m_Header : null; }

    public apiResultHeader[] fetchMetaDataArray() { return m_Header == null ? new apiResultHeader[0] : new apiResultHeader[] { m_Header }; }

    public int getResultSetCount() { return m_ResultSetCount; }

    public int getRowCount() { return m_RowCount; }

    public int getMarkerListSize() { return m_Binds.length; }

    public boolean isResultSetExist() { return m_HasResult; }

    // the identity values the last insert generated (dtNumber), null unless asked for with setReturnGeneratedKeys(Statement.RETURN_GENERATED_KEYS)
    public collxnVector getGeneratedKeys() throws dbexcpException
    {
        m_Con.use();
        // Keys are read only when the statement was prepared for generated keys and the last
        // execution gave no result set.
        if (m_Ps == null || m_PreparedAs != -1 || m_ResultSetCount != 0) return null;
        try (ResultSet keys = m_Ps.getGeneratedKeys())
        {
            if (keys.getMetaData().getColumnCount() == 0) return null;
            // The key column's metadata is kept for getIdentityColumnMD, and each key goes through
            // code 2, so it becomes a BigDecimal before being wrapped in dtNumber.
            m_KeyMD = new apiColumnMetaData(keys.getMetaData(), 1);
            collxnVector v = new collxnVector();
            while (keys.next())
                v.addElement(new dtNumber((Number) value(keys.getObject(1), 2)));
            return v;
        }
        catch (SQLException e) { throw new dbexcpException(e); }
    }

    public Object getIdentityColumnMD() { return m_KeyMD; }

    public apiCommand getCommandType() { return m_Command; }

    public int getCommandId() { return m_Command == null ? 0 : m_Command.getCommandId(); }

    public boolean isNewUnisyncCommand() { return false; }

    // the cursor bits of the open result set as the engine made it, 0 when there is none
    public int getCursorType()
    {
        try
        {
            if (m_Rs == null) return 0;
            int type = m_Rs.getType();
            // Type gives bit 1, 2 or 4, concurrency 0x10 or 0x20 and holdability 0x100 or 0x200,
            // so a forward-only, read-only, close-at-commit cursor reports 0x111.
            return (type == ResultSet.TYPE_FORWARD_ONLY ? 1 : type == ResultSet.TYPE_SCROLL_INSENSITIVE ? 2 : 4)
                | (m_Rs.getConcurrency() == ResultSet.CONCUR_UPDATABLE ? 0x20 : 0x10)
                | (m_Rs.getHoldability() == ResultSet.HOLD_CURSORS_OVER_COMMIT ? 0x200 : 0x100);
        }
        catch (SQLException e) { return 0; }
    }

    public void getMoreResults() throws SQLException
    {
        m_Con.use();
        // Both pending results are dropped whatever the engine moves on to, so fetchBlock then
        // returns false.
        if (m_Ps != null) m_Ps.getMoreResults();
        m_Rs = null;
        m_CallRow = null;
    }

    public void rsClose(int index) throws dbexcpException
    {
        m_Con.use();
        try { if (index == 0) closeResult(); } catch (SQLException e) { throw new dbexcpException(e); }
    }

    private void closeResult() throws SQLException
    {
        if (m_Rs != null) m_Rs.close();
        m_Rs = null;
        m_CallRow = null;
    }

    public void releaseResources() throws dbexcpException
    {
        m_Con.use();
        try
        {
            closeResult();
            if (m_Ps != null) m_Ps.close();
        }
        catch (SQLException e) { throw new dbexcpException(e); }
        // Once cleared, getMarkerListSize returns 0 and isResultSetExist returns false until
        // compile runs again.
        m_Ps = null;
        m_Header = null;
        m_HasResult = false;
        m_Command = null;
        m_Binds = new apiBindParameter[0];
    }

    public void cancel() throws dbexcpException
    {
        m_Con.use();
        try { if (m_Ps != null) m_Ps.cancel(); } catch (SQLException e) { throw new dbexcpException(e); }
    }

    public void close() throws dbexcpException
    {
        // Closing twice does nothing; if the release fails, m_Closed stays false.
        if (m_Closed) return;
        releaseResources();
        m_Closed = true;
    }

    public boolean isClosed() { return m_Closed; }
}
