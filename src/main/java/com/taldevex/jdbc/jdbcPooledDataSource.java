/*
 * Holds a data source's settings as bean properties and lends connections by passing itself, with
 * the caller's user and password if any, to jdbcConnPoolManager. getReference writes each setting
 * that is not null as a string address, and setPoolSize also publishes the pool size as a system
 * property.
 */
package com.taldevex.jdbc;

import com.taldevex.dbga.dbgaProperties;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.DataSource;

// Data source whose connections come from the database's jdbcConnPoolManager;
// bound through a Reference that jdbcPooledDataSourceFactory turns back into it.
public class jdbcPooledDataSource extends jdbcObject implements DataSource, Referenceable, Serializable
{
    /**
     * Integer rather than int, so an unset value stays null and getReference leaves it out.
     */
    private Integer m_Version, m_PortNumber, m_PoolSize;
    private String m_DatabaseName, m_Description, m_User, m_Password, m_ServerName, m_DbIni;
    /**
     * Transient, so the log writer is not serialized and reads back as null after deserialization.
     */
    private transient PrintWriter m_LogWriter;
    private int m_LoginTimeout;

    public jdbcPooledDataSource() {}

    public String getDatabaseName() { return m_DatabaseName; }
    public String getDbIni() { return m_DbIni; }
    public String getUser() { return m_User; }
    public String getPassword() { return m_Password; }
    public void setVersion(Integer v) { m_Version = v; }
    public void setDatabaseName(String s) { m_DatabaseName = s; }
    public void setDescription(String s) { m_Description = s; }
    public void setUser(String s) { m_User = s; }
    public void setPassword(String s) { m_Password = s; }
    public void setServerName(String s) { m_ServerName = s; }
    public void setPortNumber(Integer n) { m_PortNumber = n; }
    public void setDbIni(String s) { m_DbIni = s; }

    // the pool manager reads its size through dbgaProperties.getPropertiesConPoolSize()
    public void setPoolSize(Integer n)
    {
        m_PoolSize = n;
        // n must not be null, since toString is called on it. The system property is shared by the
        // whole JVM, so the most recent call sets the pool size seen by every data source.
        System.setProperty(dbgaProperties.conPoolSizeKey, n.toString());
    }

    public Connection getConnection() throws SQLException
    {
        // Null user and password are passed on, and the pool manager decides what credentials to
        // use.
        return jdbcConnPoolManager.getConnection(this, null, null);
    }

    public Connection getConnection(String user, String password) throws SQLException
    {
        return jdbcConnPoolManager.getConnection(this, user, password);
    }

    public Reference getReference()
    {
        Reference ref = new Reference(jdbcPooledDataSource.class.getName(),
            jdbcPooledDataSourceFactory.class.getName(), null);
        // Holds name and value pairs side by side: even slots are address types and odd slots are
        // their values.
        Object[] a = { "Version", m_Version, "DatabaseName", m_DatabaseName, "Description", m_Description, "User", m_User,
            "Password", m_Password, "ServerName", m_ServerName, "PortNumber", m_PortNumber,
            "DbIni", m_DbIni, "PoolSize", m_PoolSize };
        // Steps by two over the pairs. Example: if only DatabaseName and User are set, the
        // reference gets exactly those two addresses.
        for (int i = 0; i < a.length; i += 2)
            if (a[i + 1] != null)
                ref.add(new StringRefAddr((String) a[i], a[i + 1].toString()));
        return ref;
    }

    public PrintWriter getLogWriter() { return m_LogWriter; }
    public void setLogWriter(PrintWriter w) { m_LogWriter = w; }
    public int getLoginTimeout() { return m_LoginTimeout; }
    public void setLoginTimeout(int s) { m_LoginTimeout = s; }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        // This data source has no parent logger, so this method throws each time it is called.
        throw new SQLFeatureNotSupportedException("getParentLogger");
    }
}
