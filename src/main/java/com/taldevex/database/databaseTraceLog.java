/*
 * Writes timestamped debug lines to a per-database file that is opened only while debug logging is
 * on; every method is synchronized on the log object.
 */
package com.taldevex.database;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

// The trace log of a database: while debug.log is on, debug lines go to <name>_Debug.log in database.home.
public class databaseTraceLog
{
    private final String m_Name;
    private PrintWriter m_Debug;

    /**
     * Lower-cased, so a database named Sales or SALES writes to the same file, sales_Debug.log.
     */
    public databaseTraceLog(String dbname) { m_Name = dbname.toLowerCase(); }

    public synchronized void openDebugLog() throws dbexcpException
    {
        if (m_Debug != null || !dbgaProperties.getPropertiesDebugLog())
            return;
        // Appends to an existing file rather than replacing it, and the PrintWriter flushes on
        // each println; a failure to open becomes error 50001 carrying the IOException text.
        try { m_Debug = new PrintWriter(new FileWriter(new File(dbgaProperties.getPropertiesDatabaseHome(), m_Name + "_Debug.log"), true), true); }
        catch (IOException e) { throw new dbexcpException(50001, e.toString()); }
    }

    public synchronized void closeDebugLog()
    {
        if (m_Debug != null) m_Debug.close();
        m_Debug = null;
    }

    public synchronized void printDebugInfo(String s)
    {
        if (m_Debug != null) m_Debug.println(new Date() + " " + s);
    }
}
