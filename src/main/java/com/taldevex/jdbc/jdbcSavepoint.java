/*
 * Savepoint identified either by a numeric id or by a name, tagged with the id of the transaction
 * that created it. Each getter refuses the form the savepoint does not have, and validate rejects
 * use after invalidate or from another transaction.
 */
package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.sql.SQLException;
import java.sql.Savepoint;

public class jdbcSavepoint implements Savepoint
{
    private int     m_Id;
    private String  m_Name;
    private boolean m_Valid = true;
    private int     m_TxnId;

    public jdbcSavepoint(int id, int txnId) {
        m_Id    = id;
        m_TxnId = txnId;
    }

    public jdbcSavepoint(String name, int txnId) {
        m_Name  = name;
        m_TxnId = txnId;
    }

    /**
     * A named savepoint has no id, so asking for one throws as an SQLException.
     */
    public int getSavepointId() throws SQLException {
        try {
            if (m_Name != null)
                throw new dbexcpException(86044);
	
            return m_Id;
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    public String getSavepointName() throws SQLException {
        try {
            if (m_Name == null)
                throw new dbexcpException(86045);
            return m_Name;
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Passes only while invalidate has not been called and txnId equals the creating transaction's
     * id.
     */
    public void validate(int txnId) throws SQLException {	
        try {
            if (!m_Valid || (m_TxnId != txnId))
                throw new dbexcpException(86046);
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    public void invalidate() {
        m_Valid = false;
    }
}
