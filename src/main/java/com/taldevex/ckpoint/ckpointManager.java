package com.taldevex.ckpoint;

import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpException;

import org.hsqldb.Database;
import org.hsqldb.Session;
import org.hsqldb.jdbc.JDBCUtil;
import org.hsqldb.result.Result;

// Checkpoints of a database: its page cache is written out and the engine, if its database is open,
// runs CHECKPOINT (which waits for the engine's open transactions to end).
public class ckpointManager
{
    private final database m_Database;

    public ckpointManager(database db) { m_Database = db; }

    public void checkPoint(boolean defrag) throws dbexcpException
    {
        // The page cache is written before any engine checkpoint, so the checkpoint runs after
        // every changed page is out.
        m_Database.writeAllBuffers();

        Database engine = m_Database.getWalManager().getEngineDatabase(false);
        // With no open engine database only the page cache is written.
        if (engine == null)
            return;
        Session s = engine.getSessionManager().newSysSession();
        try
        {
            Result r = s.executeDirectStatement(defrag ? "CHECKPOINT DEFRAG" : "CHECKPOINT");
            // An error result becomes a dbexcpException; the system session is closed either way.
            if (r.isError()) throw new dbexcpException(JDBCUtil.sqlException(r));
        }
        finally { s.close(); }
    }
}
