package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;

/**
*
* jdbcClob class provides handling methods for database CLOB data structure
* 
*/

public class jdbcClob implements Clob, Serializable
{
    /**
     * Positions used by the public methods are 1-based into this array, so position 1 is
     * m_Data[0].
     */
    private char []     m_Data;         // The character data of this CLOB 
    /**
     * Every bounds check compares against this value, and free() sets it to 0.
     */
    private long        m_Length;       // Length of data


    /**
     * Constructor: jdbcClob
     * 
     * This constructor creates a new Clob object from a character source
     *
     * @param data character source
     *
     */

	public jdbcClob( char [] data ) throws SQLException
	{
        // Null and empty arrays fail with different codes, 86040 and 86041, while the String
        // constructor accepts an empty string.
        try {
            if( data == null )
                throw new dbexcpException( 
                    86040,
                    new Object[] { "char[] data", "jdbcClob(...)", 
                    "jdbcClob", "null" } );

            if( data.length <= 0 )
                throw new dbexcpException( 
                    86041, 
                    new Object[] { "char[] data", "jdbcClob(...)", 
                    "jdbcClob" } );

            m_Length = data.length;
            // The caller's array is kept as it is, not copied, so later changes to it show in this
            // Clob.
            m_Data = data;
        }
        catch( dbexcpException e ) {
            throw e.getSQLException();
        }
    }

	
    /**
     * Constructor: jdbcClob
     * 
     * This constructor creates a new Clob object from another CLOB object     
     *
     * @param Clob a CLOB object
     *
     */

	public jdbcClob( Clob data ) throws SQLException
    {
        try {
            try {  
                if( data == null )
                    throw new dbexcpException(
                        86040, 
                        new Object[] { "Clob data", "jdbcClob(...)", 
                        "jdbcClob", "null" } );

                // The buffer is sized from length() first, and the stream must then deliver
                // exactly that many characters.
                m_Length = ( data.length() );
                m_Data = new char[( int )m_Length];
                Reader in = data.getCharacterStream();
                try {
                    int read = 0, n;
                    // A single read may return fewer characters than asked for, so this loops
                    // until the buffer is full or the stream ends.
                    while( read < m_Length && ( n = in.read( m_Data, read, ( int )m_Length - read ) ) > 0 )
                        read += n;
                    // A stream shorter than length() fails with 25201. For example, the message is
                    // " 7 != 10" when only 7 of 10 characters arrived.
                    if( read != m_Length )
                        throw new dbexcpException(
                            25201, 
                            " " + read + " != " + m_Length );
                }
                finally {
                    // The reader is closed on every path, including the short-read failure.
                    in.close();
                }
            }
            catch( IOException e ) {
                // Any I/O failure from the source Clob is reported as 86002 carrying the exception
                // text.
                throw new dbexcpException( 
                    86002,
                    new Object[] { e.toString() } );
            }
        }
        catch( dbexcpException e ) {
            throw e.getSQLException();
        }   
    }


    /**
     * Constructor: jdbcClob
     * 
     * This constructor creates a new Clob object from a string
     *
     * @param String A String
     *
     */

	public jdbcClob( String data ) throws SQLException
	{
        try {
            if( data == null )
                throw new dbexcpException(
                    86040, 
                    new Object[] { "String data", "jdbcClob(...)", 
                    "jdbcClob", "null" } );

            // An empty string is allowed and gives a zero-length Clob, from which only zero-length
            // substrings can be read.
            m_Length = data.length();
            m_Data = new char[(int)m_Length];
            data.getChars( 0, (int) m_Length, m_Data, 0 );
        }
        catch( dbexcpException e ) { 
            throw e.getSQLException();
        }
    }

    /**  
     * Method: length
     * 
     * This method returns the number of characters in the <code>CLOB</code> 
     * object        
     *
     * @return the Clob length
     *
     */
     
	public long length() throws SQLException
    {
        return m_Length;
    }


    /**
     * Method: getBytesLength
     * 
     * This method returns the length in byte of the <code>Clob</code> object, 
     * using UTF8 encoding 
     *
     * @return the Clob length in byte using UTF8 encoding
     *
     */
     
	public long getBytesLength() throws SQLException
    {
        String tmpStr = new String( m_Data );
        long dataLength = 0;
        try {
            try {
            
                // This counts encoded bytes, which can exceed length(): "aé" is 2 characters but 3
                // UTF-8 bytes.
                dataLength = tmpStr.getBytes( "UTF8" ).length;
            }
            catch( UnsupportedEncodingException e ) {
                throw new dbexcpException( 75001, 
                    new Object[] { "UTF8" } );
            }
        }
        catch( dbexcpException e ) {
            throw e.getSQLException();
        }        
        return dataLength;
    }


