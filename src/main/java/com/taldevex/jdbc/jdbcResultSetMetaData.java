package com.taldevex.jdbc;

import com.taldevex.api.apiResultHeader;
import com.taldevex.dbexcp.dbexcpException;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Wraps one apiResultHeader and answers JDBC column metadata from it. Every method except
 * getCatalogName calls validate first, so after releaseResources they throw, with the
 * dbexcpException turned into a SQLException.
 */
public class jdbcResultSetMetaData extends jdbcObject implements ResultSetMetaData {

    private apiResultHeader m_header;
    
    // this is a mapping of PB type to class 

    private static Hashtable m_ColumnClassNameMapping = new Hashtable();
    
    static {
        // Keys are the raw column type codes held by the header, not the java.sql.Types values
        // that getColumnType returns. A code with no entry makes getColumnClassName return null.
        // Several codes share one class name. The table is filled only here and only read
        // afterwards.
        m_ColumnClassNameMapping.put(new Integer(1),  "java.lang.String");
        m_ColumnClassNameMapping.put(new Integer(2),   "java.math.BigDecimal");
        m_ColumnClassNameMapping.put(new Integer(3),   "java.math.BigDecimal");
        m_ColumnClassNameMapping.put(new Integer(4),   "java.lang.Integer");
        m_ColumnClassNameMapping.put(new Integer(9),  "java.lang.Long");
        m_ColumnClassNameMapping.put(new Integer(5), "java.lang.Short");
        m_ColumnClassNameMapping.put(new Integer(6),  "java.lang.Double");
        m_ColumnClassNameMapping.put(new Integer(7), "java.lang.Float");
        m_ColumnClassNameMapping.put(new Integer(8),  "java.lang.Double");
        m_ColumnClassNameMapping.put(new Integer(91),  "java.sql.Date");
        m_ColumnClassNameMapping.put(new Integer(92),  "java.sql.Time");
        m_ColumnClassNameMapping.put(new Integer(93),  "java.sql.Timestamp");
        m_ColumnClassNameMapping.put(new Integer(12), "java.lang.String");
        m_ColumnClassNameMapping.put(new Integer(16), "java.lang.Boolean");
        m_ColumnClassNameMapping.put(new Integer(30), "byte[]");
        m_ColumnClassNameMapping.put(new Integer(40), "java.lang.String");
        m_ColumnClassNameMapping.put(new Integer(121), "byte[]");
    }
        
    /**
     * A null header is stored as it is, and every validated call then fails just as it would after
     * releaseResources.
     */
    public jdbcResultSetMetaData(apiResultHeader header) {
	m_header = header;
    }

    /**
     * Returns the number of columns in this <code>ResultSet</code>.
     *
     * @return the number of columns
     * @exception SQLException if a database access error occurs
     */
    public int getColumnCount() throws SQLException {
	try {
	    validate();
	    return m_header.getResultSetMetaDataColumnCount();
	} catch (dbexcpException e) {
	    throw e.getSQLException();
	}
    }

    /**
     * Indicates whether the designated column is automatically numbered, thus read-only.
     *
     * @param column the first column is 1, the second is 2...
     * @return <code>true</code> if so; <code>false</code> otherwise @exception SQLException if a database access error occurs
     */
    public boolean isAutoIncrement(int column) throws SQLException {
	try {
	    validate();
	    // JDBC columns start at 1 and the header list starts at 0, so column 1 reads entry 0. The
	    // index is passed on without a range check here.
	    return m_header.getResultMetaData(column-1).getColumnAutoIncrement();
	} catch (dbexcpException e) {
	    throw e.getSQLException();
	}
    }

    /**
     * Indicates whether a column's case matters.
     *
     * @param column the first column is 1, the second is 2...
     * @return <code>true</code> if so; <code>false</code> otherwise
     * @exception SQLException if a database access error occurs
     */
    public boolean isCaseSensitive(int column) throws SQLException {
	try {
	    validate();
	    // The answer is the same for every column and the column number is never looked at.
	    // validate runs only so that a released object still throws.
	    return true;
	} catch (dbexcpException e) {
	    throw e.getSQLException();
	}
    }

    /**
     * Indicates whether the designated column can be used in a where 
     * clause.
     *
     * @param column the first column is 1, the second is 2...
     * @return <code>true</code> if so; <code>false</code> otherwise
     * @exception SQLException if a database access error occurs
     */
    public boolean isSearchable(int column) throws SQLException {
	try {
	    validate();
	    return true;
	} catch (dbexcpException e) {
	    throw e.getSQLException();
	}
    }

