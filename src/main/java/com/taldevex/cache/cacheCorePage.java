package com.taldevex.cache;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

// A page in the cache: the bytes of one page of a database file, fixed (in use) until released.
public class cacheCorePage
{
    protected byte[] m_Data;
    protected volatile boolean m_Dirty = false;
    int m_FileId;
    int m_PageNo;
    final AtomicInteger m_Fix = new AtomicInteger();

    //lays out the content of a new page
    protected void format() { }

    /**
     * The count never goes below zero, so an extra release leaves 0 and the page may be dropped by
     * writeAllBuffers.
     */
    public void releasePage() { m_Fix.updateAndGet(n -> n > 0 ? n - 1 : 0); }

    /**
     * The bytes are read big-endian (the ByteBuffer default), and offset counts bytes.
     */
    protected int getInt(int offset) { return ByteBuffer.wrap(m_Data).getInt(offset); }

    protected void putInt(int offset, int value)
    {
        ByteBuffer.wrap(m_Data).putInt(offset, value);
        // Only putInt marks the page dirty. A direct change to m_Data is not written back unless
        // m_Dirty is set.
        m_Dirty = true;
    }
}
