/*
 * Holds the shared unsupported-function error and a type-code mapping that the jdbc classes call
 * statically.
 */
package com.taldevex.jdbc;

import java.sql.SQLException;
import java.sql.Types;

import com.taldevex.dbexcp.dbexcpException;

// Database-wide JDBC statics: the unsupported-function error and the internal-to-java.sql type map.
public class jdbcDatabaseMetaData extends jdbcObject
{
    public static void functionUnsupported(String name) throws SQLException
    {
        // Always throws: it wraps the name in the engine exception and raises that exception's
        // SQLException form.
        throw new dbexcpException(86009, name).getSQLException();
    }

    public static int getSQLType(int internalType)
    {
        switch (internalType)
        {
            case 9: return Types.BIGINT;
            case 16: return Types.BIT;
            case 30: return Types.VARBINARY;
            case 40: return Types.LONGVARCHAR;
            case 121: return Types.OTHER;
            // Codes not listed pass through unchanged, so 12 returns 12.
            default: return internalType;
        }
    }
}
