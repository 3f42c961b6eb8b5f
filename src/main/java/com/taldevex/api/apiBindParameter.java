package com.taldevex.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import com.taldevex.dbexcp.dbexcpException;

// A value for one parameter marker: 0-based position, internal type code, value; bind() hands it to the engine.
public abstract class apiBindParameter
{
    protected final int m_Position;
    protected final int m_Type;
    protected Object m_Value;

    protected apiBindParameter(int position, int type, Object value) { m_Position = position; m_Type = type; m_Value = value; }

    public int getPosition() { return m_Position; }

    // the inline value (null for SQL NULL or a streamed value)
    Object getValue() { return m_Value; }

    /**
     * m_Position is 0-based and JDBC's parameter index is 1-based, so every bind() passes
     * m_Position + 1.
     */
    abstract void bind(PreparedStatement ps) throws SQLException;

    // reads up to length bytes of a short stream
    static byte[] read(InputStream in, int length) throws dbexcpException
    {
        // A negative length reads nothing instead of making readNBytes throw. A stream shorter
        // than length gives fewer bytes.
        try { return in.readNBytes(Math.max(length, 0)); }
        catch (IOException e) { throw new dbexcpException(86013, new Object[] { "read", e.toString() }); }
    }

    // reads up to length characters of a short reader
    static String read(Reader in, int length) throws dbexcpException
    {
        try
        {
            char[] buf = new char[Math.max(length, 0)];
            int n = 0;
            // Reads until the buffer is full or the reader reports no more characters, so a short
            // reader gives a shorter string.
            for (int r; n < buf.length && (r = in.read(buf, n, buf.length - n)) > 0; n += r);
            return new String(buf, 0, n);
        }
        catch (IOException e) { throw new dbexcpException(86013, new Object[] { "read", e.toString() }); }
    }
}
