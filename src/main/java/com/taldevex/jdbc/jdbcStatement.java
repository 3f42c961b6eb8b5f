/*
 * Implements a JDBC Statement over an apiStatement obtained from the connection's apiConnection.
 * Each supported execute and executeUpdate call funnels into the private executeQuery, which
 * closes earlier results, compiles the SQL (after escape parsing when enabled), checks the command
 * kind against the calling mode, and executes it with the packed cursor type, fetch direction and
 * row limit. processResults then builds the jdbcResultSet array or records the update count, and
 * result sets later pull rows back through fetchBlock and fetchMetaDataArray. Closing releases the
 * api statement, drops references and asks the registering connection to forget the statement.
 */
package com.taldevex.jdbc;

import com.taldevex.api.apiConnection;
import com.taldevex.api.apiResultHeader;
import com.taldevex.api.apiStatement;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.dt.dtNumber;
import com.taldevex.session.sessionManager;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

public class jdbcStatement extends jdbcObject implements Statement
{
    public static final int RETURN_GENERATED_KEYS = 1;
    public static final int NO_GENERATED_KEYS     = 2;

    protected apiStatement    m_apiStatement;
    protected apiConnection   m_apiConnection;
    protected jdbcConnection  m_jdbcConnection;
    /**
     * Result sets of the last execution, one per engine result; null after an update or once
     * results are closed.
     */
    protected ResultSet[]     m_ResultSets      = null;
    /**
     * Index of the current entry in m_ResultSets; getMoreResults advances it past the end to
     * signal that no results remain.
     */
    protected int             m_ResultSetIndex  = -1;
    protected boolean         m_bClosed         = false;
    /**
     * Update count of the last execution, or -1 when it produced result sets or results have been
     * closed or advanced.
     */
    protected int             m_rowCount;
    protected String          m_sql             = null;
    protected boolean         m_EscapeProcessing= true;
    /**
     * Packed cursor description: the low nibble is the type (1 forward-only, 2 scroll-insensitive,
     * 4 scroll-sensitive), the next nibble the concurrency (0x10 read-only, 0x20 updatable), and
     * the third nibble the holdability (0x100 close at commit, 0x200 hold).
     */
    protected int             m_CursorType;
    protected int             m_FetchSize;
    /**
     * Internal fetch direction code: 1 forward, 2 reverse, 4 unknown.
     */
    protected int             m_FetchDirection;
    protected int             m_max_rows        = 0;	// get the maximum number of rows
    /**
     * Connection that tracks this statement, set by setCon; unlike m_jdbcConnection it survives
     * nullMembers, so signalCon still works after close.
     */
    private   jdbcConnection  m_jdbcCon;
    private   int             m_max_field_size  = 0;                // set the maximum field size
    private   int             m_fetched_rows    = 0;
    private   int             m_timeout         = 0;	// get the timeout for a query
    private   int             m_StmtNum;
    private   int             m_ResultSetNum;

    //Vectors
    private Vector          m_BatchStmts;

    /**
     * Modes for the private executeQuery: update requires a command without a result set, query
     * requires one, and execute accepts either.
     */
    static final private int EX_UPDATE = 2;
    static final private int EX_QUERY = 1;
    static final private int EXECUTE = 0;

    public jdbcStatement()   {}

    /**
     * Builds a statement with the default cursor: forward-only and read-only, with holdability
     * from the properties, which gives 0x211 when cursors are held across commit and 0x111
     * otherwise. The fetch size defaults to the fetch block size property and the direction to
     * forward.
     */
    public jdbcStatement(jdbcConnection jdbc_con, int stmtNum)
    {
        m_rowCount = 0;
        m_apiStatement = null;
        m_apiConnection = jdbc_con.getApiConnection();
        // forward-only, read-only cursor; holdability taken from the properties
        m_CursorType = 0x11 | ( (dbgaProperties.getPropertiesCursorHoldAcrossCommit()) ? 512 : 256);
        m_StmtNum = stmtNum;
        m_jdbcConnection = jdbc_con;
        resetResultSetIndex();
        // The statement number used in log prefixes is taken from the connection's sequence,
        // replacing the stmtNum assigned above.
        m_StmtNum = m_jdbcConnection.getNextStmtSeqNum();
        m_BatchStmts = new Vector();
        m_FetchSize = dbgaProperties.getPropertyFetchBlockSize();
        m_FetchDirection = 1;
    }

