package com.taldevex.jdbc;

import com.taldevex.api.apiConnection;
import com.taldevex.cpool.cpoolListener;
import com.taldevex.database.databaseManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *         
 * jdbcConnPoolManager class manages the connection pool
 *
 */

public class jdbcConnPoolManager 
{
    /**
     * This is allocated on the first new connection with the configured pool size, and reset()
     * drops it.
     */
    private jdbcPooledConnection[] m_DefPool;           
    private int m_DefPoolIndex = -1;                    
    /**
     * This numbers physical connections in creation order from 0, and connectionClosed compares
     * the number against m_PoolSize.
     */
    private int m_SeqNum = 0;                           
    private int m_PoolSize = 0;                        
    private final int DEFAULT_POOL_SIZE = 2;            
    /**
     * This maps a user name to that user's userPool of idle pooled connections.
     */
    private Hashtable m_UserTable = new Hashtable();    
    /**
     * This counts connections handed out and not yet closed. Falling back to 0 triggers a
     * checkpoint.
     */
    private int m_ActiveConCount;


    /**
     * Method: closePool
     * 
     * close the connections
     *
     */

	public synchronized void closePool() throws dbexcpException
    {
        closeConnections();
    }

    
    /**
     * Method: connectionClosed
     * 
     * Handles a closed pooled connection: closes its statements and returns
     * it to the user's pool if its pool number is below the pool size,
     * otherwise closes the physical connection.
     *
     * @param pooledconn
     *
     */
     
	public synchronized void connectionClosed(jdbcPooledConnection pooledconn) throws SQLException
    {
        String user;
        jdbcConnection physicalCon = pooledconn.getPhysicalConnection();
      
        user = physicalCon.getUser();
      
        // The order matters: statements are closed and the count lowered while the physical
        // connection is still open, because reaching zero makes this connection write buffers and
        // checkpoint.
        physicalCon.closeAllStmts();
        updateActiveCon(-1,physicalCon);
        // Only connections numbered below the pool size go back to the pool. With a size of 2,
        // connections 0 and 1 are kept and number 2 onward are closed when released.
        if((physicalCon.getPoolConNum()) < m_PoolSize) {
            addCon(pooledconn,user);
        }
        else {
            physicalCon.close();
        }
    }

    
    /**
     * Method: getConnection
     * 
     * Get connections. Each data source has an connection pool manager.
     * In this method, the pool manager is getting from the database ojb that 
     * maintain it. Returns a free connection if there is one in the pool,
     * and creates a new one otherwise
     *
     * @param p_Ds The data source to get a new connection with.
     * 
     */
      
	public synchronized static Connection 
        getConnection( jdbcPooledDataSource p_Ds,
        String user,
        String password ) 
        throws SQLException
    {
        String dbName = p_Ds.getDatabaseName();
        jdbcConnPoolManager poolManager;
        Connection con = null;
        // Each database owns one pool manager. This static method is synchronized on the class, so
        // getConnection calls are serialized across all pools.
        poolManager = databaseManager.getDatabaseManager().getDatabase( dbName ).getConnPoolManager();

        String connUser = null;
        String connPassword = null;
        // A null user or password falls back to the data source's own value.
        if( user == null ) {
            connUser = p_Ds.getUser();
	    }
        else {
	        connUser = user;
	    }
        if( password == null ) {
            connPassword = p_Ds.getPassword();
	    }
        else { 
	        connPassword = password;
	    }
        con = poolManager.getFreeConnection( p_Ds,connUser,connPassword );
        // Pools are keyed by user only, so a reused connection has its password checked when the
        // caller supplied credentials. On failure the connection is closed and the error thrown.
        if ( ( con != null ) && ( ( user != null ) || ( password != null ) ) ) {
            poolManager.validateUser( connUser, connPassword, con);
	    }
        // When no free valid pooled connection exists, a fresh one is created.
        if ( con == null ) {
            con = poolManager.getNewConnection( p_Ds,connUser,connPassword );
        }
        return con;
    }

    
    /**
     * Method: resetPoolManager
     * 
     * reset the pool manager object
     *
     */
         
	public synchronized void resetPoolManager()
    {
        reset();
    }

    
    /**
     * Method: reset
     * 
     * reset pool manager
     *
     */
    
    public synchronized void reset()
    {
        m_DefPool = null;
        m_DefPoolIndex = -1;
        m_SeqNum = 0;
        m_PoolSize = 0;
        m_UserTable = new Hashtable();
        m_ActiveConCount = 0;
    }

    
    /**
     * Method: closeConnections
     *
     * closes all connections in the pool
     * 
     */
    
    private void closeConnections() throws dbexcpException
    {
        jdbcPooledConnection pooledConn;
        Enumeration poolEnum;
        userPool pool;
      
        // A failing close is printed and skipped so the remaining connections still get closed.
        for ( Enumeration e = m_UserTable.elements(); e.hasMoreElements(); ) {
            pool = (userPool) e.nextElement();
            poolEnum = pool.elements();
            while( poolEnum.hasMoreElements() ) {
                pooledConn = (jdbcPooledConnection) poolEnum.nextElement();
                try {
                    pooledConn.getPhysicalConnection().close();
                }
                catch( SQLException sqle ) {
                    System.out.println(" error in closing the connection");
                }
            }
        }
        // Afterwards all user pools are forgotten and the counters restart from zero.
        reset();
    }

    
    /**
     * Method: updateActiveCon
     * 
     * Adjusts the active connection count by delta. When the count
     * reaches zero, the given connection writes all buffers and
     * checkpoints.
     * 
     */
      