    /**
     * Method: getAsciiStream
     * 
     * Gets the CLOB value designated by this CLOB object as a stream of 
     * bytes in the platform's default encoding
     *
     * @return the Clob value as a stream of bytes
     *
     */

	public InputStream getAsciiStream() throws SQLException
    {
        // The bytes come from the platform default charset, so their content and count depend on
        // the JVM's default encoding.
        String asciiStr = getSubString( 1, (int)m_Length );
        ByteArrayInputStream asciiStream = 
            new ByteArrayInputStream( asciiStr.getBytes() );

        return asciiStream;
    }


    /** 
     * Method: getUnicodeStream
     * 
     * Gets the CLOB value designated by this <code>Clob</code> object as a 
     * stream of UTF8 bytes
     *
     * @return the Clob value as a stream
     *
     */

	public InputStream getUnicodeStream() throws SQLException
    {
        try {
            try {
                String utfStr = getSubString( 1, (int)(m_Length) );
                ByteArrayInputStream utfStream = 
                    new ByteArrayInputStream( utfStr.getBytes( "UTF8" ) );
      
                return utfStream;
            }
            catch( UnsupportedEncodingException e ) {
                throw new dbexcpException(  
                    75001, 
                    new Object[] { "UTF8" } );
            }
        }
        catch( dbexcpException e ) { 
            throw e.getSQLException();
        }
    }


    /**
     * Method: getCharacterStream
     * 
     * Gets the CLOB value designated by this Clob object as a stream of 
     * Unicode characters
     *
     * @return the Clob value as a stream
     *
     */

	public Reader getCharacterStream() throws SQLException
    {
        // The Reader works on a String copy made now, so it does not follow later changes to the
        // array.
        String ustr = getSubString( 1, (int)m_Length );
        StringReader uStream = new StringReader( ustr );

        return uStream;
	}

	
    /**
     * Method: getSubString
     * 
     * Returns a <code>String</code> containing characters from this 
     * <code>Clob</code> object starting at the index pointed to by <code>
     * pos</code> and extending up to <code>length</code> number of characters.
     *
     * @param long pos    - The ordinal position of the first character.
     * @param int  length - The number of characters.
     *
     * @return the substring
     *
     */
     
	public String getSubString( long pos, int length ) throws SQLException
    {
        try {
            // pos is 1-based, so zero and negative values are rejected.
            if( pos <= 0 )
                throw new dbexcpException( 
                    86040,
                    new Object[] { "long position", "getSubString(...)", 
                    "jdbcClob", Long.toString( pos ) } );

            if( length < 0 )
                throw new dbexcpException( 
                    86040, 
                    new Object[] { "int length", "getSubString(...)", 
                    "jdbcClob", Integer.toString( length ) } );

            StringBuffer subData = new StringBuffer();
            int startPos = (int)pos;
      
            // The last character read is at pos + length - 1. For example, pos 2 with length 3 on
            // six characters reads positions 2 to 4. When length is 0, pos may be m_Length + 1,
            // which returns an empty string.
            if( ( pos + length - 1 ) > m_Length )
                throw new dbexcpException( 
                    86004, 
                    new Object[] { "getSubString( long p_pos, int p_length )" } );
        
            for( int i = 0; i < length; i++ ) {
                // startPos is 1-based, hence the -1.
                subData.append( m_Data[startPos - 1] );
                startPos++;
            }
            return new String( subData );
        }
        catch( dbexcpException e ) {
            throw e.getSQLException();
        }
        
    }


    /**
     * Method: position
     * 
     * Determines if the <code>Clob</code> object  contains the <code>String
     * </code> specified as the first parameter and, if it does, returns the 
     * starting position within the <code>Clob</code> object where the <code>
     * String</code> specified as the first parameter begins. The search begins
     * at position <code>start</code>
     *
     * @param 	String searchstr      The String to search the Clob object
     * @param 	long   start		  The position to start the search
     *
     * @return  long				  The position where the String was found,
     *								  or -1 if it was not found
     *
     */
  