    /**
     * Uses close-at-commit holdability, then, when the properties hold cursors across commit,
     * clears everything above the low byte and sets the hold bit; for example, forward-only
     * read-only 0x111 becomes 0x11 and then 0x211.
     */
    public jdbcStatement(jdbcConnection jdbc_con, int stmtNum, int rs_type, int rs_concur) throws SQLException {
        this(jdbc_con, stmtNum, rs_type, rs_concur, ResultSet.CLOSE_CURSORS_AT_COMMIT);
        if (dbgaProperties.getPropertiesCursorHoldAcrossCommit()) {
            m_CursorType &= 0xff;
            m_CursorType |= 0x200;
        }
    }

    /**
     * Starts from the two-argument constructor, then rebuilds m_CursorType from zero by OR-ing in
     * one bit per argument. For example, TYPE_SCROLL_INSENSITIVE, CONCUR_UPDATABLE and
     * HOLD_CURSORS_OVER_COMMIT give 2|0x20|0x200 = 0x222. Any unrecognised value throws, converted
     * to SQLException.
     */
    public jdbcStatement(jdbcConnection jdbc_con, int stmtNum, int rs_type, int rs_concur, int rs_holdability) throws SQLException {
        this(jdbc_con, stmtNum);

        //make sure it is valid
	    m_CursorType = 0;
        try{
            switch ( rs_type ) {

            case ResultSet.TYPE_FORWARD_ONLY:
                m_CursorType |= 1;
                break;

            case ResultSet.TYPE_SCROLL_INSENSITIVE:
                m_CursorType |= 2;
                break;

            case ResultSet.TYPE_SCROLL_SENSITIVE:
                m_CursorType |= 4;
                break;

            default:
                throw new dbexcpException(25017, (new Integer(rs_type)).toString());
            }

            switch( rs_concur ) {

            case ResultSet.CONCUR_READ_ONLY:
                m_CursorType |= 0x10;
                break;

            case ResultSet.CONCUR_UPDATABLE:
                m_CursorType |= 0x20;
                break;

            default:
                throw new dbexcpException( 25018, (new Integer(rs_concur)).toString());
            }

            switch( rs_holdability ) {

            case ResultSet.HOLD_CURSORS_OVER_COMMIT:
                m_CursorType |= 0x200;
                break;

            case ResultSet.CLOSE_CURSORS_AT_COMMIT:
                m_CursorType |= 0x100;
                break;

            default:
                throw new dbexcpException( 25018, (new Integer(rs_holdability)).toString());
            }
        }
        catch(dbexcpException e) {
            throw e.getSQLException();
        }
    }

    // PUBLIC INTERFACE
    public ResultSet executeQuery( String sql ) throws SQLException {
        // Runs in query mode, which throws unless the SQL produces a result set, then returns the
        // first result set.
        executeQuery(sql, jdbcStatement.EX_QUERY, NO_GENERATED_KEYS);
        return getResultSet( );
    }

