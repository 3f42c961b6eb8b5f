package com.taldevex.exclude;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

// The command classes excluded from use (DDL and DML on read-only media).
public class excludeList
{
    /**
     * One list for the whole process, shared by every database.
     */
    private static final excludeList m_ExcludeList = new excludeList();
    /**
     * Synchronized because classes may be excluded and checked from different threads; names must
     * match exactly.
     */
    private final Set<String> m_Excluded = Collections.synchronizedSet(new HashSet<>());

    public static excludeList getExcludeList() { return m_ExcludeList; }

    public void excludeClass(String name) { m_Excluded.add(name); }

    public boolean isClassExcluded(String name) { return m_Excluded.contains(name); }
}
