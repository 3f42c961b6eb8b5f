/*
 * Keeps a database's open fileDatabaseFile objects keyed by file number, names them, syncs them
 * all to disk and closes them together.
 */
package com.taldevex.cache;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.file.fileDatabaseFile;

import java.io.IOException;
import java.util.Hashtable;

// The open files of a database: file 0 is its page file <name>.dbn, file n its <name>$n.dbn.
public class cacheContext
{
    private final String m_Name;
    private final Hashtable<Integer, fileDatabaseFile> m_Files = new Hashtable<>();

    /**
     * The name is lower-cased once, so "Sales" and "SALES" yield the same file names.
     */
    public cacheContext(String dbname) { m_Name = dbname.toLowerCase(); }

    public String getDatabaseName() { return m_Name; }

    /**
     * File 0 is named by the bare name, while file 3 of "sales" is named "sales$3".
     */
    public String getDatabaseFileName(int fileId) { return fileId == 0 ? m_Name : m_Name + "$" + fileId; }

    public fileDatabaseFile getDatabaseFile(int fileId) { return m_Files.get(fileId); }

    public void setDatabase(fileDatabaseFile f) { m_Files.put(0, f); }

    public void setDatabaseFile(fileDatabaseFile f, int fileId) { m_Files.put(fileId, f); }

    public void syncDataPages() throws dbexcpException
    {
        try { for (fileDatabaseFile f : m_Files.values()) f.getFD().sync(); }
        catch (IOException e) { throw new dbexcpException(50001, e.toString()); }
    }

    public void closeDatabaseFiles() throws dbexcpException
    {
        // Each file is closed even after another one fails; only the first failure is reported,
        // and only after the map has been emptied.
        IOException err = null;
        for (fileDatabaseFile f : m_Files.values())
            try { f.close(); } catch (IOException e) { if (err == null) err = e; }
        m_Files.clear();
        if (err != null) throw new dbexcpException(50001, err.toString());
    }
}
