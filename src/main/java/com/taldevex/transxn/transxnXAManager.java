package com.taldevex.transxn;

import com.taldevex.collxn.collxnVector;

// The list of the sessions of a database that have a transaction in progress.
public class transxnXAManager
{
    /**
     * Package-private so the transxn classes edit the list directly.
     */
    final collxnVector m_Txns = new collxnVector();

    //null when no transaction is in progress
    public collxnVector getTxnList() { return m_Txns.isEmpty() ? null : m_Txns; }
}