    /**
     * Shared path for every supported execute variant. It returns true when result sets were
     * produced, and false for an update count or when the shutdown check skips result processing.
     */
    private boolean executeQuery( String sql, int executeMode, int generateKeys ) throws SQLException {
        String sqlEscaped = sql;
 
        try {
            if ( m_bClosed ) {
                throw new dbexcpException(86005);
            }

            // Earlier result sets are closed and the row count reset before the new command runs,
            // so a caller's old ResultSet becomes closed on re-execution.
            closeResultSets( );

            m_sql = sql;

            // An existing api statement is reused after releasing its resources; the first
            // execution creates it, so m_apiStatement stays null until then.
            if (m_apiStatement != null) {
                m_apiStatement.releaseResources();
            } else {
                m_apiStatement = m_apiConnection.createStatement();
            }
                    
            if (dbgaProperties.getPropertiesDebugLog()) {
                StringBuffer buf_message = new StringBuffer(" execute \" ");
                buf_message.append(m_sql);
                buf_message.append(" \" ");
                printDebugInfo(buf_message.toString());
            }

            // With escape processing on, JDBC escape syntax is rewritten by jdbcParser before
            // compiling, while m_sql keeps the caller's original text.
            if (m_EscapeProcessing) {
                sqlEscaped = jdbcParser.parseEscapeSyntax(sql);
                m_apiStatement.compile(sqlEscaped);
            } else {
                m_apiStatement.compile(sql);
            }

            // check for result set.
            boolean bRSExist = m_apiStatement.isResultSetExist();

            switch(executeMode) {

            case jdbcStatement.EX_UPDATE:
                if (bRSExist) {
                    throw new dbexcpException(86006); //not an update command
                }
                break;

            case jdbcStatement.EX_QUERY :
                if(!bRSExist) {
                    throw new dbexcpException(86034); //no result set
                }
                break;

            case jdbcStatement.EXECUTE :
            default: 
                break;
            }

            // The second argument of execute is true only when the fetch direction code is 2
            // (reverse).
            m_apiStatement.setReturnGeneratedKeys(generateKeys);
            m_apiStatement.execute(m_CursorType, m_FetchDirection == 2, m_max_rows);

            boolean res = false;

            // When the current database reports shutdown, no results are processed and the
            // statement is marked closed, so res stays false.
            if(!sessionManager.getCurrentDatabase().isShutdownCalled()) {
                res = processResults();
            }
            else {
                m_bClosed = true;
            }

            // Outside the new embedded mode, or in server mode, the row counts -1000 and -1001 are
            // turned into exceptions instead of being returned as counts.
            if(!sessionManager.getSessionManager().getNewEmbeddedFlag() ||
               sessionManager.getSessionManager().getServerFlag()) {
                if(m_rowCount == -1000) {
                    throw new dbexcpException(90000);
                }

                if(m_rowCount == -1001) {
                    throw new dbexcpException(90001);
                }
            }
            return res;
        }
        catch (dbexcpException e) { 
            throw e.getSQLException();
        }
    }

    /**
     * Update mode throws if the command yields a result set; the count stored by processResults is
     * returned.
     */
    public int executeUpdate( String sql ) throws SQLException {
        executeQuery(sql, jdbcStatement.EX_UPDATE, NO_GENERATED_KEYS);
        return m_rowCount;
    }

    public int executeUpdate( String sql, int returnGenerateKeys) throws SQLException { 
        executeQuery(sql, jdbcStatement.EX_UPDATE, returnGenerateKeys);
        return m_rowCount;
    }

    /**
     * Returns true when the first result is a result set; otherwise the update count is available
     * from getUpdateCount.
     */
    public boolean execute( String sql ) throws SQLException {
        executeQuery(sql, jdbcStatement.EXECUTE, NO_GENERATED_KEYS);
        return (getResultSet() != null);
    }

    public boolean execute(String sql, int returnGenerateKeys) throws SQLException { 
        executeQuery(sql, jdbcStatement.EXECUTE, returnGenerateKeys);
        return (getResultSet() != null);
    }

    /**
     * Runs the queued statements one by one through executeUpdate. On the first failure it throws
     * BatchUpdateException carrying only the counts of statements that completed; for example,
     * with three queued and the second failing, the counts array has one element. The queue is
     * emptied in every case, and an empty queue returns an empty array.
     */
    public int[] executeBatch() throws BatchUpdateException {
        int []rowCounts = null;
        int executeCount = 0;
        try {
            try {
                rowCounts = new int[m_BatchStmts.size()];
                Enumeration batchEnums = m_BatchStmts.elements();

                while (batchEnums.hasMoreElements()) {
                    String thisStmt = (String)batchEnums.nextElement();

                    // Only a leading SELECT is caught here, after trimming and uppercasing; other
                    // commands that return rows are rejected by executeUpdate's update-mode check.
                    if (thisStmt.toUpperCase().trim().startsWith("SELECT")) {
                        throw new dbexcpException(86006); //not an update command
                    }

                    rowCounts[executeCount] = executeUpdate(thisStmt);
                    executeCount++;
                }
 
                return rowCounts;
            }
            catch(dbexcpException e) {
                throw e.getSQLException();
            }
        }
        catch(SQLException sqle) {
            // executeCount counts only successful statements, so copying that many entries keeps
            // the counts aligned with the batch order.
            int [] updCounts = new int[executeCount];

            for( int i=0; i<updCounts.length; i++) {
                updCounts[i] = rowCounts[i];
            }
 
            BatchUpdateException batchex = new BatchUpdateException(sqle.getMessage(), sqle.getSQLState(), sqle.getErrorCode(), updCounts);	
            throw batchex;
        }
        finally {
            m_BatchStmts.removeAllElements();	
        }
    }

