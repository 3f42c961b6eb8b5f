package com.taldevex.api;

import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.jdbc.jdbcDatabaseMetaData;

// A value given as text (null = SQL NULL); the engine converts it to the parameter's type.
public class apiBindParameterString extends apiBindParameter
{
    public apiBindParameterString(int position, int type, String value) { super(position, type, value); }

    // short stream read inline, in the given encoding (null: one byte per character)
    public apiBindParameterString(int position, int type, InputStream in, int length, String encoding) throws dbexcpException
    {
        // With no encoding, ISO-8859-1 turns each byte into one character, so length bytes give
        // length characters. An unknown encoding name throws.
        super(position, type, new String(read(in, length), encoding == null ? StandardCharsets.ISO_8859_1 : Charset.forName(encoding)));
    }

    public apiBindParameterString(int position, int type, Reader in, int length) throws dbexcpException
    {
        super(position, type, read(in, length));
    }

    void bind(PreparedStatement ps) throws SQLException
    {
        String s = (String) m_Value;
        // SQL NULL needs a java.sql.Types code, so the internal type code is mapped back.
        if (s == null) ps.setNull(m_Position + 1, jdbcDatabaseMetaData.getSQLType(m_Type));
        else if (m_Type == 16) ps.setBoolean(m_Position + 1, s.equals("1") || Boolean.parseBoolean(s));
        else ps.setString(m_Position + 1, s);
    }
}
