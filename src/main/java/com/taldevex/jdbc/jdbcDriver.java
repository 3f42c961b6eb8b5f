/*
 * Registers a driver with DriverManager when the class loads, then routes each connect call by URL
 * prefix. Embedded URLs are parsed here and open a jdbcConnection, server URLs go whole to
 * netJDBCConnection, and any other URL yields null. User and password come from info, which may be
 * null.
 */
package com.taldevex.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

// The JDBC driver, start of the library. jdbc:pointbase:embedded:NAME[,new][;key=value...] opens
// database NAME in this process (",new" creates it; each key=value is set as a system property first).
public class jdbcDriver implements Driver
{
    static final String EMBEDDED = "jdbc:pointbase:embedded:";
    static final String SERVER = "jdbc:pointbase:server:";

    /**
     * Because registration happens in the static initializer, loading the class is enough for
     * DriverManager to find the driver. A registration failure aborts class initialization.
     */
    static
    {
        try { DriverManager.registerDriver(new jdbcDriver()); }
        catch (SQLException e) { throw new ExceptionInInitializerError(e); }
    }

    public Connection connect(String url, Properties info) throws SQLException
    {
        String user = (info == null) ? null : info.getProperty("user");
        String password = (info == null) ? null : info.getProperty("password");
        if (url != null && url.startsWith(EMBEDDED)) return embedded(url.substring(EMBEDDED.length()), user, password);
        if (url != null && url.startsWith(SERVER)) return new com.taldevex.net.netJDBCConnection(url, user, password);
        // Returning null instead of throwing lets DriverManager try the other registered drivers
        // for this URL.
        return null;
    }

    private static Connection embedded(String rest, String user, String password) throws SQLException
    {
        // For rest "db1,new;k=v", parts is ["db1,new", "k=v"]. The JVM-wide system property k is
        // set to v, and then database db1 is opened with create true. A part with no '=' or
        // starting with '=' is skipped.
        String[] parts = rest.split(";");
        for (int i = 1; i < parts.length; i++)
        {
            int eq = parts[i].indexOf('=');
            if (eq > 0) System.setProperty(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
        }
        String name = parts[0].trim();
        int comma = name.indexOf(',');
        boolean create = comma >= 0 && name.substring(comma + 1).trim().equalsIgnoreCase("new");
        return new jdbcConnection((comma >= 0) ? name.substring(0, comma).trim() : name, create, user, password);
    }

    public boolean acceptsURL(String url) { return url != null && (url.startsWith(EMBEDDED) || url.startsWith(SERVER)); }
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
    public int getMajorVersion() { return 1; }
    public int getMinorVersion() { return 0; }
    public boolean jdbcCompliant() { return false; }
    public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