    /**
     * Indicates whether the designated column is a cash value.
     *
     * @param column the first column is 1, the second is 2, ...
     * @return <code>true</code> if so; <code>false</code> otherwise
     * @exception SQLException if a database access error occurs
     */
    public boolean isCurrency(int column) throws SQLException {
	try {
	    validate();
	    return false;
	} catch (dbexcpException e) {
	    throw e.getSQLException();
	}
    }

    /**
     * Indicates the nullability of values in the designated column.
     *
     * @param column the first column is 1, the second is 2...
     * @return the nullability status of the given column; one of <code>columnNoNulls</code> or <code>columnNullable</code>
     * @exception SQLException if a database access error occurs
     */
    public int isNullable(int column) throws SQLException {
	try {
	    validate();
	    // Only a stored value of exactly 1 counts as nullable. Every other value, including 0 and
	    // unknown codes, is reported as columnNoNulls, so columnNullableUnknown is never returned.
	    if (m_header.getResultMetaData(column-1).getColumnNullable() == 1) {
		return columnNullable;
	    } else {
		return columnNoNulls;
	    }
	} catch (dbexcpException e) {
	    throw e.getSQLException();
	}
    }

    /**
     * Indicates whether values in the designated column are signed numbers.
     *
     * @param column the first column is 1, the second is 2...
     * @return <code>true</code> if so; <code>false</code> otherwise
     * @exception SQLException if a database access error occurs
     */
    public boolean isSigned(int column) throws SQLException {
	try {
	    validate();
	    return m_header.getResultMetaData(column-1).getColumnSigned();
	} catch (dbexcpException e) {
	    throw e.getSQLException();
	}
    }

    /**
     * Indicates the designated column's normal maximum width in characters.
     *
     * @param column the first column is 1, the second is 2, ...
     * @return the normal maximum number of characters allowed as the width
     * of the designated column
     * @exception SQLException if a database access error occurs
     */
    public int getColumnDisplaySize(int column) throws SQLException {
	try {
	    validate();
	    return m_header.getResultMetaData(column-1).getColumnDisplaySize();
	} catch (dbexcpException e) {
	    throw e.getSQLException();
	}
    }

    /**
     * Gets the designated column's suggested title for use in printouts and displays.
     *
     * @param column the first column is 1, the second is 2, ...
     * @return the suggested column title
     * @exception SQLException if a database access error occurs
     */
    public String getColumnLabel(int column) throws SQLException {
	try {
	    validate();
	    return m_header.getResultMetaData(column-1).getColumnLabel();
	} catch (dbexcpException e) {
	    throw e.getSQLException();
	}
    }

    /**
     * Get the designated column's name.
     *
     * @param column the first column is 1, the second is 2, ...
     * @return the column name
     * @exception SQLException if a database access error occurs
     */
    public String getColumnName(int column) throws SQLException {
	try {
	    validate();
	    return m_header.getResultMetaData(column-1).getColumnName();
	} catch (dbexcpException e) {
	    throw e.getSQLException();
	}
    }

    /**
     * Get the designated column's table's schema name.
     *
     * @param column the first column is 1, the second is 2, ...
     * @return schema name
     * @exception SQLException if a database access error occurs
     */
    public String getSchemaName(int column) throws SQLException {
	try {
	    validate();
	    return m_header.getResultMetaData(column-1).getSchemaName();
	} catch (dbexcpException e) {
	    throw e.getSQLException();
	}
    }

    /**
     * Get the designated column's specified column size.
     *
     * @param column the first column is 1, the second is 2, ...
     * @return precision
     * @exception SQLException if a database access error occurs
     */
    public int getPrecision(int column) throws SQLException {
	try {
	    validate();
	    return m_header.getResultMetaData(column-1).getColumnPrecision();
	} catch (dbexcpException e) {
	    throw e.getSQLException();
	}
    }

    /**
     * Gets the designated column's number of digits to right of the decimal point.
     *
     * @param column the first column is 1, the second is 2, ...
     * @return scale
     * @exception SQLException if a database access error occurs
     */
    public int getScale(int column) throws SQLException {
	try {
	    validate();
	    return m_header.getResultMetaData(column-1).getColumnScale();
	} catch (dbexcpException e) {
	    throw e.getSQLException();
	}
    }

    /**
     * Gets the designated column's table name.
     *
     * @param column the first column is 1, the second is 2, ...
     * @return table name
     * @exception SQLException if a database access error occurs
     */
    public String getTableName(int column) throws SQLException {
	try {
	    validate();
	    return m_header.getResultMetaData(column-1).getTableName();
	} catch (dbexcpException e) {
	    throw e.getSQLException();
	}
    }