    /**
     * A statement already closed does nothing. One that never executed only marks itself closed;
     * otherwise its result sets and the api statement are closed. Either way, the tracking
     * connection is then told to drop it.
     */
    public void close( ) throws SQLException {
        try {
            // short circuit if already closed.
            if ( !m_bClosed && m_apiStatement != null) {
                if(!m_apiStatement.isClosed()) {	
                    m_apiConnection.isConnectionValid();
                    if ( dbgaProperties.getPropertiesDebugLog() ) {
                        printDebugInfo(" Close Statement. ");
                    }

                    closeResultSets( );
                    m_apiStatement.close( );
                    nullMembers();
                }
                else {
                    // If the api statement was already closed elsewhere, only the JDBC-side result
                    // sets are closed and the member references are kept.
                    closeResultSets( );
                    m_bClosed = true;
                }

                signalCon();
            }
            else if ( !m_bClosed ) {
                // never executed: nothing to release on the engine
                m_bClosed = true;
                signalCon();
            }
        }
        catch(dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Returns null when the last execution produced no result sets or getMoreResults has moved
     * past the last one.
     */
    public ResultSet getResultSet( ) {
        if ( m_ResultSets == null || m_ResultSetIndex >= m_ResultSets.length )
            return null;

        return m_ResultSets[m_ResultSetIndex];
    }

    public int getUpdateCount() throws SQLException {
        return m_rowCount;
    }

    /**
     * Moves to the next result set, closes the previous one and asks the api statement to advance
     * too. Traced with two result sets: the first call moves index 0 to 1, returns true and closes
     * entry 0; the next call moves to 2, returns false and closes entry 1; later calls skip the
     * close. The update count is -1 afterwards, and with no result sets the method returns false.
     */
    public boolean getMoreResults() throws SQLException {
        boolean bRst = false;

        if ( m_ResultSets != null ) {
            m_ResultSetIndex += 1;
            bRst = m_ResultSetIndex < m_ResultSets.length;

            if ( m_ResultSetIndex - 1 < m_ResultSets.length ) {
                m_ResultSets[m_ResultSetIndex - 1].close( );
                m_apiStatement.getMoreResults();
            }
        }

        m_rowCount = -1;
        return bRst;
    }

    public int getMaxFieldSize() throws SQLException {
        return m_max_field_size;	
    }

    /**
     * Negative sizes are rejected; zero is accepted and is the initial value.
     */
    public void setMaxFieldSize(int max) throws SQLException {
        try {
            if (max < 0) 
                throw new dbexcpException(86033, Integer.toString(max)); //Invalid parameter
            else
                m_max_field_size = max;
        }
        catch(dbexcpException e) { 
            throw e.getSQLException();
        }
    }

    public int getMaxRows() throws SQLException {
        return m_max_rows;	
    }

    /**
     * Negative limits are rejected; the value is passed to the api statement on each execution, so
     * a change applies from the next execute.
     */
    public void setMaxRows(int max) throws SQLException {
        try {
            if (max < 0) 
                throw new dbexcpException(86032, Integer.toString(max));
            else
                m_max_rows = max;
        }
        catch(dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Takes effect on the next execution, where executeQuery decides whether to run jdbcParser.
     */
    public void setEscapeProcessing(boolean processEscape) throws SQLException {
        m_EscapeProcessing = processEscape;
    }

    public int getQueryTimeout() throws SQLException {
        return m_timeout;
    }

    /**
     * Negative values are rejected; otherwise the value is stored and returned by getQueryTimeout.
     */
    public void setQueryTimeout(int seconds) throws SQLException {	
        try {
            if (seconds < 0) 
                throw new dbexcpException(86035, Integer.toString(seconds)); //Invalid parameter
            else
                m_timeout = seconds;
        }
        catch(dbexcpException e) { 
            throw e.getSQLException();
        }
    }

    /**
     * Before the first execution there is no api statement, so cancel does nothing.
     */
    public void cancel() throws SQLException {
        try {
            if(m_apiStatement != null){
                m_apiStatement.cancel();
            }
        }
        catch(dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Returns null on every call, and clearWarnings does nothing.
     */
    public final SQLWarning getWarnings() throws SQLException {
	return null;
    } //not supported

    public void clearWarnings() throws SQLException {} //not supported

    /**
     * Named cursors are not supported: every call throws SQLException.
     */
    public void setCursorName(String name) throws SQLException {
        try {	
            throw new dbexcpException(86009, new Object[] {"setCursorName"});	
	}
	catch(dbexcpException e) {
            throw e.getSQLException();
	}


    } 

    /**
     * Statements are only queued here; nothing is checked until executeBatch.
     */
    public void addBatch( String sql ) throws SQLException {
        m_BatchStmts.addElement(sql);
    }

    public void clearBatch() throws SQLException {
        m_BatchStmts.removeAllElements();	
    }

    public Connection getConnection() throws SQLException {
        return m_jdbcConnection;
    }

    // return the jdbcConnection
    jdbcConnection getjdbcConnection() {
        return m_jdbcConnection;
    }

    /**
     * Uses the current result set's concurrency when the index points at one; otherwise it decodes
     * the second nibble of m_CursorType, so 0x222 & 0xf0 = 0x20 gives CONCUR_UPDATABLE.
     */
    public int getResultSetConcurrency() throws SQLException {
        if(m_ResultSets != null && m_ResultSetIndex >= 0 && m_ResultSetIndex < m_ResultSets.length) {
            return((jdbcResultSet)m_ResultSets[m_ResultSetIndex]).getConcurrency();
        } 
        else {
            switch(m_CursorType & 0xf0) {
            case 0x20 : return ResultSet.CONCUR_UPDATABLE;
            default: return ResultSet.CONCUR_READ_ONLY;
            }
        }
    }

    /**
     * Uses the same fallback for the type with the low nibble; any value other than 2 or 4 reports
     * forward-only.
     */
    public int getResultSetType() throws SQLException  {
        if(m_ResultSets != null && m_ResultSetIndex >= 0 && m_ResultSetIndex < m_ResultSets.length) {
            return((jdbcResultSet)m_ResultSets[m_ResultSetIndex]).getType();	
        }
        else {
            switch(m_CursorType & 0x0f) {
            case 4: return ResultSet.TYPE_SCROLL_SENSITIVE;
            case 2: return ResultSet.TYPE_SCROLL_INSENSITIVE;
            case 1 : 
            default : return ResultSet.TYPE_FORWARD_ONLY;
            }
        }
    }

    /**
     * Any internal code other than 2 or 4 is reported as FETCH_FORWARD.
     */
    public int getFetchDirection() throws SQLException {
        switch(m_FetchDirection) {
        case 2: return ResultSet.FETCH_REVERSE;
        case 4: return ResultSet.FETCH_UNKNOWN;
        default:
        case 1: return ResultSet.FETCH_FORWARD;
        } 
    }

    /**
     * Maps JDBC constants to the internal codes 1, 2 and 4. Reverse is refused when the cursor
     * type is forward-only, and unknown constants throw.
     */
    public void setFetchDirection(int direction) throws SQLException
    {
        try {
            switch(direction) {
                case ResultSet.FETCH_FORWARD: 
                    m_FetchDirection = 1;
                    break;
                case ResultSet.FETCH_REVERSE: 
                    if ((m_CursorType & 0x0f) == 1) {
                        throw new dbexcpException(25019);
                    } else {
                        m_FetchDirection = 2;
                    }
                    break;
                case ResultSet.FETCH_UNKNOWN: 
                    m_FetchDirection = 4;
                    break;
                default: throw new dbexcpException(25218);
            } 
        }
        catch(dbexcpException e) {
            throw e.getSQLException();
        }
    }

    public int getFetchSize() throws SQLException {
        return m_FetchSize;
    }

    /**
     * Negative sizes throw; zero restores the fetch block size from the properties, and any
     * positive value is used as is.
     */
    public void setFetchSize( int rows) throws SQLException {
        try {
            if (rows < 0) throw new dbexcpException(86031, new Object[] { new Integer(rows) } );
        }
        catch(dbexcpException e) {
            throw e.getSQLException();
        }

        if (rows > 0) {
            m_FetchSize = rows;
        }
        else {
             m_FetchSize = dbgaProperties.getPropertyFetchBlockSize();
        }
    }

    /**
     * Wraps the api statement's generated keys in a one-column jdbcTmpResultSet whose metadata
     * comes from the identity column, storing each key as its string form. When the engine returns
     * no keys, the result set is empty and has no metadata set.
     */
    public ResultSet getGeneratedKeys() throws SQLException {
        try {
            collxnVector rows = m_apiStatement.getGeneratedKeys();
            jdbcTmpResultSet tmpRs = new jdbcTmpResultSet();

            if ( rows == null ) {
                return tmpRs;
            }
            else {
                collxnVector aVector = new collxnVector();
                aVector.addElement(m_apiStatement.getIdentityColumnMD());
                tmpRs.setMetaData(new jdbcResultSetMetaData(new apiResultHeader(aVector)));

                for(collxnIEnumerator aEnum = rows.elements(); aEnum.hasMoreElements(); ) {
                    dtNumber aNumber = (dtNumber)aEnum.nextElement();
                    Object[] data = new Object[1];
                    data[0] = aNumber.toString();
                    tmpRs.appendRow(data);
                }

                return tmpRs;
            }
        }
        catch(dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * These overloads only report the feature through jdbcDatabaseMetaData.functionUnsupported;
     * their return values are reached only if that call returns.
     */
    public boolean getMoreResults(int state) throws SQLException { 
        jdbcDatabaseMetaData.functionUnsupported("getMoreResults");
        return false;
    }
 
    public int executeUpdate(String sql, int []columnsIndexes)  throws SQLException {
        jdbcDatabaseMetaData.functionUnsupported("executeUpdate");
        return -1;
    }

    public int executeUpdate(String sql, String[] columnName) throws SQLException {
        jdbcDatabaseMetaData.functionUnsupported("executeUpdate");
        return -1;
    }

    public boolean execute(String sql, int []columnIndexes) throws SQLException {
        jdbcDatabaseMetaData.functionUnsupported("execute");
        return false;
    }

    public boolean execute(String sql, String[] columnNames) throws SQLException {
        jdbcDatabaseMetaData.functionUnsupported("execute");
        return false;
    }

    /**
     * Decodes the third nibble of m_CursorType: 0x200 means hold over commit, and anything else
     * means close at commit.
     */
    public int getResultSetHoldability() throws SQLException {
        switch(m_CursorType & 0xf00) {
        case 512: return ResultSet.HOLD_CURSORS_OVER_COMMIT;
        default: return ResultSet.CLOSE_CURSORS_AT_COMMIT;
        }
    }

    /**
     * returns the underlying api statement.
     */
    public apiStatement getApiStatement() {
        return m_apiStatement;
    }

    public String getCommand() {
        return m_sql;
    }

    /**
     * Passthroughs that let result sets pull rows and metadata from the api statement.
     */
    public boolean fetchBlock( collxnVector rows, collxnVector headers ) throws dbexcpException {
        return m_apiStatement.fetchBlock(rows, headers);
    }

    public apiResultHeader[] fetchMetaDataArray() throws dbexcpException {
        return m_apiStatement.fetchMetaDataArray();
    }

    /**
     * Returns null in this class.
     */
    jdbcResultSetMetaData getJdbcResultSetMetaData() {
        return null;
    }
    
    int getStmtNum() {
        return m_StmtNum;
    }

    /**
     * A result set close is forwarded to the engine by id only when an api statement exists.
     */
    void rsClose(int rsId) throws dbexcpException {
        if ( m_apiStatement != null ) {
          m_apiStatement.rsClose(rsId);
        }
    }

    int getType() {
        return m_CursorType;
    }

    protected int getResultSetIndex() {
        return m_ResultSetIndex;
    }

    /**
     * When the engine reports result sets, the row count becomes -1 and one object is built per
     * engine result. jdbcNewRowSet is used when the api statement reports that command kind;
     * otherwise a jdbcResultSet is built with its metadata. Without result sets, the engine's row
     * count is stored, the array is dropped and false is returned.
     */
    protected final boolean processResults() throws dbexcpException {
        boolean bReturn = true;
        int resultSetCount = m_apiStatement.getResultSetCount();

        if ( resultSetCount != 0 ) {
            m_rowCount = -1;
            jdbcResultSet jdbcRs;
            apiResultHeader resultHead;
            m_ResultSets = new jdbcResultSet[resultSetCount];

            for ( int index = 0; index < resultSetCount; index++ ) {
                if(m_apiStatement.isNewUnisyncCommand()) {
                    jdbcRs = new jdbcNewRowSet(null, this, index);
                    m_ResultSets[index] = jdbcRs;
                }
                else {
                    resultHead = null;

                    // getResultHeader returns null in this class, so unless an override supplies a
                    // header, the metadata for result set 0 is fetched by index like the others.
                    if (index == 0) {
                        resultHead = getResultHeader();
                    }

                    if (resultHead == null) {
                        resultHead = m_apiStatement.fetchMetaData(index);
                    }

                    jdbcRs = new jdbcResultSet(resultHead, this, index);
                    m_ResultSets[index] = jdbcRs;
                }

                if (dbgaProperties.getPropertiesDebugLog()) {
                    printDebugInfo(" Created ResultSet Rs" + Integer.toString(m_ResultSetNum));
                }
            }

        }
        else {
            m_rowCount = m_apiStatement.getRowCount();
            m_ResultSets = null;
            bReturn = false;
        }

        return bReturn;
    }

    // OTHER
    protected void resetResultSetIndex() {
        m_ResultSetIndex = 0;
    }

    /**
     * Replaces the current entry, so m_ResultSets must already exist and the index must be in
     * range.
     */
    protected void addResultSet(ResultSet rs) {
        m_ResultSets[m_ResultSetIndex] = rs;
    }

    /**
     * Each result set is closed separately, and a failure is printed rather than thrown so the
     * remaining ones still close. Afterwards the array is dropped, the index reset to 0 and the
     * row count set to -1.
     */
    protected void closeResultSets() {
        m_rowCount = -1;

        if ( m_ResultSets != null ) {
            for ( int i=0; i < m_ResultSets.length; i++ ) {
                try {
                    if ( m_ResultSets[i] != null ) {
                        m_ResultSets[i].close( );
                    }
                }
                catch(SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        m_ResultSets = null;
        resetResultSetIndex( );

    }

    protected int getCommandType() {
        return m_apiStatement.getCommandId();
    }

    /**
     * Prefixes the message with " Stmt" and the statement number unless it already starts with
     * that prefix, then hands it to sessionManager.
     */
    protected void printDebugInfo(String strMsg) {
        StringBuffer buf_message = new StringBuffer(strMsg.length() + 10);
        if (!strMsg.startsWith(buildLogInfo())) buf_message.append(buildLogInfo());
        buf_message.append(strMsg);
        sessionManager.printDebugInfo(buf_message.toString());
    }

    protected String buildLogInfo() {
        return " Stmt" + m_StmtNum;
    }

    public boolean isClosed() {
        return m_bClosed;
    }

    /**
     * Pre-increments, so the first number handed out is 1.
     */
    protected int getNextResultSetNum() {
        return(++m_ResultSetNum);
    }

    protected apiResultHeader getResultHeader() throws dbexcpException {
        return null;
    }

    /**
     * The api statement's own cursor type wins; a zero from it falls back to the statement's
     * packed value.
     */
    protected int getCursorType() {
        int cursorType = m_apiStatement.getCursorType();
        return cursorType == 0 ? m_CursorType : cursorType;
    }
    
    private void createRs() {}

    /**
     * Marks the statement closed and drops references to the engine objects and connection;
     * m_jdbcCon is kept so signalCon can still deregister afterwards.
     */
    private void nullMembers() {
        m_bClosed = true;  
        m_apiStatement = null;
        m_apiConnection = null;
        m_jdbcConnection = null;   
        m_sql = null;
        m_ResultSets = null;
    }

    void setCon(jdbcConnection c) {
        m_jdbcCon = c;
    }

    /**
     * Removes this statement from the connection that registered it through setCon, and does
     * nothing when none did.
     */
    void signalCon() {
        if(m_jdbcCon != null) {
            m_jdbcCon.removeStmt(this);
        }
    }

    public ResultSet[] getAllResultSets() {
        return m_ResultSets ;
    }

    /**
     * Closes the api statement if it was never closed, without deregistering from the connection.
     */
    protected void finalize() throws Throwable {
        if ( !m_bClosed && m_apiStatement != null) {
            m_apiStatement.close();
            nullMembers();
        }

    }
}
