/*
 * Holds one column's metadata as plain values, set either all at once by the long constructor or
 * left at defaults by the ordinal-only one. The getters return the stored values unchanged;
 * nothing is checked or derived.
 */
package com.taldevex.jdbc;

import java.io.Serializable;
import java.sql.ResultSetMetaData;

// One column's description held by jdbcTmpResultSetMetaData.
public class jdbcTmpColumn implements Serializable
{
    private int m_Ordinal;
    /**
     * Starts as unknown, so a column built from its ordinal alone does not report columnNoNulls,
     * which is what an int default of 0 would mean.
     */
    private int m_Nullable = ResultSetMetaData.columnNullableUnknown;
    private boolean m_Signed;
    private int m_DisplaySize;
    private int m_Precision;
    private int m_Scale;
    private int m_Type;
    private String m_Label;
    private String m_Name;
    private String m_Schema;
    private String m_Table;
    private String m_Catalog;
    private String m_TypeName;

    /**
     * Leaves the other numbers at 0, signed at false and all names null.
     */
    public jdbcTmpColumn(int ordinal) { m_Ordinal = ordinal; }

    public jdbcTmpColumn(int ordinal, int nullable, boolean signed, int displaySize, int precision, int scale, int type,
        String label, String name, String schema, String table, String catalog, String typeName)
    {
        m_Ordinal = ordinal; m_Nullable = nullable; m_Signed = signed; m_DisplaySize = displaySize;
        m_Precision = precision; m_Scale = scale; m_Type = type; m_Label = label; m_Name = name;
        m_Schema = schema; m_Table = table; m_Catalog = catalog; m_TypeName = typeName;
    }

    /**
     * The ordinal is returned exactly as given; no base is enforced.
     */
    public int getOrdinal() { return m_Ordinal; }
    public int isNullable() { return m_Nullable; }
    public boolean isSigned() { return m_Signed; }
    public int getColumnDisplaySize() { return m_DisplaySize; }
    public int getPrecision() { return m_Precision; }
    public int getScale() { return m_Scale; }
    public int getColumnType() { return m_Type; }
    public String getColumnLabel() { return m_Label; }
    public String getColumnName() { return m_Name; }
    public String getSchemaName() { return m_Schema; }
    public String getTableName() { return m_Table; }
    public String getCatalogName() { return m_Catalog; }
    public String getColumnTypeName() { return m_TypeName; }
}