    /**
     * Gets the designated column's table's catalog name.
     *
     * @param column the first column is 1, the second is 2, ...
     * @return always ""
     */
    public String getCatalogName(int column) throws SQLException {
	// There is no validate call, so this still returns "" after releaseResources and for any
	// column number.
	return "";
    }

    /**
     * Retrieves the designated column's SQL type.
     *
     * @param column the first column is 1, the second is 2, ...
     * @return SQL type from java.sql.Types
     * @exception SQLException if a database access error occurs
     */
    public int getColumnType(int column) throws SQLException {
	try {
	    validate();
	    // The raw header type is converted through jdbcDatabaseMetaData.getSQLType.
	    // getColumnClassName looks up the unconverted code instead, so the two methods key on
	    // different numbers.
	    return jdbcDatabaseMetaData.getSQLType(m_header.getResultMetaData(column-1).getColumnType());
	} catch (dbexcpException e) {
	    throw e.getSQLException();
	}
    }

    /**
     * Retrieves the designated column's data source specific type name.
     *
     * @param column the first column is 1, the second is 2, ...
     * @return type name used by the data source
     * @exception SQLException if a database access error occurs
     */
    public String getColumnTypeName(int column) throws SQLException {
	try {
	    validate();
	    return m_header.getResultMetaData(column-1).getColumnTypeName();
	} catch (dbexcpException e) {
	    throw e.getSQLException();
	}
    }

    /**
     * Indicates whether the designated column is definitely not writable.
     *
     * @param column the first column is 1, the second is 2, ...
     * @return <code>true</code> if so; <code>false</code> otherwise
     * @exception SQLException if a database access error occurs
     */
    public boolean isReadOnly(int column) throws SQLException {
	try {
	    validate();
	    return false;
	} catch (dbexcpException e) {
	    throw e.getSQLException();
	}
    }

    /**
     * Indicates whether it is possible for a write on the designated column to succeed.
     *
     * @param column the first column is 1, the second is 2, ...
     * @return <code>true</code> if so; <code>false</code> otherwise
     * @exception SQLException if a database access error occurs
     */
    public boolean isWritable(int column) throws SQLException {
	try {
	    validate();
	    return true;
	} catch (dbexcpException e) {
	    throw e.getSQLException();
	}
    }

    /**
     * Indicates whether a write on the designated column will definitely succeed.
     *
     * @param column the first column is 1, the second is 2, ...
     * @return <code>true</code> if so; <code>false</code> otherwise
     * @exception SQLException if a database access error occurs
     */
    public boolean isDefinitelyWritable(int column) throws SQLException {
	// Delegates to isWritable, so it shares that method's validate check and returns the same
	// constant true.
	return isWritable(column);
    }

    /**
     * Returns the fully-qualified name of the Java class for values of the designated column.
     *
     * @param column the first column is 1, the second is 2, ...
     * @return the class name, or <code>null</code> if the column type is not mapped
     * @exception SQLException if a database access error occurs
     */
    public String getColumnClassName(int column) throws SQLException {
	try {
	    validate();
	    int type = m_header.getResultMetaData(column-1).getColumnType();
	    // Keys were stored as Integer, so the lookup boxes the int. Hashtable matches by value, so
	    // a fresh Integer finds the entry.
	    return (String) m_ColumnClassNameMapping.get(new Integer(type));
	} catch (dbexcpException e) {
	    throw e.getSQLException();
	}
    }

    /**
     * Resolves a column name through the header and returns whatever index the header gives. It
     * throws dbexcpException rather than SQLException, so callers must convert it themselves.
     */
    int columnNumber(String columnName) throws dbexcpException {
	validate();
	return m_header.getResultMetaData(columnName);
    }

    // internal method to get the header object

    apiResultHeader getHeader() throws dbexcpException {
	// Callers inside the package get the live header, not a copy, and only while this object is
	// unreleased.
	validate();
	return m_header;
    }

    /**
     * Drops the header reference. Every later validated call throws, and calling this again
     * changes nothing.
     */
    void releaseResources() {
	m_header = null;
    }

    // fails once the resources have been released
    private void validate() throws dbexcpException {
	if (m_header == null) {
	    // The numeric code is handed to dbexcpException unchanged. getSQLException later turns it
	    // into the SQLException that callers see.
	    throw new dbexcpException(86018);
	}
    }

}
