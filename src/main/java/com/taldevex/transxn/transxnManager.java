package com.taldevex.transxn;

import com.taldevex.session.sessionManager;
import com.taldevex.session.sessionSession;

// Transactions of a database: a started transaction puts the current session on the XA manager's list.
public class transxnManager
{
    private final transxnXAManager m_XAManager = new transxnXAManager();

    public transxnXAManager getXAManager() { return m_XAManager; }

    public void startTransaction()
    {
        // Needs a current session.
        sessionSession s = sessionManager.getCurrentSession();
        // Holding the lock makes check-then-add atomic, so a session is listed at most once.
        synchronized (m_XAManager.m_Txns)
        {
            if (!m_XAManager.m_Txns.contains(s)) m_XAManager.m_Txns.addElement(s);
        }
    }
}
