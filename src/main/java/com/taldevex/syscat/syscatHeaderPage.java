package com.taldevex.syscat;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaIDefaults;
import com.taldevex.session.sessionManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

// Page 3, the Schema Control Block: maps catalog names to ids ("SCHEMA.TABLE" to a table id, "SCHEMA" to a
// schema id, "tableId.COLUMN" to a column id, "PAGESIZE.n" to a page size in K), stored as a count and
// (name, id) pairs.
public class syscatHeaderPage extends cacheCorePage
{
    //the id of schema PUBLIC since 4.2 (5 before)
    public static final int PUBLIC_SCHEMA_ID = 6;

    protected void format()
    {
        // A LinkedHashMap keeps the pairs in insertion order on the page.
        LinkedHashMap<String, Integer> m = new LinkedHashMap<>();
        // The initial catalog holds only these two names.
        m.put("POINTBASE.SYSTABLES", 2);
        m.put("PUBLIC", PUBLIC_SCHEMA_ID);
        store(m);
    }

    //the id of a name in the current database's catalog, -1 if absent
    public static int getId(String name) throws dbexcpException
    {
        // The page is released in every case, including a failing load.
        syscatHeaderPage p = fix();
        try { return p.load().getOrDefault(name, -1); }
        finally { p.releasePage(); }
    }

    //sets the id of a name (a negative id removes it)
    public static void putId(String name, int id) throws dbexcpException
    {
        syscatHeaderPage p = fix();
        try
        {
            Map<String, Integer> m = p.load();
            // A put replaces an existing id for the same name.
            if (id < 0) m.remove(name); else m.put(name, id);
            // The whole map is rewritten on each change.
            p.store(m);
        }
        finally { p.releasePage(); }
    }

    private static syscatHeaderPage fix() throws dbexcpException
    {
        return (syscatHeaderPage) sessionManager.getCurrentDatabase().getPage(dbgaIDefaults.SCBPageId, new syscatHeaderPageFactory());
    }

    private Map<String, Integer> load() throws dbexcpException
    {
        try
        {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(m_Data));
            Map<String, Integer> m = new LinkedHashMap<>();
            // A count of zero or less gives an empty map. Data that ends early fails with 50001.
            for (int n = in.readInt(); n > 0; n--) m.put(in.readUTF(), in.readInt());
            return m;
        }
        catch (IOException e) { throw new dbexcpException(50001, e.toString()); }
    }

    private void store(Map<String, Integer> m)
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        try
        {
            // The layout is a 4-byte count, then per pair writeUTF (2-byte length plus bytes) and
            // a 4-byte id. For example, "PUBLIC" to 6 takes 2+6+4 = 12 bytes.
            out.writeInt(m.size());
            for (Map.Entry<String, Integer> e : m.entrySet()) { out.writeUTF(e.getKey()); out.writeInt(e.getValue()); }
        }
        catch (IOException e) { throw new IllegalStateException(e); } //a byte array does not fail
        // Bytes past b.size() keep old content, which load never reads because it stops after
        // count pairs. A map larger than m_Data makes arraycopy throw.
        System.arraycopy(b.toByteArray(), 0, m_Data, 0, b.size());
        // Marks the page dirty so its new content gets written.
        m_Dirty = true;
    }
}
