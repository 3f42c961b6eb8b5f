package com.taldevex.transxn;

import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpagePageZero;
import com.taldevex.dpage.dpagePageZeroFactory;
import com.taldevex.session.sessionManager;
import com.taldevex.session.sessionSession;

// COMMIT of the current session's transaction. The first commit of a create (boot pass 1) writes out
// the new database's pages and then clears page zero's create-in-progress mark.
public class transxnCommit
{
    public void execute() throws dbexcpException
    {
        sessionSession s = sessionManager.getCurrentSession();
        database db = s.getDatabase();

        // Only a session with an engine connection commits on it.
        if (s.getApiConnection() != null)
            s.getApiConnection().commit();
        // The session leaves the transaction list even without a connection.
        db.getTxnManager().getXAManager().m_Txns.removeElement(s);

        if (db.getBootPass() == 1)
        {
            // Pages are written before the mark is cleared. A stop in between leaves the mark set,
            // and the database then counts as unfinished.
            db.writeAllBuffers();
            dpagePageZero pageZero = (dpagePageZero) db.getPageZero(0, new dpagePageZeroFactory(), false);
            pageZero.putDbCreateInProgress(0);
            pageZero.releasePage();
            db.forceWrite(pageZero);
            // Later commits skip this block.
            db.clrBootPass();
        }
    }
}