	public long position( String searchstr, long start ) throws SQLException
    {
        try {
            if( searchstr == null )
                throw new dbexcpException( 
                    86040,
                    new Object[] { "String searchstr", "position(...)", 
                    "jdbcClob", "null" } );

            // An empty search string is rejected instead of matching at start.
            if( searchstr.length() <= 0 )
                throw new dbexcpException( 
                    86040,
                    new Object[] { "String searchstr", "position(...)", 
                    "jdbcClob", searchstr } );

            if( start <= 0 )
                throw new dbexcpException( 
                    86040, 
                    new Object[] { "long start", "position(...)", "jdbcClob", 
                    Long.toString( start ) } );

            // start must point inside the data, so a zero-length Clob always fails here.
            if( start > m_Length )
                throw new dbexcpException( 
                    86040,
                    new Object[] { "long start", "position(...)", "jdbcClob",
                    Long.toString( start ) } );

            String dataStr = getSubString( 1, (int)m_Length );
            // start is turned into a 0-based index for indexOf and the match turned back. For
            // example, searching "c" in "abcabc" from start 4 finds index 5 and returns 6.
            int index = dataStr.indexOf( searchstr, (int)start - 1 );
            if( index >= 0 )
                index++;
            else
                index = -1;

            return index;
        }
        catch( dbexcpException e ) {
            throw e.getSQLException();
        }
    }

	
    /**
     * Method: position
     * 
     * Determines if the <code>Clob</code> object contains the <code>Clob
     * </code> specified as the first parameter and, if it does, returns the 
     * starting position within the <code>Clob</code> object where the <code>
     * Clob</code> specified as the first parameter begins. The search begins
     * at position <code>start</code>
     *
     * @param 	Clob searchstr        The Clob to search the Clob object
     * @param 	long start		      The position to start the search
     *
     * @return  long				  The position where the Clob was found,
     *								  or -1 if it was not found
     *
     */

	public long position( Clob searchstr, long start ) throws SQLException
	{
        try {
            if( searchstr == null )
                throw new dbexcpException( 
                    86040,
                    new Object[] { "Clob searchstr", "position(...)", 
                    "jdbcClob", "null" } );

            if( start <= 0 )
                throw new dbexcpException( 
                    86040,
                    new Object[] { "long start", "position(...)", "jdbcClob", 
                    Long.toString( start ) } );

            if( start > m_Length )
                throw new dbexcpException( 
                    86040, 
                    new Object[] { "long start", "position(...)", "jdbcClob", 
                    Long.toString( start ) } );

            String dataStr = getSubString( 1, (int)m_Length );
            // The whole search Clob is read into a String before matching.
            int index = dataStr.indexOf( searchstr.getSubString( 1, 
                (int)searchstr.length() ), (int)start - 1 );
            if( index >= 0 )
                index++;
            else
                index = -1;

            return index;
        }
        catch( dbexcpException e ) {
            throw e.getSQLException();
        }
	}

	
    /**
     * Method: setAsciiStream
     * 
     * Not supported; always throws an SQLException.
     *      
     * @param	long pos			  A number of starting position
     *
     */

	public OutputStream setAsciiStream(long pos) throws SQLException
    {
        try {
            throw new dbexcpException( 86010, 
                new Object[] {"3.0"} );
        }
        catch( dbexcpException e ) { 
            throw e.getSQLException();
        }
	}


    /**
     * Method: setCharacterStream
     * 
     * Not supported; always throws an SQLException.
     *      
     * @param	long pos			  A number of starting position
     *
     */

	public Writer setCharacterStream( long pos ) throws SQLException
	{
        try {
            throw new dbexcpException( 86010, 
                new Object[] {"3.0"} );
        }
        catch( dbexcpException e ) { 
            throw e.getSQLException();
        }
	}

	
    /**
     * Method: setString
     * 
     * Not supported; always throws an SQLException.
     *
     * @param	long pos            A number of starting position
     * @param	String str			The String to write to the Clob
     *
     */

	public int setString( long pos, String str ) throws SQLException
	{
        try {
            throw new dbexcpException( 86010, 
                new Object[] {"3.0"} );
        }
        catch( dbexcpException e ) { 
            throw e.getSQLException();
        }
	}

	
    /**
     * Method: setString
     * 
     * Not supported; always throws an SQLException.
     * 
     * @param	long pos            A number of starting position
     * @param	String str			The String to write to the Clob
     * @param	int offset			The offset in str to start with
     * @param	int length			The number of character to write
     *
     */

	public int setString( long pos, String str, int offset, 
        int length ) throws SQLException
	{
        try {
            throw new dbexcpException( 86010, 
                new Object[] {"3.0"} );
        }
        catch( dbexcpException e ) { 
            throw e.getSQLException();
        }
	}

	
    /**
     * Method: truncate
     * 
     * Not supported; always throws an SQLException.
     *
     * @param	long len			Length of the Clob to truncate to
     *
     */

	public void truncate( long len ) throws SQLException
	{
        try {
            throw new dbexcpException( 86010, 
                new Object[] {"3.0"} );
        }
        catch( dbexcpException e ) { 
            throw e.getSQLException();
        }
	}

	public void free() throws SQLException
	{
        // Afterwards length() reports 0, so only zero-length reads pass the bounds checks.
        m_Data = null;
        m_Length = 0;
	}

	public Reader getCharacterStream( long pos, long length ) throws SQLException
	{
        // pos and length get the same 1-based checks as getSubString, after length is cast to int.
        return new StringReader( getSubString( pos, (int)length ) );
	}

}