    private synchronized void updateActiveCon( int delta, 
        jdbcConnection conn ) throws SQLException
    {
        m_ActiveConCount += delta;
        if( ( m_ActiveConCount == 0 ) && ( conn != null ) ) {
            conn.writeAllBuffersAndCheckpoint();
        }
    }

    
    /**
     * Method: addCon
     * 
     * add pooled connection
     * 
     */
     
    private void addCon(jdbcPooledConnection pooledconn, String user )
    {
        userPool pool;

        if( ( pool = getPool( user ) ) == null ) {
            pool = createPool( user );
        }
        pool.addCon( pooledconn );
    }

    
    /**
     * Method: getCon
     * 
     * gets pooled connection for the user
     * 
     */
    
    private jdbcPooledConnection getCon( String user )
    {
        userPool pool;
        jdbcPooledConnection pooledconn = null;
      
        if( ( pool = getPool( user ) ) != null ) {
            pooledconn = pool.getCon();
        }
        return pooledconn;
    }

    
    /**
     * Method: createPool
     * 
     * create the user pool
     * 
     */
     
    synchronized userPool createPool( String user )
    {
        userPool pool = getPool( user );
        if( pool == null ) {
            pool = new userPool( user );
            m_UserTable.put( user, pool );
        }
        return pool;
    }

    
    /**
     * Method: getPool
     * 
     * gets the pool for user
     * 
     */
      
    private userPool getPool( String user )
    {
        userPool pool; 
        try {
            // Any exception from the lookup, such as the one Hashtable throws for a null key,
            // counts as no pool.
            if( ( m_UserTable == null ) || ( ( pool = ( userPool )
                m_UserTable.get( user ) ) == null ) ) {
                return null;
            }
        }
        catch( Exception e ) { 
            return null; 
        }
        return pool;
    }

    
    /**
     * Method: getNextSeqNum
     * 
     * return the Sequence num
     * 
     */
    
    private synchronized int getNextSeqNum()
    {
        // Return the current value of m_SeqNum, then increment it
        return m_SeqNum++;
    }

    
    /**
     * Method: getNewConnection
     * 
     * Build the embedded URL and create a new pooled connection
     * 
     */
     
    private Connection 
        getNewConnection( jdbcPooledDataSource p_Ds, 
        String p_User,
        String p_Password ) 
        throws SQLException
    {
        // The URL is the embedded prefix and the database name, followed by ';' and the data
        // source's ini settings when present.
        String vUrl = jdbcDriver.EMBEDDED + p_Ds.getDatabaseName();
       
        if( p_Ds.getDbIni() != null ) {
            vUrl = vUrl + ";" + p_Ds.getDbIni();
        }
      
        jdbcPooledConnection con = new jdbcPooledConnection( vUrl, 
            p_User, p_Password );
        con.addConnectionEventListener( new cpoolListener( this ) );
      
        // the pool's own lock, not the class lock getConnection holds
        synchronized( this ) {
            if( m_PoolSize == 0 ) {
                // The pool size is read from the properties once, on the first new connection
                // after a reset.
                m_PoolSize = dbgaProperties.getPropertiesConPoolSize();
                m_DefPool = new jdbcPooledConnection[ m_PoolSize ];
            }
        }

        jdbcConnection conn = con.getPhysicalConnection();

        // Numbers are assigned after creation, and only the first m_PoolSize numbers are ever
        // returned to the pool.
        conn.setPoolConNum( getNextSeqNum() );
        // A null connection is passed so an increment never triggers the checkpoint.
        updateActiveCon( 1, null );
        return con.getConnection();
    }

    
    /**
     * Method: getFreeConnection
     * 
     * Check the pool for an available connection. If there is one, check
     * that it is still valid; returns null if none is available or valid.
     * 
     */
   
    private synchronized Connection 
        getFreeConnection( jdbcPooledDataSource p_Ds, 
        String p_User,
        String p_Password ) 
        throws SQLException
    {
        Connection retCon = null;

        jdbcPooledConnection conn = getCon(p_User);
         
        if( conn != null ) {
             conn.setConnection();
             retCon = conn.getConnection();
        }

        try {  
        	//validate connection
            if( retCon != null ) { 
				( ( jdbcConnectionHandle )retCon ).getPhysicalConnection().getApiConnection().isConnectionValid();	
                // The connection is counted as active only once the validity check has passed.
                updateActiveCon( 1, null );
	        }
        }
        catch( dbexcpException sqle ) {
               // An invalid pooled connection is closed and null returned, so getConnection falls
               // back to a new one.
               retCon = null;
               try { conn.close(); } catch( SQLException e ) { }
        }
        return retCon;
    }

    
    /**
     * Method: validateUser
     * 
     * Check the user's credentials; closes the connection if they are invalid
     * 
     */
      
    private void 
        validateUser( String p_User, String p_Password, Connection p_Con )
        throws SQLException
    {
        try {
            apiConnection.validateUser( p_User,p_Password );
        }
        catch( dbexcpException e ) {
            p_Con.close();
            throw e.getSQLException();
        }
    }
}
