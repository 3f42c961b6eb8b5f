/*
 * Holds a caller's Reader and declared length and passes both to the engine unchanged at bind
 * time, so no character is read until the statement executes.
 */
package com.taldevex.api;

import java.io.Reader;
import java.sql.PreparedStatement;
import java.sql.SQLException;

// A long character stream, handed to the engine as a stream.
public class apiBindParameterReader extends apiBindParameter
{
    private final Reader m_Reader;
    private final int m_Length;

    public apiBindParameterReader(int position, int type, Reader in, int length, int commandId)
    {
        super(position, type, null);
        m_Reader = in; m_Length = length;
    }

    void bind(PreparedStatement ps) throws SQLException { ps.setCharacterStream(m_Position + 1, m_Reader, m_Length); }
}
