package com.taldevex.strxn;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;

// START TRANSACTION for the current session.
public class strxnCommand
{
    /**
     * Needs a session on the calling thread, since the current database and its transaction
     * manager come from it.
     */
    public void execute() throws dbexcpException
    {
        sessionManager.getCurrentDatabase().getTxnManager().startTransaction();
    }
}
