/*
 * Proxies the server's column metadata: each method asks about one column by index and waits for
 * the answer, and is(), num() and str() build the "name( $int )" signature and cast the answer to
 * boolean, int or String.
 */
package com.taldevex.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

// Network proxy of a server-side java.sql.ResultSetMetaData.
public class netJDBCResultSetMetaData extends netJDBCObject implements ResultSetMetaData
{
    /**
     * objectId is the id the server returned for its ResultSetMetaData; dos and dis are the
     * connection streams the caller passes.
     */
    public netJDBCResultSetMetaData(netJDBCConnection cnx, DataOutputStream dos, DataInputStream dis, int objectId)
    {
        super(cnx, dos, dis, objectId);
    }

    /**
     * For isSigned(2) this sends "isSigned( $int )" with [2] and unboxes the Boolean the server's
     * reflective call returns.
     */
    private boolean is(String name, int c) throws SQLException { return (Boolean) call(name + "( $int )", c); }
    private int num(String name, int c) throws SQLException { return (Integer) call(name + "( $int )", c); }
    private String str(String name, int c) throws SQLException { return (String) call(name + "( $int )", c); }

    /**
     * The only method with no column argument, so it builds its signature itself.
     */
    public int getColumnCount() throws SQLException { return (Integer) call("getColumnCount()"); }
    public boolean isAutoIncrement(int c) throws SQLException { return is("isAutoIncrement", c); }
    public boolean isCaseSensitive(int c) throws SQLException { return is("isCaseSensitive", c); }
    public boolean isSearchable(int c) throws SQLException { return is("isSearchable", c); }
    public boolean isCurrency(int c) throws SQLException { return is("isCurrency", c); }
    /**
     * isNullable answers an int, not a boolean, so it goes through num().
     */
    public int isNullable(int c) throws SQLException { return num("isNullable", c); }
    public boolean isSigned(int c) throws SQLException { return is("isSigned", c); }
    public int getColumnDisplaySize(int c) throws SQLException { return num("getColumnDisplaySize", c); }
    public String getColumnLabel(int c) throws SQLException { return str("getColumnLabel", c); }
    public String getColumnName(int c) throws SQLException { return str("getColumnName", c); }
    public String getSchemaName(int c) throws SQLException { return str("getSchemaName", c); }
    public int getPrecision(int c) throws SQLException { return num("getPrecision", c); }
    public int getScale(int c) throws SQLException { return num("getScale", c); }
    public String getTableName(int c) throws SQLException { return str("getTableName", c); }
    public String getCatalogName(int c) throws SQLException { return str("getCatalogName", c); }
    public int getColumnType(int c) throws SQLException { return num("getColumnType", c); }
    public String getColumnTypeName(int c) throws SQLException { return str("getColumnTypeName", c); }
    public boolean isReadOnly(int c) throws SQLException { return is("isReadOnly", c); }
    public boolean isWritable(int c) throws SQLException { return is("isWritable", c); }
    public boolean isDefinitelyWritable(int c) throws SQLException { return is("isDefinitelyWritable", c); }
    /**
     * Every column query is its own round trip; a caller reading several attributes of many
     * columns pays one exchange per value.
     */
    public String getColumnClassName(int c) throws SQLException { return str("getColumnClassName", c); }
}
