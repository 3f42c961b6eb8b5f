package com.taldevex.net;

import com.taldevex.dbexcp.dbexcpException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * The methods of this class are internally used by the network JDBC driver
 * only, and therefore should not be used directly.
 * 
 *  This class implements the JDBC <u>CallableStatement</u> interface that
 *  is used to execute stored procedures. Once a connection is available, the
 *  application can use the methods of this interface to execute a stored procedure.
 * 
 * @see java.sql.CallableStatement
 *
 * @remarks The following methods have not been implemented in this release of PointBase
 *          :registerOutParameter( String , int ); getArray( String ); getBlob( String ); 
 *           getClob( String ); getObject( String ); getObject( String, Map ); getRef( String ).
 * @remarks To learn more about the public methods of the <u>CallableStatement</u> interface, please refer
 *          to the JDBC specification.
 **/ 
public class netJDBCCallableStatement 
extends netJDBCPreparedStatement 
implements CallableStatement {

     private String m_Resource = "com.taldevex.resource.resourceNetJDBCConnection"; 

	//--------------------------------------------------------------------------
	//
	//	CallableStatement implementation
	//
	//--------------------------------------------------------------------------

	/**
	 **	Constructs a netJDBCCallableStatement for the specified SQL string.
	 **
	 **	@param	jdbc_cnx  	the connection descriptior.
	 ** @param  dos			a buffered socket output stream to send data to.
	 ** @param  dis			a buffered socket input stream to read data from.
	 ** @param  state_id	the id associated with this statement's state.
	 ** @param  sql			the SQL string statement for this callable statement.
	 **/
	public netJDBCCallableStatement(netJDBCConnection jdbc_cnx, DataOutputStream dos, DataInputStream dis, 
									int state_id, String sql) throws SQLException {
		// The connection, both streams and the state id go to the superclass. Every remote call in
		// this class uses m_cnx, m_dos and m_dis from there.
		super(jdbc_cnx, dos, dis, state_id, sql);
	}

	/**
	 ** Registers the designated output parameter. 
	 **
	 ** @param		parameterIndex	the index of the parameter.
	 ** @param 	sqlType			the type of the parameter.
	 **/
	public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException { 
		// The connection monitor is held across both the request and its reply. Another statement
		// on the same connection therefore cannot write its own request or read a reply in
		// between. Every remote call in this class keeps this send-then-read pair inside one lock.
		synchronized (m_cnx.getMonitor()) {
			Serializable[] args = { new Integer(parameterIndex), new Integer(sqlType) };
			// The method ID, not the number of arguments, tells the overloads apart on the wire.
			// Each method here keeps its own number between 141 and 167. The overload with a scale
			// uses 142 while the plain one uses 141, so the IDs must not be shared or swapped.
			sendMethodRequestByID(m_cnx, m_dos, 141, args);
			// The reply is read even though nothing is returned. Skipping the read would leave it
			// in the stream, and the next call would take it for its own reply.
			handlePrimitiveResponse(m_dis);
		}
	}

	/**
	 ** Registers the designated output parameter. 
	 **
	 ** @param		parameterIndex	the index of the parameter.
	 ** @param 	sqlType			the type of the parameter.
	 ** @param 	scale			the decimal places for the parameter.
	 **/
	public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] args = { new Integer(parameterIndex), new Integer(sqlType), new Integer(scale) };
			sendMethodRequestByID(m_cnx, m_dos, 142, args);
			handlePrimitiveResponse(m_dis);
		}
	}

	/**
	 ** Checks whether the last parameter read had a SQL NULL value.
	 **
	 ** @return 	boolean true if it does else false.
	 **/
	public boolean wasNull() throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			// A null argument array is how calls with no arguments are sent. executeBatch does the
			// same.
			sendMethodRequestByID(m_cnx, m_dos, 143, null);
			// The answer concerns the most recent getter call made through this statement, so call
			// this right after the getter whose value it should describe.
			Object obj = handlePrimitiveResponse(m_dis);	
			// Unboxing needs a non-null Boolean in the reply. A null reply ends in
			// NullPointerException rather than SQLException.
			return( ((Boolean) obj).booleanValue());
		}	
	}

	/**
	 ** Returns the indexed parameter as a String.
	 **
	 ** @return 	the parameter value as a string.
	 **/
	public String getString(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] args = { new Integer(parameterIndex) };
			sendMethodRequestByID(m_cnx, m_dos, 144, args);
			Object obj = handlePrimitiveResponse(m_dis);	
			// The cast lets a null reply through as null. Only the primitive getters below need a
			// non-null value to unbox.
			return( (String) obj);
		}	
	}

	/**
	 ** Returns the indexed parameter as a Boolean.
	 **
	 ** @return 	the parameter value as a Boolean.
	 **/
	public boolean getBoolean(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] args = { new Integer(parameterIndex) };
			sendMethodRequestByID(m_cnx, m_dos, 145, args);
			Object obj = handlePrimitiveResponse(m_dis);	
			// The reply must be a Boolean and not null. Any other type fails the cast with
			// ClassCastException.
			return( ((Boolean) obj).booleanValue());
		}	
	}

	/**
	 ** Returns the indexed parameter as a Byte.
	 **
	 ** @return 	the parameter value as a byte.
	 **/
	public byte getByte(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] args = { new Integer(parameterIndex) };
			sendMethodRequestByID(m_cnx, m_dos, 146, args);
			Object obj = handlePrimitiveResponse(m_dis);	
			// The reply must be a Byte. A wider wrapper such as Integer fails the cast rather than
			// being narrowed, so the other end must send the exact wrapper type.
			return( ((Byte) obj).byteValue());
		}	
	}

	/**
	 ** Returns the indexed parameter as a Short.
	 **
	 ** @return 	the parameter value as a short.
	 **/
	public short getShort(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] args = { new Integer(parameterIndex) };
			sendMethodRequestByID(m_cnx, m_dos, 147, args);
			Object obj = handlePrimitiveResponse(m_dis);	
			// The cast needs a Short in the reply. An Integer holding 5 still throws
			// ClassCastException here, because there is no numeric widening or narrowing.
			return( ((Short) obj).shortValue());
		}	
	}

	/**
	 ** Returns the indexed parameter as an Integer.
	 **
	 ** @return 	the parameter value as an integer.
	 **/
	public int getInt(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] args = { new Integer(parameterIndex) };
			sendMethodRequestByID(m_cnx, m_dos, 148, args);
			Object obj = handlePrimitiveResponse(m_dis);	
			// The reply must be exactly an Integer. A Long or Short reply fails the cast, and a
			// null reply fails the unboxing.
			return( ((Integer) obj).intValue());
		}	
	}

	/**
	 ** Returns the indexed parameter as a Long.
	 **
	 ** @return 	the parameter value as a long.
	 **/
	public long getLong(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] args = { new Integer(parameterIndex) };
			sendMethodRequestByID(m_cnx, m_dos, 149, args);
			Object obj = handlePrimitiveResponse(m_dis);	
			// The reply must be exactly a Long. No conversion from Integer takes place in this
			// class.
			return( ((Long) obj).longValue());
		}	
	}

	/**
	 ** Returns the indexed parameter as a Float.
	 **
	 ** @return 	the parameter value as a float.
	 **/
	public float getFloat(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] args = { new Integer(parameterIndex) };
			sendMethodRequestByID(m_cnx, m_dos, 150, args);
			Object obj = handlePrimitiveResponse(m_dis);	
			// The reply must be exactly a Float. A Double reply fails the cast instead of being
			// narrowed.
			return( ((Float) obj).floatValue());
		}	
	}

	/**
	 ** Returns the indexed parameter as a Double.
	 **
	 ** @return 	the parameter value as a double.
	 **/
	public double getDouble(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] args = { new Integer(parameterIndex) };
			sendMethodRequestByID(m_cnx, m_dos, 151, args);
			Object obj = handlePrimitiveResponse(m_dis);	
			// The reply must be exactly a Double. A null reply fails the unboxing with
			// NullPointerException.
			return( ((Double) obj).doubleValue());
		}	
	}

	/**
	 ** Returns the indexed parameter as a BigDecimal.
	 **
	 ** @return 	the parameter value as a BigDecimal.
	 **/
	public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
		// The scale is sent with the request, and no rounding or setScale happens in this class.
		// The value comes back as the other end built it.
		synchronized (m_cnx.getMonitor()) {
			Serializable[] args = { new Integer(parameterIndex), new Integer(scale) };
			// 152 is this two-argument form. The one-argument getBigDecimal uses 153, which sits
			// between this one and getBytes at 154.
			sendMethodRequestByID(m_cnx, m_dos, 152, args);
			Object obj = handlePrimitiveResponse(m_dis);	
			return( (BigDecimal) obj);
		}	
	}

	/**
	 ** Returns data from the indexed parameter as an array of bytes.
	 **
	 ** @return 	the parameter value as bytes.
	 **/
	public byte[] getBytes(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] args = { new Integer(parameterIndex) };
			sendMethodRequestByID(m_cnx, m_dos, 154, args);
			Object obj = handlePrimitiveResponse(m_dis);	
			// The array is returned as it came out of the reply. A null reply gives null.
			return( (byte[]) obj);
		}	
	}

	/**
	 ** Returns the indexed parameter as a Date.
	 **
	 ** @return 	the parameter value as a date.
	 **/
	public java.sql.Date getDate(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] args = { new Integer(parameterIndex) };
			sendMethodRequestByID(m_cnx, m_dos, 155, args);
			Object obj = handlePrimitiveResponse(m_dis);	
			// This java.sql.Date is the same class as the imported Date used by the Calendar
			// overloads.
			return( (java.sql.Date) obj);
		}	
	}

	/**
	 ** Returns the indexed parameter as a Time.
	 **
	 ** @return 	the parameter value as a time.
	 **/
	public Time getTime(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] args = { new Integer(parameterIndex) };
			sendMethodRequestByID(m_cnx, m_dos, 156, args);
			Object obj = handlePrimitiveResponse(m_dis);	
			return( (Time) obj);
		}	
	}

	/**
	 ** Returns the indexed parameter as a Timestamp.
	 **
	 ** @return 	the parameter value as a timestamp.
	 **/
	public Timestamp getTimestamp(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] args = { new Integer(parameterIndex) };
			sendMethodRequestByID(m_cnx, m_dos, 157, args);
			Object obj = handlePrimitiveResponse(m_dis);	
			return( (Timestamp) obj);
		}	
	}

	/**
	 ** Returns the indexed parameter as an Object.
	 **
	 ** @return 	the parameter value as an object.
	 **/
	public Object getObject(int parameterIndex) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] args = { new Integer(parameterIndex) };
			sendMethodRequestByID(m_cnx, m_dos, 158, args);
			// The reply is returned without a cast, so the caller gets whatever type the other end
			// produced.
			return (handlePrimitiveResponse(m_dis));	
		}	
	}

  	/**
	 **	Registers the parameter as an OUT parameter. 
	 **
	 **
	 ** @param parameterIndex	the index of the parameter.
	 ** @param sqlType			the java.sql.Types data type.
	 ** @param typeName			the fully qualified nam of the user defined type.
	 **/
	public void registerOutParameter(int parameterIndex, int sqlType, String typeName) 
	throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			// typeName travels as the third element after the two boxed ints. Only the ID 159
			// separates this call from the scale overload at 142.
			Serializable[] args = { new Integer(parameterIndex), new Integer(sqlType), typeName };
			sendMethodRequestByID(m_cnx, m_dos, 159, args);
			handlePrimitiveResponse(m_dis); 
		}
	}

	/**
	 **	Executes the batch. 
	 **
	 **/
	public int[] executeBatch()throws SQLException, BatchUpdateException {
		synchronized (m_cnx.getMonitor()) {
			// Sent with no argument array. The reply must be an int[] with one update count per
			// batched command, in the order the commands were added.
			sendMethodRequestByID(m_cnx, m_dos, 160, null);
			Object obj = handlePrimitiveResponse(m_dis);	
			// A reply that is not an int[] fails this cast, so the caller sees ClassCastException
			// rather than BatchUpdateException.
			return( (int[]) obj);
		}
	 }

	/**
	 **	Returns the parameter as Array. 
	 **
	 **
	 ** @param 	i		index of parameter to convert
	 **
	 ** @return A Array object.
	 **/
	public Array getArray(int i) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] args = { new Integer(i) };
			sendMethodRequestByID(m_cnx, m_dos, 161, args);
			Object obj = handlePrimitiveResponse(m_dis);	
			// The reply must implement java.sql.Array, or the cast throws ClassCastException.
			return( (Array) obj);
		}	
	}
  
   	/**
	 **	Returns the parameter as a Blob. 
	 **
	 **
	 ** @param 	i		index of parameter to convert
	 **
	 ** @return A Blob object.
	 **/
	public Blob getBlob(int i) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] args = { new Integer(i) };
			sendMethodRequestByID(m_cnx, m_dos, 162, args);
			Object obj = handlePrimitiveResponse(m_dis);	
			// The reply must implement Blob. The object is passed on as read, and nothing here
			// copies its data.
			return( (Blob) obj);
		}	
	}	
    
   	/**
	 **	Returns the parameter as a Clob. 
	 **
	 **
	 ** @param 	i		index of parameter to convert
	 **
	 ** @return A Clob object.
	 **/
	public Clob getClob(int i) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] args = { new Integer(i) };
			sendMethodRequestByID(m_cnx, m_dos, 163, args);
			Object obj = handlePrimitiveResponse(m_dis);	
			// The reply must implement Clob, or the cast throws ClassCastException.
			return( (Clob) obj);
		}	
	}	
    
       	/**
	 **	Returns the parameter as a Ref. 
	 **
	 **
	 ** @param 	i		index of parameter to convert
	 **
	 ** @return A Ref object.
	 **/
	public Ref getRef(int i) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] args = { new Integer(i) };
			sendMethodRequestByID(m_cnx, m_dos, 164, args);
			Object obj = handlePrimitiveResponse(m_dis);	
			// The reply must implement Ref, or the cast throws ClassCastException.
			return( (Ref) obj);
		}	
	}
    
   	/**
	 **	Returns the parameter as a BigDecimal. 
	 **
	 **
	 ** @param 	index		index of parameter to convert
	 **
	 ** @return A BigDecimal object.
	 **/
	public BigDecimal getBigDecimal(int index) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			Serializable[] args = { new Integer(index) };
			// The one-argument form uses 153, not 152. Sending 152 would select the scaled
			// variant, which expects a second argument.
			sendMethodRequestByID(m_cnx, m_dos, 153, args);
			Object obj = handlePrimitiveResponse(m_dis);	
			return( (BigDecimal) obj);
		}	
	}	

   	/**
	 **	Returns the parameter as a Date. 
	 **
	 **
	 ** @param 	parameterIndex	index of parameter to convert
	 **				cal		calendar
	 **
	 ** @return A Date object.
	 **/
	public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			// The Calendar itself goes into the request as an argument. No time-zone adjustment
			// with cal happens in this class.
			Serializable[] args = { new Integer(parameterIndex), cal };
			sendMethodRequestByID(m_cnx, m_dos, 165, args);
			Object obj = handlePrimitiveResponse(m_dis);	
			return( (Date) obj);
		}	
	}

   	/**
	 **	Returns the parameter as a Time. 
	 **
	 **
	 ** @param 	parameterIndex	index of parameter to convert
	 **				cal		calendar
	 **
	 ** @return A Timeobject.
	 **/
	public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			// Like getDate with a Calendar, the Calendar is sent as the second argument and
			// nothing is converted locally. This call uses 166.
			Serializable[] args = { new Integer(parameterIndex), cal };
			sendMethodRequestByID(m_cnx, m_dos, 166, args);
			Object obj = handlePrimitiveResponse(m_dis);	
			return( (Time) obj);
		}	
	}
		
   	/**
	 **	Returns the parameter as a Timestamp. 
	 **
	 **
	 ** @param 	parameterIndex	index of parameter to convert
	 **				cal		calendar
	 **
	 ** @return A Time stamp object.
	 **/
	public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
		synchronized (m_cnx.getMonitor()) {
			// The Calendar is passed along unchanged. The only difference from the plain
			// getTimestamp is the ID, 167 versus 157, and the extra argument.
			Serializable[] args = { new Integer(parameterIndex), cal };
			sendMethodRequestByID(m_cnx, m_dos, 167, args);
			Object obj = handlePrimitiveResponse(m_dis);	
			return( (Timestamp) obj);
		}	
	}				

   	/**
	 **	Returns the parameter as an Object. 
	 **	JDBC 2.0 not implemented.	
	 **
	 **
	 ** @param 	parameterIndex	index of parameter to convert
	 **				map		type map
	 **
	 ** @return A Object object
	 **/
	public Object getObject(int parameterIndex, Map map) 
	throws SQLException {
		// Throwing and catching locally turns the dbexcpException into the SQLException that the
		// signature declares. The string "2.0" goes with error 86010, and nothing is sent over the
		// connection.
		try {
			throw new dbexcpException( 86010, 
									   new Object[] {"2.0"});					
		} catch ( dbexcpException	e )
		{
			// Only the converted SQLException leaves the method. The dbexcpException itself never
			// reaches the caller.
			throw	e.getSQLException();
		}	

	} 

	/**
	 **	Sets the designated parameter to the given Array object. 
	 **
	 ** @param	i		the index of the parameter.
	 ** @param 	x		the new Array value.
	 **/
	public void setArray( int i , Array x ) throws SQLException
	{
		// Overridden only to call the superclass. Behaviour and wire format are those of
		// netJDBCPreparedStatement.
		super.setArray( i, x );	
	}
	   
	/**
	 **		Sets the designated parameter to the given Blob object.
	 **
	 ** @param	i		the index of the parameter.
	 ** @param 	x		the new Blob value.
	 **/
	public void setBlob( int i , Blob x ) throws SQLException
	{
		// Pure pass-through to the superclass, with no monitor taken here. Any locking is up to
		// netJDBCPreparedStatement.
		super.setBlob( i, x );	
	}

	/**
	 **		Sets the designated parameter to the given Reader object.
	 **
	 ** @param	i		the index of the parameter.
	 ** @param 	x		the new Object value.
	 ** @param 	length	Length of stream
	 **/
	public void setCharacterStream( int i , Reader x ,
		int length ) throws SQLException
	{
		// Pass-through. length is handed on unchanged and is not checked in this class.
		super.setCharacterStream (i, x, length);	
	}

	/**
	 **		Sets the designated parameter to the given Clob object.
	 **
	 ** @param	i		the index of the parameter.
	 ** @param 	x		the new Clob value.
	 **/
	public void setClob( int i , Clob x ) throws SQLException
	{
		// Pass-through to the superclass, with no extra checks on i or x.
		super.setClob( i, x );	
	}

	/**
	 **		Sets the designated parameter to the given date Object 
	 **		using the given calendar.
	 **
	 ** @param	i				the index of the parameter.
	 ** @param 	x				the new Date value.
	 ** @param 	cal				the calendar
	 **/
	public void setDate( int i , Date x ,
		Calendar cal ) throws SQLException
	{
		// Pass-through. Unlike getDate with a Calendar, no ID is sent from this class.
		super.setDate( i, x, cal );	
	}

	/**
	 **		Sets the designated parameter to the given Ref object.
	 **
	 ** @param	i		the index of the parameter.
	 ** @param 	x		the new Ref value.
	 **/
	public void setRef( int i , Ref x ) throws SQLException
	{
		// Pass-through to the superclass.
		super.setRef( i, x );	
	}

	/**
	 **		Sets the designated parameter to the given Time object 
	 **		using the given calendar.
	 **
	 ** @param	i				the index of the parameter.
	 ** @param 	x				the new Time value.
	 ** @param 	cal				the calendar
	 **/
	public void setTime( int i , Time x ,
		Calendar cal ) throws SQLException
	{
		// Pass-through. The Calendar is handed on unchanged.
		super.setTime( i, x, cal );	
	}

	/**
	 **		Sets the designated parameter to the given Timestamp object 
	 **		using the given calendar.
	 **
	 ** @param	i				the index of the parameter.
	 ** @param 	x				the new Timestamp value.
	 ** @param 	cal				the calendar
	 **/
	public void setTimestamp( int i , Timestamp x ,
		Calendar cal ) throws SQLException
	{
		// Pass-through. The Calendar is handed on unchanged.
		super.setTimestamp( i, x, cal );	
	}

	/**
	 **		Adds the current holding parameters
	 **		as part of the batch update. 
	 **
	 **/
	public void addBatch() throws SQLException
	{
		// Pass-through. The batch built here is what executeBatch later sends under ID 160.
		super.addBatch();	
	} 

	/**
	 **		Returns a ResultSetMetaData object describing the 
	 **		ResultSet's columns.
	 **
	 **/
	public ResultSetMetaData getMetaData()throws SQLException
	{
		// Pass-through to the superclass, with no remote call made from this class.
		return super.getMetaData();	
	}

	/**
	 **		Sets the designated parameter to SQL NULL. 
	 **
	 ** @param	i				the index of the parameter.
	 ** @param 	sqlType			the SQL type of the parameter.
         ** @param      typeName            the user-defined type name of the parameter (for SQL UDTs)
	 **/
	public void setNull( int i , int sqlType , 
		String typeName ) throws SQLException
	{
		// Pass-through of the index-based form. The by-name setNull overloads further down raise
		// an error instead.
		super.setNull( i, sqlType, typeName );	
	} 


    /**
     * Not supported; reports the function as unsupported.
     */
    public void registerOutParameter(String parameterName, int sqlType) 
    throws SQLException 
    {
	// Of all the by-name calls, only this one goes through functionUnsupported. The other
	// registerOutParameter overloads by name raise error 86010 with "3.0".
	functionUnsupported("registerOutParameter");
    }


    /**
     * Not implemented: getting an <code>ARRAY</code> parameter by name.
     *
     * @param name		the name of the parameter
     * @exception SQLException always, since the method is not implemented.
     */
    public Array getArray(String name) throws SQLException
    {
	   // Every by-name getter follows this shape: error 86009 carries the method's signature text
	   // and is converted to SQLException. None of them sends anything on the connection, so none
	   // takes the monitor.
	   try {
			throw new dbexcpException( 86009, 
									   "getArray(String)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	

    }


    /**
     * Not implemented: getting a <code>boolean</code> parameter by name.
     *
     * @param name		the name of the parameter
     * @exception SQLException always, since the method is not implemented.
     */
    public boolean getBoolean(String name) throws SQLException
    {
	   // Same shape as getArray(String). The signature text is the only thing that changes.
	   try {
			throw new dbexcpException( 86009, 
									   "getBoolean(String)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	

    }


    /**
     * Not implemented: getting a <code>byte</code> parameter by name.
     *
     * @param name		the name of the parameter
     * @exception SQLException always, since the method is not implemented.
     */
    public byte getByte(String name) throws SQLException 
    {
	   // Local failure only. The return type is never produced, because the catch always rethrows.
	   try {
			throw new dbexcpException( 86009, 
									   "getByte(String)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	
    }

    /**
     * Not implemented: getting a <code>byte</code> array parameter by name.
     *
     * @param name		the name of the parameter
     * @exception SQLException always, since the method is not implemented.
     */
    public byte[] getBytes(String name) throws SQLException 
    {
	   // Same shape as the other by-name getters, with no remote call.
	   try {
			throw new dbexcpException( 86009, 
									   "getBytes(String)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	
    }


    /**
     * Not implemented: getting a <code>BLOB</code> parameter by name.
     * @param name the name of the parameter
     * @exception SQLException always, since the method is not implemented.
     */
    public Blob getBlob(String name) throws SQLException
   {
	   // Same shape, with no remote call and no lock.
	   try {
			throw new dbexcpException( 86009, 
									   "getBlob(String)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	
    }

    /**
     * Not implemented: getting a <code>double</code> parameter by name.
     *
     * @param name		the name of the parameter
     * @exception SQLException always, since the method is not implemented.
     */
    public double getDouble(String name) throws SQLException
    {
	   // Same shape. The caller receives a SQLException, not a dbexcpException.
	   try {
			throw new dbexcpException( 86009, 
									   "getDouble(String)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	

    }

    /**
     * Not implemented: getting a <code>BigDecimal</code> parameter by name.
     *
     * @param name		the name of the parameter
     * @exception SQLException always, since the method is not implemented.
     */
    public BigDecimal getBigDecimal(String name) throws SQLException
    {
	   // Same shape. The by-name form has no scale overload to mirror.
	   try {
			throw new dbexcpException( 86009, 
									   "getBigDecimal(String)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	

    }


    /**
     * Not implemented: getting a <code>CLOB</code> parameter by name.
     *
     * @param parameterName the name of the parameter
     * @exception SQLException always, since the method is not implemented.
     */
    public Clob getClob(String parameterName) throws SQLException
    {
	   // Same shape, with no remote call.
	   try {
			throw new dbexcpException( 86009, 
									   "getClob(String)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	
    }


    /**
     * Not implemented: getting a <code>java.sql.Date</code> parameter by name.
     *
     * @param name		the name of the parameter
     * @exception SQLException always, since the method is not implemented.
     */
    public Date getDate(String name) throws SQLException 
    {
	   // Same shape, with the signature text passed as the single argument.
	   try {
			throw new dbexcpException( 86009, 
									   "getDate(String)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	
    }

    /**
     * Not implemented: getting a <code>java.sql.Date</code> parameter by name
     * using a Calendar.
     *
     * @param name the name of the parameter
     * @param cal the Calendar object
     * @exception SQLException always, since the method is not implemented.
     */
    public Date getDate(String name, Calendar cal) throws SQLException
    {
	   // The Calendar is never looked at. The call fails before any argument is used.
	   try {
			throw new dbexcpException( 86009, 
									   "getDate(String, Calender)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	

    }


    /** 
     * Not implemented: getting a parameter by name as a Java object.
     * 
     * @param name		the name of the parameter
     * @exception SQLException always, since the method is not implemented.
     */
    public Object getObject(String name) throws SQLException {
	   // Same shape, with no remote call.
	   try {
			throw new dbexcpException( 86009, 
									   "getObject(String)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	
    }

    /**
     * Not implemented: getting a parameter by name as a java.lang.Object,
     * using the given type Map.
     *
     * @param name	    the name of the parameter
     * @param map	            the type Map
     * @exception SQLException always, since the method is not implemented.
     */
    public Object getObject(String name, Map map) throws SQLException
    {
	   // Uses 86009 with its signature. The index-based getObject with a Map uses 86010 with "2.0"
	   // instead.
	   try {
			throw new dbexcpException( 86009, 
									   "getObject(String, Map)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	

    }


    /**
     * Not implemented: getting a <code>float</code> parameter by name.
     *
     * @param name		the name of the parameter
     * @exception SQLException always, since the method is not implemented.
     */
    public float getFloat(String name) throws SQLException
    {
	   // Same shape, with no remote call.
	   try {
			throw new dbexcpException( 86009, 
									   "getFloat(String)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	

    }

    /**
     * Not implemented: getting an <code>int</code> parameter by name.
     *
     * @param name		the name of the parameter
     * @exception SQLException always, since the method is not implemented.
     */
    public int getInt(String name) throws SQLException 
    {
	   // Same shape, with no remote call.
	   try {
			throw new dbexcpException( 86009, 
									   "getInt(String)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	
    }


    /**
     * Not implemented: getting a <code>long</code> parameter by name.
     *
     * @param name		the name of the parameter
     * @exception SQLException always, since the method is not implemented.
     */
    public long getLong(String name) throws SQLException
    {
	   // Same shape, with no remote call.
	   try {
			throw new dbexcpException( 86009, 
									   "getLong(String)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	

    }


    /**
     * Not implemented: getting a <code>REF(&lt;structured-type&gt;)</code>
     * parameter by name.
     *
     * @param name the name of the parameter
     * @exception SQLException always, since the method is not implemented.
     */
    public Ref getRef(String name) throws SQLException {
	   // Same shape, with no remote call.
	   try {
			throw new dbexcpException( 86009, 
									   "getRef(String)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	
    }


    /**
     * Not implemented: getting a <code>short</code> parameter by name.
     *
     * @param name		the name of the parameter
     * @exception SQLException always, since the method is not implemented.
     */
    public short getShort(String name) throws SQLException 
    {
	   // Same shape, with no remote call.
	   try {
			throw new dbexcpException( 86009, 
									   "getShort(String)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	

    }


    /**
     * Not implemented: getting a <code>String</code> parameter by name.
     *
     * @param name		the name of the parameter
     * @exception SQLException always, since the method is not implemented.
     */
    public String getString(String name) throws SQLException
    {
	   // Same shape, with no remote call.
	   try {
			throw new dbexcpException( 86009, 
									   "getString(String)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	

    } 


    /**	
     * Not implemented: getting a <code>java.sql.Time</code> parameter by name.
     *
     * @param name		the name of the parameter
     * @exception SQLException always, since the method is not implemented.
     */
    public Time getTime(String name) throws SQLException 
    {
	   // Same shape, with no remote call.
	   try {
			throw new dbexcpException( 86009, 
									   "getTime(String)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	

    } 


    /**	
     * Not implemented: getting a <code>java.sql.Time</code> parameter by name
     * using a Calendar.
     *
     * @param name the name of the parameter
     * @param cal the Calendar object
     * @exception SQLException always, since the method is not implemented.
     */
    public Time getTime(String name, Calendar cal) throws SQLException
    {
	   // The Calendar is never used. The call fails before any argument is read.
	   try {
			throw new dbexcpException( 86009, 
									   "getTime(String, Calender)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	

    }


    /**	
     * Not implemented: getting a <code>java.sql.Timestamp</code> parameter by name.
     *
     * @param name		the name of the parameter
     * @exception SQLException always, since the method is not implemented.
     */
    public Timestamp getTimestamp(String name) throws SQLException
    {
       // Same shape, with no remote call.
       try {
			throw new dbexcpException( 86009, 
									   "getTimeStamp(String)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	


    }


    /** 
     * Not implemented: getting a <code>java.sql.Timestamp</code> parameter by
     * name using a Calendar.
     *
     * @param name the name of the parameter
     * @param cal the Calendar object
     * @exception SQLException always, since the method is not implemented.
     */
    public Timestamp getTimestamp(String name, Calendar cal) throws SQLException
    {
	   // Same shape. cal is ignored.
	   try {
			throw new dbexcpException( 86009, 
									   "getTimeStamp(String, Calender)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	


    }


    /**
     * Not implemented: getting a parameter as a <code>java.net.URL</code>.
     *
     * @param parameterIndex         the first parameter is 1, the second is 2
     * @exception  SQLException      always, since the method is not implemented.
     */
    public URL getURL(int parameterIndex)
    throws SQLException
    {

		// Unlike the other index-based getters, this one never contacts the other end. It fails
		// locally with 86009 and its signature text.
		try {
			throw new dbexcpException( 86009, 
									   "getURL(int)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	
    }

	

	/**
     * Not implemented: getting a parameter by name as a <code>java.net.URL</code>.
     *
     * @param parameterName                          name of the parameter
     * @exception SQLException       always, since the method is not implemented.
     */  
    public URL getURL(String parameterName) throws SQLException
    {
		// Same shape as the other by-name getters.
		try {
			throw new dbexcpException( 86009, 
									   "getURL(String)");					
		} catch ( dbexcpException  e )
		{
			throw e.getSQLException();
		}	
	}

	  
    /**
     * This method throws an exception because JDBC 3.0 is not supported.
     *
     * @param parameterName name of the parameter @param sqlType
     * sqlType to be registered as out onto the call @param scale
     * decimal places of the parameter.
     * @exception SQLException        Will cause an SQLException to be
     * thrown since JDBC 3.0 is not supported for network JDBC.     
     */
    public void registerOutParameter(String parameterName, int sqlType, int scale)
    throws SQLException {

       // Error 86010 with "3.0" is used by the by-name registerOutParameter, setAsciiStream,
       // setBigDecimal, setBinaryStream, setCharacterStream, setDate, setInt and setLong. The
       // remaining by-name setters use 86009 with their signature text, so code that branches on
       // the error number sees two numbers for the same kind of call.
       try {
            throw new dbexcpException( 86010, 
				    	       new Object[] {"3.0"});		    
        } catch ( dbexcpException       e )
        {
                throw   e.getSQLException();
        }
        
	} 
    
    /**
     * This method throws an exception because JDBC 3.0 is not supported
     *
     * @param parameterName                          name of the parameter
     * @param sqlType                                sqlType to be registered as out onto the call.
     * @param typeName                               type name if this is a user defined type or refcursor.
     * @exception SQLException then an exception occurs indicating
     * JDBC 3.0 is not supported.     
     */
     public void registerOutParameter(String parameterName, int sqlType, String typeName)
    throws SQLException {
        
        // Same 86010 and "3.0" pair as the scale overload. typeName is never read.
        try {
            throw new dbexcpException( 86010, 
				    	       new Object[] {"3.0"});		    
        } catch ( dbexcpException       e )
        {
                throw   e.getSQLException();
        }
    }

    /**
     * This method throws an exception since JDBC 3.0 is not supported
     *
     * @param parameterName	name of the parameter
     * @param  x		java.io.InputStream object that contains the ASCII
     *				parameter value
     * @param  length          number of bytes in the stream      
     * @exception SQLException   thrown because JDBC 3.0 is not supported.
     *     
     */
     public void setAsciiStream(String parameterName, InputStream x, int length)
     throws SQLException
     { try {
         // Fails before x or length is touched. The stream is not read or closed here, so that
         // stays with the caller.
         throw new dbexcpException( 86010, 
			    	            new Object[] {"3.0"});		    
         } catch ( dbexcpException       e )
         {
    	    	 throw e.getSQLException();
         }
     }

    /**
     * This method throws an exception since JDBC 3.0 is not supported.
     *
     * @param parameterName	name of the parameter
     * @param x			BigDecimal parameter value
     *
     * @exception SQLException	thrown because JDBC 3.0 is not supported.     
     **/     
    public void setBigDecimal(String parameterName, BigDecimal x)
    throws SQLException {

        // Raises 86010 with "3.0", with no remote call.
        try {
           throw new dbexcpException( 86010, 
				      new Object[] {"3.0"});		    
           } catch ( dbexcpException       e )
           {
              throw e.getSQLException();
           }
           
	} 
    
    /**
     * This method throws an exception since JDBC 3.0 is not supported
     *
     * @param parameterName	name of the parameter
     * @param  x		java.io.InputStream object that contains the 
     *				binary parameter value
     * @param  length		number of bytes in the stream   
     * @exception SQLException   thrown because JDBC 3.0 is not supported.     
     */
     public void setBinaryStream(String parameterName, InputStream x, int length)
    throws SQLException { 
  
    	// The stream is left unread and open, so closing it stays with the caller.
    	try {
            throw new dbexcpException( 86010, 
                                    new Object[] {"3.0"});		    
            } catch ( dbexcpException       e )
            {
    		    throw e.getSQLException();
            }
	} 
    
    /**
     * This method throws an SQLException because setBoolean(String, boolean) is not supported.
     * @param parameterName	The name of the parameter.
     * @param x   		the parameter value
     * @exception SQLException always, since the method is not supported.
     */
    public void setBoolean(String parameterName, boolean x)
    throws SQLException { 
  
    	try {
            // Uses 86009 with the signature text, unlike setInt and setLong by name, which use
            // 86010.
            throw new dbexcpException( 86009, 
           	    	    "setBoolean(String, boolean)");					
            } catch ( dbexcpException       e )
            {
   		 throw e.getSQLException();
            }

   	} 
   
    /**
     * This method throws an SQLException because setByte(String, byte) is not supported.
     *
     * @param parameterName	name of the parameter
     * @param x            parameter value
     * @exception SQLException          Thrown since setByte(String, byte) is not supported
     */
    public void setByte(String parameterName, byte x)
    throws SQLException 
    {
         try {
            // Uses 86009 with the signature text, and no request is sent.
            throw new dbexcpException( 86009, 
            	    		    "setByte(String, byte)");					
            } catch ( dbexcpException       e )
            {
                  throw e.getSQLException();
            }

	} 
    
    /**
     * Thows an exception since the method is not supported
     *
     * @param parameterName	name of the parameter
     * @param x                 the parameter value
     * @exception  SQLException always, since the method is not supported.     
     */
    public void setBytes(String parameterName, byte [] x)
    throws SQLException {
  
    	try {
            // The array is never read. The call fails before any use of x.
            throw new dbexcpException( 86009, 
            	    	            "setBytes(String, byte[])");					
            } catch ( dbexcpException       e )
            {
    			throw e.getSQLException();
            }

	} 
    
    /**
     * throws an exception since method is not supported
     *
     * @param parameterName	name of the parameter
     * @param reader	        Reader object that contains the clob parameter 
     * @param length	        number of chars in the stream     
     *
     * @exception SQLException Since method is not supported, an
     * exception will be thrown
     *
     */
    public void setCharacterStream(String parameterName, Reader reader, int length)
    throws SQLException {
			
        // The Reader is left unread and open, so closing it stays with the caller.
        try {
            throw new dbexcpException( 86010, 
       	    	    		       new Object[] {"3.0"});		    
       	} catch ( dbexcpException		e )
       	{
    		throw e.getSQLException();
       	}
		
    }
    
    
    /**
     *
     * throws an exception since method is not
     * supported for network JDBC
     *
     * @param parameterName name of the parameter
     * @param x             the parameter
     *
     * @exception SQLException an exception will be thrown since method is not supported
     *
     */
    public void setDate(String parameterName, java.sql.Date x)
    throws SQLException { 

    	// Raises 86010 with "3.0". The index-based setDate with a Calendar, by contrast, goes to
    	// the superclass.
    	try {
            throw new dbexcpException( 86010, 
                	    	            new Object[] {"3.0"});		    
            } catch ( dbexcpException		e )
            {
    		   throw e.getSQLException();
            }
	

    } 
    
    /**
     * throws an exception since method is not supported
     *
     * @param parameterName                               name of the parameter
     * @param x                                  the parameter value
     * @param cal                                the time zone calandar
     * @exception SQLException                   an exception will be thrown since method is not supported
     *
     */
     public void setDate(String parameterName, java.sql.Date x, Calendar cal)
     throws SQLException {
    
    	// Same 86010 pair as the plain by-name setDate. cal is ignored.
    	try {
            throw new dbexcpException( 86010, 
			    	    new Object[] {"3.0"});		    
            } catch ( dbexcpException       e )
            {
     		        throw e.getSQLException();
            }
    	        

    	} 
    			
 	/**
     	 *
     	 * An exception will be thrown since PointBase does not 
         * support setDouble(String, double)
     	 *
     	 * @param parameterName                                     name of the parameter
     	 * @param x                                        parameter value
     	 * @exception SQLException                         exception will be thrown since setDouble is not supported
         *
     	 */
     	public void setDouble(String parameterName, double x)
     	throws SQLException { 

        		// Uses 86009 with the signature text.
        		try {
           	      throw new dbexcpException( 86009, 
              		    	    	      "setDouble(String, double)");					
                		} catch ( dbexcpException      		 	e )
                		{
    				  throw e.getSQLException();
                		}
        	} 
    
    	/**
    	 *
    	 * @param parameterName name of the parameter
    	 * @param x parameter value
    	 * @exception SQLException   exception will be thrown since Float is not supported
    	 *
    	 */
     	public void setFloat(String parameterName, float x)
     	throws SQLException {

         		// Uses 86009 with the signature text.
         		try {
              	        throw new dbexcpException( 86009, 
              	    	    			        "setFloat(String, float)");					
                		} catch ( dbexcpException		e )
                		{
    				throw e.getSQLException();
                		}
        	} 
    
    	/**
    	 *
    	 * An exception will be thrown since setInt(String, int) is not supported
    	 * for network JDBC
    	 *
    	 * @param parameterName                       name of the parameter
    	 * @param x                                   parameter value
    	 *
    	 * @exception SQLException                    exception will be thrown
         *
    	 */
     	public void setInt(String parameterName, int x)
     	throws SQLException { 

         		// Raises 86010 with "3.0", like setLong by name but unlike setShort and setByte by
         		// name.
         		try {
            			throw new dbexcpException( 86010, 
                				    new Object[] {"3.0"});		    
               		} catch ( dbexcpException	e )
               		{
				      throw e.getSQLException();
               		}

    		} 
    
    		/**
	 	*
	 	* An exception will be thrown since setLong is not supported by
	 	* PointBase with JDBC 3.0
	 	*
	 	* @param parameterName                           name of the parameter
	 	* @param x                                       parameter value
	 	* @exception SQLException                        exception will be thrown since setLong is not supported
         	*
	 	*/
    		public void setLong(String parameterName, long x)
		throws SQLException 
		{ 

        			// Raises 86010 with "3.0".
        			try {
             			throw new dbexcpException( 86010, 
                    					    	new Object[] {"3.0"});		    
               			} catch ( dbexcpException	e )
               			{
					        throw e.getSQLException()   ;
               			}
       		} 
    
    		/**
	 	*
	 	* An exception will be thrown since setObject(String, Object) 
		* is not supported
	 	*
	 	* @param parameterName                            name of the parameter
	 	* @param x                                        parameter value
	 	* @exception SQLException                         exception will be thrown since setObject is not supported
         	*
	 	*/
    		public void setObject(String parameterName, Object x)
		throws SQLException { 

         		// Uses 86009 with the signature text.
         		try {
              			throw new dbexcpException( 86009, 
               		    			    	    "setObject(String, Object)");					
               			} catch ( dbexcpException		e )
               			{
				throw e.getSQLException();
               			}

	} 
    
    /**
     * An exception will be thrown
     *
     * @param parameterName                             name of the parameter
     * @param x                                         parameter value
     * @param targetSqlType                             datatype
     * @exception SQLException                          : setObject not supported
     *
     */
     public void setObject(String parameterName, Object x, int targetSqlType)
     throws SQLException { 
     
    	try {
             	throw new dbexcpException( 86009, 
              	    	    	      "setNull(String, Object, int)");					
               	} catch ( dbexcpException	e )
               	{
			throw e.getSQLException();
               	}
       	} 
    
    
    /**
     * An exception will be thrown since setObject(String, Object, int, int) 
     * is not supported
     *
     * @param parameterName                           name of the parameter
     * @param x                                       parameter value
     * @param targetSqlType                           name of the targetSqlType
     * @param scale                                   the scale
     * @exception SQLException                        signifies setObject(String, Object, int, int) not supported
     *
     */
     public void setObject(String parameterName, Object x, int targetSqlType, int scale)
     throws SQLException { 
    			
        	try {
              		throw new dbexcpException( 86009, 
              	    	    			"setNull(String, Object, int, int)");					
               		} catch ( dbexcpException		e )
               		{
				throw e.getSQLException();
               		}
        	} 
    
    /**
     * An exception will be thrown since setNull is not supported
     *
     * @param parameterName        name of the parameter
     * @param sqlType              datatype
     * @exception  SQLException    an exception will be thrown since method is not supported
     */
     public void setNull(String parameterName, int sqlType)
     throws SQLException	{
  
    	// Uses 86009. The index-based setNull with a type name is passed to the superclass
    	// instead.
    	try {
              	throw new dbexcpException( 86009, 
                    			"setNull(String, int)");					
               	} catch ( dbexcpException	e )
               	{
			      throw e.getSQLException();
               	}

 	} 
    
    /**
     * An exception will be thrown since setNull is not supported
     *
     * @param parameterName                         name of the parameter
     * @param sqlType                               datatype
     * @param typeName                              Type identifier
     * @exception                                   an exception will be thrown since setNull is not supported
     */
      public void setNull(String parameterName, int sqlType, String typeName)
      throws SQLException	{
     
        	// Uses 86009. The three-argument index-based form above delegates, but this by-name
        	// form fails locally.
        	try {
              		throw new dbexcpException( 86009, 
              	    			"setNull(String, int, String)");					
               		} catch ( dbexcpException		e )
               		{
				throw e.getSQLException();
               		}

	} 
    
    /**
     * An exception will be thrown since setString is not supported
     *
     * @param parameterName                        
     * @param x                                    value of the parameter
     * @exception                                  exception will be thrown since method is not supported
     */
    public void setString(String parameterName, String x)
    throws SQLException	 { 

    	// Uses 86009 with the signature text.
    	try {
            throw new dbexcpException( 86009, 
            	    	    	   "setString(String)");					
            } catch ( dbexcpException		e )
            {
    		throw e.getSQLException();
            }
	} 
    
    
    /**
     * An exception will be thrown as part of call to setShort
     *
     * @param parameterName
     * @param x
     * @exception SQLException          will be thrown since method is not supported
     */
    public void setShort(String parameterName, short x)
    throws SQLException         { 

        // Uses 86009 with the signature text.
        try {
              	throw new dbexcpException( 86009, 
           	    	    	      "setShort(String, short)");					
               	} catch ( dbexcpException		e )
               	{
		throw e.getSQLException();
               	}

	} 
    
    /**
     * An exception will be thrown
     *
     * @param parameterName
     * @param x                            time                       new time value
     * @exception                          SQLException               will be thrown since
     * method is not supported
     */
    public void setTime(String parameterName, java.sql.Time x)
    throws SQLException         { 
        
        // Uses 86009. x is never read.
        try {
           	  throw new dbexcpException( 86009, 
           	    	    	        "setTIme(String,Time)");					
                	} catch ( dbexcpException		e )
                	{
		throw e.getSQLException();
                	}
	} 
    
    
    /**
     * An exception will be thrown
     *
     * @param parameterName
     * @param x                                            time                                           new time value
     * @param cal                                          zoned calandar
     * @exception                                          SQLException  an exception will be thrown since method is
     * not supported
     */
    public void setTime(String parameterName, java.sql.Time x, Calendar cal)
    throws SQLException         { 

        // Uses 86009. cal is ignored, unlike the index-based setTime with a Calendar, which
        // delegates.
        try {
              	throw new dbexcpException( 86009, 
           	    	    	        "setTIme(String,Time,Calendar)");					
               	} catch ( dbexcpException		e )
               	{
			  throw e.getSQLException();
               	}

        } 
    
    /**
     * An exception will be thrown
     *
     * @param parameterName
     * @param x
     * @exception SQLException will be thrown since method is not supported
     */
    public void setTimestamp(String parameterName, java.sql.Timestamp x)
    throws SQLException { 
  
        	// Uses 86009. x is never read.
        	try {
              		throw new dbexcpException( 86009, 
              	    			"setTIme(String,TImestamp)");					
               		} catch ( dbexcpException		e )
               		{
				throw e.getSQLException();
            		}
        	} 
   

	 /**
     * An exception will be thrown
     *
     * @param parameterName	
     * @param x			
     * @param cal		: The caller calendar
     *
     * @exception SQLException	an exception will be thrown since method is not supported
     */
     public void setTimestamp(String parameterName, Timestamp x, Calendar cal)
     throws SQLException { 

        	// Uses 86009. cal is ignored.
        	try {
              		throw new dbexcpException( 86009, 
             	    		        "setTIme(String,TImestamp, Calendar)");	
               		} catch ( dbexcpException	e )
               		{
				throw e.getSQLException();
               		}

    		} 
	
	
	/**
     * This method throws an exception because it is not supported
     *
     * @param parameterName	name of the parameter
     * @param x		java.net.URL object for the URL
     *
     * @exception SQLException	an exception will be thrown since method is not supported
     */
      public void setURL(String parameterName, java.net.URL x)
      throws SQLException        {
  
            	// Uses 86009 with the signature text.
            	try {
              		throw new dbexcpException( 86009, 
           	    		        "setURL(String, URL)");					
               		} catch ( dbexcpException	e )
               		{
				throw e.getSQLException();
               		}

    		} 
	
	/**
     * This method is not supported therefore the method will throw an 
     * exception.
     *
     * @param index		index of the parameter
     * @param x		java.net.URL object for the URL
     *
     * @exception SQLException	an exception will be thrown since method is
     							not supported.
     */
      public void setURL(int index, java.net.URL x)
      throws SQLException        {

            	// Index-based, yet not passed to the superclass like the other index-based
            	// setters. It fails locally with 86009.
            	try {
              		throw new dbexcpException( 86009, 
           	    		        "setURL(int, URL)");					
               		} catch ( dbexcpException	e )
               		{
				throw e.getSQLException();
               		}

    		} 
}
