package com.taldevex.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;

import static com.taldevex.jdbc.jdbcDatabaseMetaData.functionUnsupported;

// Base of the jdbc classes: Wrapper, and once each the JDBC 4.x methods the java.sql interfaces
// force that this driver does not support. A signature shared by several interfaces stands once.
public class jdbcObject
{
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        if (!iface.isInstance(this)) functionUnsupported("unwrap");
        return iface.cast(this);
    }

    public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }

    // Statement
    public void setPoolable(boolean b) throws SQLException { functionUnsupported("setPoolable"); }
    public boolean isPoolable() throws SQLException { functionUnsupported("isPoolable"); return false; }
    public void closeOnCompletion() throws SQLException { functionUnsupported("closeOnCompletion"); }
    public boolean isCloseOnCompletion() throws SQLException { functionUnsupported("isCloseOnCompletion"); return false; }

    // PreparedStatement
    public java.sql.ParameterMetaData getParameterMetaData() throws SQLException { functionUnsupported("getParameterMetaData"); return null; }
    public void setRowId(int i, RowId x) throws SQLException { functionUnsupported("setRowId"); }
    public void setNString(int i, String x) throws SQLException { functionUnsupported("setNString"); }
    public void setNCharacterStream(int i, Reader x, long l) throws SQLException { functionUnsupported("setNCharacterStream"); }
    public void setNCharacterStream(int i, Reader x) throws SQLException { functionUnsupported("setNCharacterStream"); }
    public void setNClob(int i, NClob x) throws SQLException { functionUnsupported("setNClob"); }
    public void setNClob(int i, Reader x, long l) throws SQLException { functionUnsupported("setNClob"); }
    public void setNClob(int i, Reader x) throws SQLException { functionUnsupported("setNClob"); }
    public void setClob(int i, Reader x, long l) throws SQLException { functionUnsupported("setClob"); }
    public void setClob(int i, Reader x) throws SQLException { functionUnsupported("setClob"); }
    public void setBlob(int i, InputStream x, long l) throws SQLException { functionUnsupported("setBlob"); }
    public void setBlob(int i, InputStream x) throws SQLException { functionUnsupported("setBlob"); }
    public void setSQLXML(int i, SQLXML x) throws SQLException { functionUnsupported("setSQLXML"); }
    public void setAsciiStream(int i, InputStream x, long l) throws SQLException { functionUnsupported("setAsciiStream"); }
    public void setAsciiStream(int i, InputStream x) throws SQLException { functionUnsupported("setAsciiStream"); }
    public void setBinaryStream(int i, InputStream x, long l) throws SQLException { functionUnsupported("setBinaryStream"); }
    public void setBinaryStream(int i, InputStream x) throws SQLException { functionUnsupported("setBinaryStream"); }
    public void setCharacterStream(int i, Reader x, long l) throws SQLException { functionUnsupported("setCharacterStream"); }
    public void setCharacterStream(int i, Reader x) throws SQLException { functionUnsupported("setCharacterStream"); }

    // CallableStatement (the getters by index/name are shared with ResultSet)
    public RowId getRowId(int i) throws SQLException { functionUnsupported("getRowId"); return null; }
    public RowId getRowId(String s) throws SQLException { functionUnsupported("getRowId"); return null; }
    public void setRowId(String s, RowId x) throws SQLException { functionUnsupported("setRowId"); }
    public void setNString(String s, String x) throws SQLException { functionUnsupported("setNString"); }
    public void setNCharacterStream(String s, Reader x, long l) throws SQLException { functionUnsupported("setNCharacterStream"); }
    public void setNCharacterStream(String s, Reader x) throws SQLException { functionUnsupported("setNCharacterStream"); }
    public void setNClob(String s, NClob x) throws SQLException { functionUnsupported("setNClob"); }
    public void setNClob(String s, Reader x, long l) throws SQLException { functionUnsupported("setNClob"); }
    public void setNClob(String s, Reader x) throws SQLException { functionUnsupported("setNClob"); }
    public void setClob(String s, Reader x, long l) throws SQLException { functionUnsupported("setClob"); }
    public void setClob(String s, Reader x) throws SQLException { functionUnsupported("setClob"); }
    public void setClob(String s, java.sql.Clob x) throws SQLException { functionUnsupported("setClob"); }
    public void setBlob(String s, InputStream x, long l) throws SQLException { functionUnsupported("setBlob"); }
    public void setBlob(String s, InputStream x) throws SQLException { functionUnsupported("setBlob"); }
    public void setBlob(String s, java.sql.Blob x) throws SQLException { functionUnsupported("setBlob"); }
    public NClob getNClob(int i) throws SQLException { functionUnsupported("getNClob"); return null; }
    public NClob getNClob(String s) throws SQLException { functionUnsupported("getNClob"); return null; }
    public void setSQLXML(String s, SQLXML x) throws SQLException { functionUnsupported("setSQLXML"); }
    public SQLXML getSQLXML(int i) throws SQLException { functionUnsupported("getSQLXML"); return null; }
    public SQLXML getSQLXML(String s) throws SQLException { functionUnsupported("getSQLXML"); return null; }
    public String getNString(int i) throws SQLException { functionUnsupported("getNString"); return null; }
    public String getNString(String s) throws SQLException { functionUnsupported("getNString"); return null; }
    public Reader getNCharacterStream(int i) throws SQLException { functionUnsupported("getNCharacterStream"); return null; }
    public Reader getNCharacterStream(String s) throws SQLException { functionUnsupported("getNCharacterStream"); return null; }
    public Reader getCharacterStream(int i) throws SQLException { functionUnsupported("getCharacterStream"); return null; }
    public Reader getCharacterStream(String s) throws SQLException { functionUnsupported("getCharacterStream"); return null; }
    public void setAsciiStream(String s, InputStream x, long l) throws SQLException { functionUnsupported("setAsciiStream"); }
    public void setAsciiStream(String s, InputStream x) throws SQLException { functionUnsupported("setAsciiStream"); }
    public void setBinaryStream(String s, InputStream x, long l) throws SQLException { functionUnsupported("setBinaryStream"); }
    public void setBinaryStream(String s, InputStream x) throws SQLException { functionUnsupported("setBinaryStream"); }
    public void setCharacterStream(String s, Reader x, long l) throws SQLException { functionUnsupported("setCharacterStream"); }
    public void setCharacterStream(String s, Reader x) throws SQLException { functionUnsupported("setCharacterStream"); }
    public <T> T getObject(int i, Class<T> c) throws SQLException { functionUnsupported("getObject"); return null; }
    public <T> T getObject(String s, Class<T> c) throws SQLException { functionUnsupported("getObject"); return null; }

    // ResultSet and Connection (appended by J)
}
