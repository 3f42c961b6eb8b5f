package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.io.Serializable;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds column descriptions in memory, so they stay readable without the source metadata. Columns
 * are found by their ordinal, not by their position.
 */
public class jdbcTmpResultSetMetaData extends jdbcObject implements ResultSetMetaData, Serializable
{

	protected Vector	m_columns = new Vector();

	public jdbcTmpResultSetMetaData(){}

	public jdbcTmpResultSetMetaData(ResultSetMetaData rsmd) throws SQLException
	{
	  int i;
	  int prec;
	  int type;

	  // Copies each column from 1 to the source's getColumnCount once, keeping its ordinal.
	  for(i = 1; i <= rsmd.getColumnCount();i++)
	  {
		type = rsmd.getColumnType(i);
		// For CLOB and BLOB only, a NumberFormatException from getPrecision becomes
		// Integer.MAX_VALUE; for other types it propagates.
		if(type == java.sql.Types.CLOB || type == java.sql.Types.BLOB)
		{
				try
				{
					prec = rsmd.getPrecision(i);
				}catch(NumberFormatException e)
				{
					prec = Integer.MAX_VALUE; 
				}
		}
		else
				prec = rsmd.getPrecision(i);



	  	m_columns.addElement(
			new jdbcTmpColumn(
				i,
				rsmd.isNullable(i),
                rsmd.isSigned(i),
				rsmd.getColumnDisplaySize(i),
				prec,
                rsmd.getScale(i),
                type,
                rsmd.getColumnLabel(i),
                rsmd.getColumnName(i),
                rsmd.getSchemaName(i),
                rsmd.getTableName(i),
                rsmd.getCatalogName(i),
                rsmd.getColumnTypeName(i)
                )
			);
		}
	}

	/**
	 * The new column has only its ordinal; other attributes keep their defaults (nullability
	 * unknown, zeros, null strings).
	 */
	public jdbcTmpColumn addBlankColumn(int i)
	{
		jdbcTmpColumn col = new jdbcTmpColumn(i);
		m_columns.addElement(col);
		return col;
	}

	/**
	 * Ordinals are not checked; if two columns share one, lookups return the one added first.
	 */
	public void addColumn(
		int     ordinal,
        int     nullable,
        boolean signed,
        int     colDispSize,
        int     precision,
        int     scale,
        int     type,
        String  colLabel,
        String  colName,
        String  schemaName,
        String  tableName,
        String  catalogName,
        String  colTypeName
        )
	{
		m_columns.addElement(
			new jdbcTmpColumn(
				ordinal,
				nullable,
                signed,
				colDispSize,
				precision,
                scale,
                type,
                colLabel,
                colName,
                schemaName,
                tableName,
                catalogName,
                colTypeName
                )
			);
        
	}


    /**
     * What's the number of columns in the ResultSet?
	 */
	public int getColumnCount() throws SQLException
	{
		// Counts entries, not the highest ordinal, so gaps in the ordinals are not reflected.
		return m_columns.size();
	}

	/**
	 * Whether the column is automatically numbered, thus read-only.
	 */

	public boolean isAutoIncrement(int columnIndex) throws SQLException
	{
		// Fixed answers like this one hold for any column index, even one with no column.
		return false;
	}

	/**
	 * Whether a column's case matters.
	 */

	public boolean isCaseSensitive(int columnIndex) throws SQLException
	{
		return true;
	}

	/**
	 * Whether the column can be used in a where clause.
	 */

	public boolean isSearchable(int columnIndex) throws SQLException
	{
		return true;
	}

	/**
	 * Is the column a cash value?
	 */

	public boolean isCurrency(int columnIndex) throws SQLException
	{
		return false;
	}

	/**
     * Can you put a null into this column?
	 *
	 * @return one of the columnNullable values
	 */


	public int isNullable(int columnIndex) throws SQLException
	{
                // getColumn returns null for an unknown ordinal, so these accessors throw
                // NullPointerException, not SQLException, for such an index.
                return getColumn(columnIndex).isNullable();
	}

	/**
     * Is the column a signed number?
	 */


	public boolean isSigned(int columnIndex) throws SQLException
	{

		return getColumn(columnIndex).isSigned();
	}

	/**
     * What's the column's normal max width in chars.
	 */


	public int getColumnDisplaySize(int columnIndex) throws SQLException
	{
        return getColumn(columnIndex).getColumnDisplaySize();
	}

	/**
     * What's the suggested column title for use in printouts and
	 * displays?
	 */

	public String getColumnLabel(int columnIndex) throws SQLException
	{
        return getColumn(columnIndex).getColumnLabel();
	}

	/**
     * What's a column's name?
	 */

	public String getColumnName(int columnIndex) throws SQLException
	{
        return getColumn(columnIndex).getColumnName();
	}

    /**
     * What's a column's table's schema?
     */

	public String	getSchemaName(int columnIndex)	throws SQLException
	{
        return getColumn(columnIndex).getSchemaName();
	}

    /**
     * What's a column's number of decimal digits?
     */


	public int getPrecision(int columnIndex) throws SQLException
	{
        return getColumn(columnIndex).getPrecision();
	}

	/**
     * What's a column's number of digits to right of decimal?
	 */

	public int getScale(int columnIndex) throws SQLException
	{
        return getColumn(columnIndex).getScale();
	}

	/**
	 * What's a column's table's name?
	 */

	public String getTableName(int columnIndex) throws SQLException
	{
        return getColumn(columnIndex).getTableName();
	}

	/**
     * What's a column's table's catalog name?
	 */

	public String getCatalogName(int columnIndex) throws SQLException
	{
        return getColumn(columnIndex).getCatalogName();
	}

    // Not supported; always fails with a JDBC version feature error.

   public String getColumnClassName(int columnIndex) throws SQLException
   {
      try
      {
         throw new dbexcpException(86010, new Object[]{"2.0"});
      }
      catch(dbexcpException e)
      {
         throw e.getSQLException();
      }
   }

	
	/**
	 * What's column's sql type?
	 */

	public int getColumnType(int columnIndex) throws SQLException
	{
        return getColumn(columnIndex).getColumnType();
	}

	/**
	 * What's column's fully qualified data type name?
	 */


	public String getColumnTypeName(int columnIndex) throws SQLException
	{
		return getColumn(columnIndex).getColumnTypeName();
	}

	/**
     * Is a column definitely not writable?
	 */

	public boolean isReadOnly(int columnIndex) throws SQLException
	{
		return false;
	}

	/**
     * Is it possible for a write to succeed?
	 */


	public boolean isWritable(int columnIndex) throws SQLException
	{
		return true;
	}

	/**
     * Will a write definitely succeed?
	 */

	public boolean isDefinitelyWritable(int columnIndex) throws SQLException
	{
		// Follows isWritable, so an override of isWritable changes both answers.
		return isWritable(columnIndex);
	}

	/**
	 * Linear scan by ordinal; the first match wins, and null means no column has that ordinal.
	 * With ordinals added as 2 then 1, getColumn(1) returns the second entry.
	 */
	jdbcTmpColumn getColumn(int columnIndex)
	{
		Enumeration columns;
		jdbcTmpColumn column = null;

		for(columns = m_columns.elements(); columns.hasMoreElements(); )
		{
			column = (jdbcTmpColumn)columns.nextElement();
			if(column.getOrdinal() == columnIndex)
				return column;
		}
		return null;
	}
}
