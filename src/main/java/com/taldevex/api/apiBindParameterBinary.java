package com.taldevex.api;

import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import com.taldevex.dbexcp.dbexcpException;

// An inline binary value (binary, BLOB, or a serialized object for an OTHER column).
public class apiBindParameterBinary extends apiBindParameter
{
    public apiBindParameterBinary(int position, int type, byte[] value) { super(position, type, value); }

    public apiBindParameterBinary(int position, int type, InputStream in, int length) throws dbexcpException
    {
        // The stream is read here, so the value is held inline as a byte array. A stream that ends
        // early gives fewer bytes.
        super(position, type, read(in, length));
    }

    /**
     * The value must be a byte array: every constructor stores one.
     */
    void bind(PreparedStatement ps) throws SQLException { ps.setBytes(m_Position + 1, (byte[]) m_Value); }
}
