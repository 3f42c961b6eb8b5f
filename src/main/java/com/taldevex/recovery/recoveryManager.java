package com.taldevex.recovery;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;

import org.hsqldb.HsqlException;
import org.hsqldb.jdbc.JDBCUtil;

// Crash recovery of the current database: the engine replays its log when its database opens, so
// recovery opens the engine database in this process (without a user) if its files exist.
public class recoveryManager
{
    /**
     * Needs a current session on this thread.
     */
    public static recoveryManager getRecoveryManager() { return sessionManager.getCurrentDatabase().getRecoveryManager(); }

    public void recovery() throws dbexcpException
    {
        // Opening the engine database replays its log. Engine errors are rethrown as SQL errors.
        try { sessionManager.getCurrentDatabase().getWalManager().getEngineDatabase(true); }
        catch (HsqlException e) { throw new dbexcpException(JDBCUtil.sqlException(e)); }
    }
}
