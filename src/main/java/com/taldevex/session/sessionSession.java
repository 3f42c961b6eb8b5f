package com.taldevex.session;

import com.taldevex.api.apiConnection;
import com.taldevex.database.database;

// A session on a database: its engine connection, if it has one, and whether it was opened to create the database.
public class sessionSession
{
    private final database m_Database;
    /**
     * Null until setApiConnection is called.
     */
    private apiConnection m_ApiConnection;
    private boolean m_NewEmbedded = false;

    /**
     * Package-private: only classes of com.taldevex.session create sessions.
     */
    sessionSession(database db) { m_Database = db; }

    public database getDatabase() { return m_Database; }

    public String getDatabaseName() { return m_Database.getDatabaseName(); }

    public apiConnection getApiConnection() { return m_ApiConnection; }

    public void setApiConnection(apiConnection c) { m_ApiConnection = c; }

    public boolean getNewEmbeddedFlag() { return m_NewEmbedded; }

    public void setNewEmbeddedFlag(boolean f) { m_NewEmbedded = f; }
}
