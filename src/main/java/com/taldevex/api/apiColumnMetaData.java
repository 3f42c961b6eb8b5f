/*
 * Copies the description of one result column, or one procedure parameter, from JDBC metadata into
 * plain serializable fields. The JDBC type is mapped to an internal type code through
 * internalType, and later value conversions switch on that code.
 */
package com.taldevex.api;

import java.io.Serializable;
import java.sql.ParameterMetaData;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

// Metadata of one result column (or, for a CALL, of one parameter); the type is an internal type code.
public class apiColumnMetaData implements Serializable
{
    private String m_Name, m_Label, m_TypeName, m_Schema, m_Table;
    private int m_Type, m_Precision, m_Scale, m_DisplaySize, m_Nullable;
    private boolean m_Signed, m_AutoIncrement;

    apiColumnMetaData(ResultSetMetaData md, int c) throws SQLException
    {
        m_Name = md.getColumnName(c); m_Label = md.getColumnLabel(c);
        m_Type = internalType(md.getColumnType(c)); m_TypeName = md.getColumnTypeName(c);
        m_Precision = md.getPrecision(c); m_Scale = md.getScale(c); m_DisplaySize = md.getColumnDisplaySize(c);
        // Nullable becomes 0 only when the driver reports no nulls; both nullable and unknown map
        // to 1.
        m_Nullable = md.isNullable(c) == ResultSetMetaData.columnNoNulls ? 0 : 1;
        m_Signed = md.isSigned(c); m_AutoIncrement = md.isAutoIncrement(c);
        m_Schema = md.getSchemaName(c); m_Table = md.getTableName(c);
    }

    apiColumnMetaData(ParameterMetaData md, int p) throws SQLException
    {
        // Parameters carry no names, so parameter 2 is labelled "P2"; schema and table become
        // empty strings and auto-increment stays false.
        m_Name = m_Label = "P" + p;
        m_Type = internalType(md.getParameterType(p)); m_TypeName = md.getParameterTypeName(p);
        // Display size copies the parameter's precision, since ParameterMetaData offers no display
        // size.
        m_Precision = m_DisplaySize = md.getPrecision(p); m_Scale = md.getScale(p);
        m_Nullable = md.isNullable(p) == ParameterMetaData.parameterNoNulls ? 0 : 1;
        m_Signed = md.isSigned(p);
        m_Schema = m_Table = "";
    }

    // java.sql.Types -> internal type code
    static int internalType(int sqlType)
    {
        // Types in the first group keep their JDBC value, so INTEGER stays 4 and DATE stays 91.
        // TINYINT widens to SMALLINT, BIGINT becomes 9, both boolean kinds become 16, every binary
        // kind 30, long text 40 and object kinds 121. Any other type falls back to VARCHAR (12).
        switch (sqlType)
        {
            case Types.CHAR: case Types.NUMERIC: case Types.DECIMAL: case Types.INTEGER: case Types.SMALLINT:
            case Types.FLOAT: case Types.REAL: case Types.DOUBLE: case Types.VARCHAR:
            case Types.DATE: case Types.TIME: case Types.TIMESTAMP: return sqlType;
            case Types.TINYINT: return Types.SMALLINT;
            case Types.BIGINT: return 9;
            case Types.BOOLEAN: case Types.BIT: return 16;
            case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB: return 30;
            case Types.CLOB: case Types.LONGVARCHAR: return 40;
            case Types.OTHER: case Types.JAVA_OBJECT: return 121;
            default: return Types.VARCHAR;
        }
    }

    public boolean getColumnAutoIncrement() { return m_AutoIncrement; }
    public int getColumnDisplaySize() { return m_DisplaySize; }
    public String getColumnLabel() { return m_Label; }
    public String getColumnName() { return m_Name; }
    public int getColumnNullable() { return m_Nullable; }
    public int getColumnPrecision() { return m_Precision; }
    public int getColumnScale() { return m_Scale; }
    public boolean getColumnSigned() { return m_Signed; }
    public int getColumnType() { return m_Type; }
    public String getColumnTypeName() { return m_TypeName; }
    public String getSchemaName() { return m_Schema; }
    public String getTableName() { return m_Table; }
}
