/*
 * Caches database pages keyed by file and page number, reading each from its file on first use.
 * Each get fixes the page and the caller releases it; writeAllBuffers writes the dirty pages and
 * evicts those no longer fixed. A daemon thread repeats that every second until closeDatabase
 * stops it and flushes the rest. Every access to the page map synchronizes on it, and the instance
 * must be a database, since several methods cast this to one.
 */
package com.taldevex.cache;

import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaIDefaults;
import com.taldevex.dpage.dpagePageZeroFactory;
import com.taldevex.file.fileDatabaseFile;
import com.taldevex.session.sessionManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

// The page cache of a database (its subclass): pages read from its files, changed pages written back
// by forceWrite, writeAllBuffers and a background cache writer.
public class cacheManager
{
    //the format version this code writes and reads (4.6)
    private static final int m_DbVersion = 46;

    private final HashMap<Long, cacheCorePage> m_Pages = new HashMap<>();
    private Thread m_Writer;

    /**
     * Returns the current session's database, which is itself the cache manager.
     */
    public static cacheManager getCacheManager() { return sessionManager.getCurrentDatabase(); }

    public int getDbVersion() { return m_DbVersion; }

    public boolean isShutdownCalled() { return false; }

    public cacheCorePage getPageZero(int fileId, dpagePageZeroFactory factory, boolean create) throws dbexcpException
    {
        return fix(fileId, dbgaIDefaults.PageZero, factory, create);
    }

    public cacheCorePage getNewPage(int pageNo, cachePageFactory factory) throws dbexcpException
    {
        return fix(0, pageNo, factory, true);
    }

    //an existing page of the page file
    public cacheCorePage getPage(int pageNo, cachePageFactory factory) throws dbexcpException
    {
        return fix(0, pageNo, factory, false);
    }

    public void forceWrite(cacheCorePage page) throws dbexcpException
    {
        // Writes even a clean or still-fixed page, and the page stays cached.
        synchronized (m_Pages) { write(page); }
    }

    public void writeAllBuffers() throws dbexcpException
    {
        synchronized (m_Pages)
        {
            for (Iterator<cacheCorePage> i = m_Pages.values().iterator(); i.hasNext(); )
            {
                cacheCorePage p = i.next();
                if (p.m_Dirty) write(p);
                // A page that is still fixed stays cached after its write, while an unfixed one is
                // dropped, so the next getPage reads it again from the file.
                if (p.m_Fix.get() == 0) i.remove();
            }
        }
    }

    public void writeAllBuffersAndCheckpoint() throws dbexcpException
    {
        ((database) this).getCheckPointManager().checkPoint(false);
    }

    public void startCacheWriter()
    {
        // A second call does nothing while a writer exists.
        if (m_Writer != null)
            return;
        m_Writer = new Thread(() -> {
            try
            {
                while (true)
                {
                    Thread.sleep(1000);
                    //a failed pass is reported; its pages stay dirty for the next one
                    try { writeAllBuffers(); } catch (dbexcpException e) { e.printStackTrace(); }
                }
            }
            catch (Exception e) { } //stopped, or the files were closed under it
        }, "cacheWriter");
        m_Writer.setDaemon(true);
        m_Writer.start();
    }

    public void closeDatabase() throws dbexcpException
    {
        if (m_Writer != null)
        {
            // interrupt wakes the writer from its sleep and ends its loop; joining waits for any
            // pass in progress before the final flush.
            m_Writer.interrupt();
            try { m_Writer.join(); } catch (InterruptedException e) { }
            m_Writer = null;
        }
        writeAllBuffers();
        synchronized (m_Pages) { m_Pages.clear(); }
    }

    private cacheCorePage fix(int fileId, int pageNo, cachePageFactory factory, boolean create) throws dbexcpException
    {
        synchronized (m_Pages)
        {
            // The file number fills the high 32 bits and the page number the low ones, so file 1
            // page 5 gets key 4294967301.
            Long key = ((long) fileId << 32) | pageNo;
            // With create set the cache is not consulted, so a freshly formatted page replaces any
            // cached page with the same key.
            cacheCorePage p = create ? null : m_Pages.get(key);
            if (p == null)
            {
                fileDatabaseFile f = ((database) this).getDatabaseFile(fileId);
                p = factory.createPage();
                p.m_FileId = fileId;
                p.m_PageNo = pageNo;
                p.m_Data = new byte[f.getPageSize()];
                try
                {
                    // A page at or past the end of the file stays zero-filled, and a partial last
                    // page is read only up to the end: with 4096-byte pages and a 10000-byte file,
                    // page 2 reads 1808 bytes.
                    long pos = (long) pageNo * p.m_Data.length;
                    if (create) { p.format(); p.m_Dirty = true; }
                    else if (pos < f.length()) { f.seek(pos); f.readFully(p.m_Data, 0, (int) Math.min(p.m_Data.length, f.length() - pos)); }
                }
                catch (IOException e) { throw new dbexcpException(50001, e.toString()); }
                m_Pages.put(key, p);
            }
            // Each lookup, hit or miss, adds one fix that releasePage must undo.
            p.m_Fix.incrementAndGet();
            return p;
        }
    }

    private void write(cacheCorePage p) throws dbexcpException
    {
        try
        {
            fileDatabaseFile f = ((database) this).getDatabaseFile(p.m_FileId);
            // Each page sits at pageNo times the page size, the same offset fix reads from.
            f.seek((long) p.m_PageNo * p.m_Data.length);
            f.write(p.m_Data);
            p.m_Dirty = false;
        }
        catch (IOException e) { throw new dbexcpException(50001, e.toString()); }
    }
}
