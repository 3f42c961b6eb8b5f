package com.taldevex.jdbc;

import com.taldevex.api.apiConnection;
import com.taldevex.api.apiResultHeader;
import com.taldevex.api.apiStatement;
import com.taldevex.cache.cacheManager;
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

public class jdbcStatement extends jdbcObject implements Statement {

    public static final int RETURN_GENERATED_KEYS = 1;
    public static final int NO_GENERATED_KEYS = 2;

    protected apiStatement m_apiStatement;
    protected apiConnection m_apiConnection;
    protected jdbcConnection m_jdbcConnection;
    protected ResultSet[] m_ResultSets = null;
    protected int m_ResultSetIndex = -1;
    protected boolean m_bClosed = false;
    protected int m_rowCount;
    protected String m_sql = null;
    protected boolean m_EscapeProcessing = true;
    protected int m_CursorType;
    protected int m_FetchSize;
    protected int m_FetchDirection;

    protected int m_max_rows = 0;
    private int m_max_field_size = 0;
    private int m_fetched_rows = 0;
    private int m_timeout = 0;

    private int m_StmtNum;
    private int m_ResultSetNum = 0;

    private Vector m_BatchStmts;

    private static final int EX_UPDATE = 2;
    private static final int EX_QUERY = 1;
    private static final int EXECUTE = 0;

    public jdbcStatement() {
    }

    public jdbcStatement(jdbcConnection aConn, int stmtNum) {

        m_rowCount = 0;
        m_apiStatement = null;
        m_apiConnection = aConn.getApiConnection();
        // forward-only, read-only cursor; holdability bits taken from the properties
        m_CursorType = 0x11;
        m_CursorType |= dbgaProperties.getPropertiesCursorHoldAcrossCommit() ? 0x200 : 0x100;

        m_StmtNum = stmtNum;
        m_rowCount = 0;
        m_jdbcConnection = aConn;

        resetResultSetIndex();
        m_StmtNum = m_jdbcConnection.getNextStmtSeqNum();
        m_BatchStmts = new Vector();

        m_FetchSize = dbgaProperties.getPropertyFetchBlockSize();
        m_FetchDirection = 1;
    }

    public jdbcStatement(jdbcConnection conn, int stmtID, int type, int concurrency) throws SQLException {
        this(conn, stmtID, type, concurrency, ResultSet.CLOSE_CURSORS_AT_COMMIT);
        if (dbgaProperties.getPropertiesCursorHoldAcrossCommit()) {
            m_CursorType &= 0xFF;
            m_CursorType |= 0x200;
        }
    }

    public jdbcStatement(jdbcConnection conn, int stmtID, int type, int concurrency, int holdbility) throws SQLException {
        this(conn, stmtID);
        m_CursorType = 0;

        try {
            switch (type) {
                case ResultSet.TYPE_FORWARD_ONLY:
                    m_CursorType |= 0x01;
                    break;
                case ResultSet.TYPE_SCROLL_INSENSITIVE:
                    m_CursorType |= 0x02;
                    break;
                case ResultSet.TYPE_SCROLL_SENSITIVE:
                    m_CursorType |= 0x04;
                    break;
                default: {
                    throw new dbexcpException(25017, new Integer(type).toString());
                }
            }
            switch (concurrency) {
                case ResultSet.CONCUR_READ_ONLY:
                    m_CursorType |= 0x10;
                    break;
                case ResultSet.CONCUR_UPDATABLE:
                    m_CursorType |= 0x20;
                    break;
                default: {
                    throw new dbexcpException(25018, new Integer(concurrency).toString());
                }
            }
            switch (holdbility) {
                case ResultSet.HOLD_CURSORS_OVER_COMMIT:
                    m_CursorType |= 0x200;
                    break;
                case ResultSet.CLOSE_CURSORS_AT_COMMIT:
                    m_CursorType |= 0x100;
                    break;
                default: {
                    throw new dbexcpException(25018, new Integer(holdbility).toString());
                }
            }
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }

    }

    public ResultSet executeQuery(String sql) throws SQLException {
        executeQuery(sql, EX_QUERY, jdbcStatement.NO_GENERATED_KEYS);
        return getResultSet();
    }

