/*
 * Binds a whole-number parameter value to the engine statement through setInt, turning the 0-based
 * position into JDBC's 1-based index.
 */
package com.taldevex.api;

import java.sql.PreparedStatement;
import java.sql.SQLException;

// An integer value (TINYINT, SMALLINT, INTEGER).
public class apiBindParameterInteger extends apiBindParameter
{
    public apiBindParameterInteger(int position, int type, Integer value) { super(position, type, value); }

    void bind(PreparedStatement ps) throws SQLException { ps.setInt(m_Position + 1, (Integer) m_Value); }
}
