package com.taldevex.api;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.SQLException;

// A long binary (type 30) or character (ASCII / UTF-8) stream, handed to the engine as a stream.
public class apiBindParameterInputStream extends apiBindParameter
{
    private final InputStream m_Stream;
    private final int m_Length;

    public apiBindParameterInputStream(int position, int type, InputStream in, int length, int commandId)
    {
        // There is no inline value: the engine reads the stream only at execute, so the stream has
        // to stay open until then.
        super(position, type, null);
        m_Stream = in; m_Length = length;
    }

    void bind(PreparedStatement ps) throws SQLException
    {
        // Type 30 is the code internalType gives binary and BLOB columns. Any other type is read
        // as UTF-8 text, with no character count passed.
        if (m_Type == 30) ps.setBinaryStream(m_Position + 1, m_Stream, m_Length);
        else ps.setCharacterStream(m_Position + 1, new InputStreamReader(m_Stream, StandardCharsets.UTF_8)); // length counts bytes
    }
}