    private boolean executeQuery(String sql, int sqlType, int generatedKeys) throws SQLException {
        try {
            if (m_bClosed) {
                throw new dbexcpException(86005);
            }
            closeResultSets();
            m_sql = sql;

            if (m_apiStatement != null) {
                m_apiStatement.releaseResources();
            } else {
                m_apiStatement = m_apiConnection.createStatement();
            }

            if (dbgaProperties.getPropertiesDebugLog()) {
                String outStr = buildLogInfo();
                outStr += " execute \" " + m_sql + " \" ";
                printDebugInfo(outStr);
            }

            if (m_EscapeProcessing) {
                sql = jdbcParser.parseEscapeSyntax(sql);
                m_apiStatement.compile(sql);
            } else
                m_apiStatement.compile(sql);

            boolean entry = m_apiStatement.isResultSetExist();

            switch (sqlType) {
                case EX_QUERY:
                    if (!entry) {
                        throw new dbexcpException(86034);
                    }

                    break;
                case EX_UPDATE:
                    if (entry) {
                        throw new dbexcpException(86006);
                    }
                    break;
                default:
                    ;
            }

            m_apiStatement.setReturnGeneratedKeys(generatedKeys);
            m_apiStatement.execute(m_CursorType, m_FetchDirection == 2, m_max_rows);

            boolean retval = false;

            if (!cacheManager.getCacheManager().isShutdownCalled()) {

            	retval = processResults();

            }
            else
            	m_bClosed=true;

            if (!sessionManager.getSessionManager().getNewEmbeddedFlag()) {
            	if (m_rowCount == -1000)
            		throw new dbexcpException(90000);

            	if (m_rowCount == -1001)
            		throw new dbexcpException(90001);

            }

            return retval;

        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    public int executeUpdate(String sql) throws SQLException {
        executeQuery(sql, EX_UPDATE, jdbcStatement.NO_GENERATED_KEYS);
        return m_rowCount;
    }

    public int executeUpdate(String sql, int returnGeneratedKeys) throws SQLException {
        executeQuery(sql, EX_UPDATE, returnGeneratedKeys);
        return m_rowCount;
    }

    public boolean execute(String sql) throws SQLException {
        executeQuery(sql, EXECUTE, jdbcStatement.NO_GENERATED_KEYS);
        return getResultSet() != null ? true : false;
    }

    public boolean execute(String sql, int returnGeneratedKeys) throws SQLException {
        executeQuery(sql, EXECUTE, returnGeneratedKeys);
        return getResultSet() != null ? true : false;
    }

    
    public int[] executeBatch() throws BatchUpdateException {
        int[] retVal = null;
		int j=0;
		try {
			try {
				retVal=new int[m_BatchStmts.size()];
				Enumeration e = m_BatchStmts.elements();
				while (e.hasMoreElements()) {
	
		            String sql = (String) e.nextElement();
		            if (sql.toUpperCase().trim().startsWith("SELECT"))
		                throw new dbexcpException(86006);
	
	
		            retVal[j] = executeUpdate(sql);
		            j++;
		        }
	
		        return retVal;
			} catch (dbexcpException dbe) {
				throw dbe.getSQLException();
			}
		}
		catch ( SQLException sqle ) {
			int[] ret = new int[j];
			for ( int i=0; i < ret.length; i++ )
				ret[i] = retVal[i];
			throw new BatchUpdateException(sqle.getMessage(),sqle.getSQLState(), sqle.getErrorCode(), ret);
		} finally {
	        m_BatchStmts.removeAllElements();
        }
    }
  

    public void close() throws SQLException {
        try {
            if (m_bClosed)
                return;
            if (m_apiStatement != null && !m_apiStatement.isClosed()) {
                m_apiConnection.isConnectionValid();

                if (dbgaProperties.getPropertiesDebugLog()) {
                    String outStr = buildLogInfo();
                    outStr += " Close Statement. ";
                    printDebugInfo(outStr);
                }

                closeResultSets();
                m_apiStatement.close();
                nullMembers();
            }
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }

    }

    public ResultSet getResultSet() {
        if (m_ResultSets == null)
            return null;
        return m_ResultSets[m_ResultSetIndex];
    }

    public int getUpdateCount() throws SQLException {
        return (m_rowCount);
    }

    public boolean getMoreResults() throws SQLException {
        boolean retVal = false;
        if (m_ResultSets != null) {
            m_ResultSetIndex++;
            retVal = m_ResultSetIndex < m_ResultSets.length;
            if (m_ResultSetIndex - 1 < m_ResultSets.length) {
                m_ResultSets[m_ResultSetIndex - 1].close();
                m_apiStatement.getMoreReuslts();
            }
        }
        m_rowCount = -1;
        return retVal;
    }

    public int getMaxFieldSize() throws SQLException {
        return m_max_field_size;
    }

    public void setMaxFieldSize(int max) throws SQLException {
        try {
            if (max < 0)
                throw new dbexcpException(86033, Integer.toString(max));
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }

        m_max_field_size = max;
    }

    public int getMaxRows() throws SQLException {
        return m_max_rows;
    }

    public void setMaxRows(int max) throws SQLException {
        try {
            if (max < 0)
                throw new dbexcpException(86032, Integer.toString(max));
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
        m_max_rows = max;
    }

    public void setEscapeProcessing(boolean enable) throws SQLException {
        m_EscapeProcessing = enable;
    }

    public int getQueryTimeout() throws SQLException {
        return m_timeout;

    }

    public void setQueryTimeout(int seconds) throws SQLException {
        try {
            if (seconds < 0)
                throw new dbexcpException(86035, Integer.toString(seconds));
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
        m_timeout = seconds;
    }

    public void cancel() throws SQLException {
        try {
            if (m_apiStatement != null) {
                m_apiStatement.cancel();
            }
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }

    }

    public final SQLWarning getWarnings() throws SQLException {
        return null;
    }

    public void clearWarnings() throws SQLException {
    }

    public void setCursorName(String name) throws SQLException {
        try {
            throw new dbexcpException(86009, new Object[]{"setCursorName"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }

    }

    public void addBatch(String sql) throws SQLException {
        m_BatchStmts.addElement(sql);
    }

    public void clearBatch() throws SQLException {
        m_BatchStmts.removeAllElements();
    }

    public Connection getConnection() throws SQLException {
        return m_jdbcConnection;
    }

    jdbcConnection getjdbcConnection() {
        return m_jdbcConnection;
    }

    public int getResultSetConcurrency() throws SQLException {
        if (m_ResultSets != null && m_ResultSetIndex >= 0)
            return ((jdbcResultSet) m_ResultSets[m_ResultSetIndex]).getConcurrency();
        switch (m_CursorType & 0xF0) {
            case 0x20:
                return ResultSet.CONCUR_UPDATABLE;
            default:
                return ResultSet.CONCUR_READ_ONLY;
        }
    }

    public int getResultSetType() throws SQLException {
        if (m_ResultSets != null && m_ResultSetIndex >= 0)
            return ((jdbcResultSet) m_ResultSets[m_ResultSetIndex]).getType();
        switch (m_CursorType & 0x0F) {

            case 0x02:
                return ResultSet.TYPE_SCROLL_INSENSITIVE;
            case 0x04:
                return ResultSet.TYPE_SCROLL_SENSITIVE;
            default: {
                return ResultSet.TYPE_FORWARD_ONLY;
            }
        }
    }

    public int getFetchDirection() throws SQLException {
        switch (m_FetchDirection) {
            case 2:
                return ResultSet.FETCH_REVERSE;
            case 4:
                return ResultSet.FETCH_UNKNOWN;
            default:
                return ResultSet.FETCH_FORWARD;
        }
    }

    public void setFetchDirection(int direction) throws SQLException {
        try {
            switch (direction) {
                case ResultSet.FETCH_FORWARD:
                    m_FetchDirection = 1;
                    break;
                case ResultSet.FETCH_REVERSE:
                    if ((m_CursorType & 0x0F) == 0x01)
                        throw new dbexcpException(25019);
                    m_FetchDirection = 2;
                    break;
                case ResultSet.FETCH_UNKNOWN:
                    m_FetchDirection = 4;
                    break;
                default:
                    throw new dbexcpException(25218);
            }
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }

    }

    public int getFetchSize() throws SQLException {
        return m_FetchSize;
    }

    public void setFetchSize(int rows) throws SQLException {
        try {
            if (rows < 0)
                throw new dbexcpException(86031, new Object[]{new Integer(rows)});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
        if (rows > 0)
            m_FetchSize = rows;
        else
            m_FetchSize = dbgaProperties.getPropertyFetchBlockSize();
    }

    public ResultSet getGeneratedKeys() throws SQLException {
        try {

            collxnVector gkcv = m_apiStatement.getGeneratedKeys();
            jdbcTmpResultSet retVal = new jdbcTmpResultSet();
            if (gkcv == null)
                return retVal;

            collxnVector tmpcv = new collxnVector();
            tmpcv.addElement(m_apiStatement.getIdentityColumnMD());
            retVal.setMetaData(new jdbcResultSetMetaData(new apiResultHeader(tmpcv)));

            for (collxnIEnumerator enumx = gkcv.elements(); enumx.hasMoreElements();) {
                Object[] tmp = new Object[1];
                tmp[0] = ((dtNumber) enumx.nextElement()).toString();
                retVal.appendRow(tmp);
            }
            return retVal;

        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    public boolean getMoreResults(int current) throws SQLException {
        jdbcDatabaseMetaData.functionUnsupported("getMoreResults");
        return false;
    }

    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
        jdbcDatabaseMetaData.functionUnsupported("executeUpdate");
        return -1;
    }

    public int executeUpdate(String sql, String[] columnNames) throws SQLException {
        jdbcDatabaseMetaData.functionUnsupported("executeUpdate");
        return -1;
    }

    public boolean execute(String sql, int[] columnIndexes) throws SQLException {
        jdbcDatabaseMetaData.functionUnsupported("execute");
        return false;
    }

    public boolean execute(String sql, String[] columnNames) throws SQLException {
        jdbcDatabaseMetaData.functionUnsupported("execute");
        return false;
    }

    public int getResultSetHoldability() throws SQLException {
        switch (m_CursorType & 0xF00) {
            case 0x200:
                return ResultSet.HOLD_CURSORS_OVER_COMMIT;
            default:
                return ResultSet.CLOSE_CURSORS_AT_COMMIT;
        }
    }

    public apiStatement getApiStatement() {
        return m_apiStatement;
    }

    public String getCommand()
    {
    	return m_sql;
    }
    
    public boolean fetchBlock(collxnVector rCollxn, collxnVector rMeta) throws dbexcpException {
        return m_apiStatement.fetchBlock(rCollxn, rMeta);
    }

    public apiResultHeader[] fetchMetaDataArray() throws dbexcpException {
        return m_apiStatement.fetchMetaDataArray();
    }

    jdbcResultSetMetaData getJdbcResultSet() {
        return null;
    }

    int getStmtNum() {
        return m_StmtNum;
    }

    void rsClose(int rsIndex) throws dbexcpException {
        if (m_apiStatement != null) {
            m_apiStatement.rsClose(rsIndex);
        }
    }

    int getType() {
        return (m_CursorType);
    }

    protected int getResultSetIndex() {
        return m_ResultSetIndex;
    }

    protected final boolean processResults() throws dbexcpException {

        int rsSize = m_apiStatement.getResultSetCount();
        apiResultHeader metaData;

        if (rsSize != 0) {

            m_rowCount = -1;
            m_ResultSets = new jdbcResultSet[rsSize];

            for (int resultSetIndex = 0; resultSetIndex < rsSize; resultSetIndex++) {
            	if (!m_apiStatement.isNewUnisyncCommand())
				{
            		if (resultSetIndex == 0)
            		{
						if ((metaData = getResultHeader()) == null)
							metaData = m_apiStatement.fetchMetaData(resultSetIndex);
            		}
            		else
            			metaData = m_apiStatement.fetchMetaData(resultSetIndex);


	                 m_ResultSets[resultSetIndex] = new jdbcResultSet(metaData, this, resultSetIndex);
                }
				else {
					m_ResultSets[resultSetIndex] = new jdbcNewRowSet(null, this, resultSetIndex);
				}

                if (dbgaProperties.getPropertiesDebugLog()) {
                    String outStr = buildLogInfo();
                    outStr += " Created ResultSet Rs" + Integer.toString(m_ResultSetNum);
                    printDebugInfo(outStr);
                }
            }
        } else {
            m_rowCount = m_apiStatement.getRowCount();
            m_ResultSets = null;
        }
        return m_ResultSets != null ? true : false;
    }

    protected void resetResultSetIndex() {
        m_ResultSetIndex = 0;
    }

    protected void addResultSet(ResultSet Rs) {
        m_ResultSets[m_ResultSetIndex] = Rs;
    }

    protected String buildLogInfo() {
        StringBuffer retBuff = new StringBuffer();
        retBuff.append(" Stmt");
        retBuff.append(Integer.toString(m_StmtNum));
        return retBuff.toString();
    }

    protected void closeResultSets() {
        m_rowCount = -1;
        try {

            if (m_ResultSets != null) {
                for (int i = 0; i < m_ResultSets.length; i++) {
                    if (m_ResultSets[i] != null)
                        m_ResultSets[i].close();
                }
            }
            m_ResultSets = null;
            resetResultSetIndex();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    protected int getCommandType() {
        return m_apiStatement.getCommandId();
    }

    protected void printDebugInfo(String outStr) {
        sessionManager.getSessionManager().printDebugInfo(outStr);
    }

    protected int getNextResultSetNum() {
        return ++m_ResultSetNum;
    }

    protected apiResultHeader getResultHeader() throws dbexcpException {
        return null;
    }

    protected int getCursorType() {
        int type = m_apiStatement.getCursorType();
        return type == 0 ? m_CursorType : type;
    }

	private void createRs() {
	}

    private void nullMembers() {
        m_bClosed = true;

        m_apiStatement = null;
        m_apiConnection = null;
        m_jdbcConnection = null;

        m_sql = null;
        m_ResultSets = null;
    }


	public ResultSet[] getAllResultSets()
	{
		return m_ResultSets;
	}

    protected void finalize() throws Throwable {
        if (!m_bClosed && m_apiStatement != null) {
            m_apiStatement.close();
            nullMembers();
        }
    }

}
