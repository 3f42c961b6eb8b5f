package com.taldevex.cpool;

import com.taldevex.jdbc.jdbcConnPoolManager;
import com.taldevex.jdbc.jdbcPooledConnection;

import java.sql.SQLException;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;

/**
 * This class implements the ConnectionEventListener interface.
 */
public class cpoolListener implements ConnectionEventListener  {

    // Reference to the Connection Pool Manager.
    private jdbcConnPoolManager m_ConPoolManager;

    /**
     * Constructor.
     */
    public cpoolListener (jdbcConnPoolManager cpmanager){
        m_ConPoolManager = cpmanager;
    }

    /**
     * This method gets called when a pooled connection is closed;
     * it hands the connection back to the pool manager.
     */
    public void connectionClosed(ConnectionEvent event){
    
		// The source is always cast to jdbcPooledConnection; any other source type throws
		// ClassCastException.
		jdbcPooledConnection	source = (jdbcPooledConnection) event.getSource();
        try {
            // A failure to hand the connection back is printed and swallowed, so the code that
            // closed the connection never sees it.
            m_ConPoolManager.connectionClosed(source);
        }
		catch (SQLException e){
            // SQLException channeled from connectionClosed.
            e.printStackTrace();
        }
    }
    /**
     * This method gets called when there is a break in the connection.
     * Note: This method is not implemented.
     */
    public void connectionErrorOccurred(ConnectionEvent event){
       // NO OP
    }
}
