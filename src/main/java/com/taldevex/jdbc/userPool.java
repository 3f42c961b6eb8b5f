/*
 * Keeps idle connections in a stack guarded by synchronized methods. getCon takes the most
 * recently added connection, or returns null when the stack is empty.
 */
package com.taldevex.jdbc;

import com.taldevex.collxn.collxnVector;

import java.util.Enumeration;

// The idle pooled connections of one user.
class userPool
{
    private collxnVector m_Cons = new collxnVector();

    userPool(String user) { }

    synchronized void addCon(jdbcPooledConnection con) { m_Cons.addElement(con); }

    synchronized jdbcPooledConnection getCon()
    {
        return m_Cons.isEmpty() ? null : (jdbcPooledConnection) m_Cons.remove(m_Cons.size() - 1);
    }

    Enumeration elements() { return m_Cons.elements(); }
}
