/*
 * An in-memory, read-only java.sql.Blob whose whole content sits in one byte array. One
 * constructor keeps the caller's array; the other drains a source Blob's binary stream into a new
 * array and fails if the stream ends early. Reads take JDBC's 1-based positions. Both position
 * methods copy the tail from the start position, search it with byteIndexOf, and turn its 0-based
 * match back into a Blob position. Internal errors are raised as dbexcpException with a numeric
 * code and converted to SQLException by each public method's catch.
 */
package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.SQLException;

/**
 * Implements java.sql.Blob interface
 */
public class jdbcBlob implements java.sql.Blob, java.io.Serializable{
    /**
     * The content bytes; m_Length tracks their count, and free() clears both together.
     */
    private byte[] m_Data;
    private long   m_Length;

    // construct from byte[] data param
    public jdbcBlob(byte[] data) throws SQLException {
        // The try lets the null check throw dbexcpException internally while callers only ever see
        // the SQLException from getSQLException.
        try {
            if (data == null) {
                throw new dbexcpException(86040,
                    new Object[] { "byte[] data", "jdbcBlob(...)",
                        "jdbcBlob", "null" });
            }
            m_Length = data.length;
            // The array is stored by reference, not copied, so later writes by the caller to that
            // array show through this Blob.
            m_Data = data;
        } catch (dbexcpException ex) {
            throw ex.getSQLException();
        }
    } // end constructor

    // construct from blob
    public jdbcBlob(Blob data) throws SQLException {
        try {
            try {
                if (data == null) {
                    throw new dbexcpException(86040,
                        new Object[] { "Blob data", "jdbcBlob(...)",
                            "jdbcBlob", "null" });
                }
                // The length is read first because it sizes the array; the cast to int narrows the
                // long reported by the source.
                m_Length = data.length();
                InputStream istr = data.getBinaryStream();
                m_Data = new byte[(int) m_Length];
                try {
                    int read = 0, n;
                    // read() may return fewer bytes than asked, so this keeps reading into the
                    // remaining space; it stops when the array is full or the stream returns 0 or
                    // -1, e.g. length 10 filled by reads of 6 and then 4.
                    while (read < m_Length && (n = istr.read(m_Data, read, (int) m_Length - read)) > 0) {
                        read += n;
                    }
                    // A stream that ends early is an error: 7 of 10 bytes gives the message " 7 !=
                    // 10".
                    if (read !=
                        m_Length) {
                        throw new dbexcpException(25201, " " + read + " != " + m_Length);
                    }
                }
                finally {
                    // Closing in finally releases the source stream even when the short-read check
                    // throws.
                    istr.close();
                }
            } catch (IOException ex) {
                // IOException is rewrapped so the single outer catch converts every failure the
                // same way.
                throw new dbexcpException(86000, new Object[] { ex.toString() });
            }
        } catch (dbexcpException ex) {
            throw ex.getSQLException();
        }
    } // end constructor


    // returns the number of bytes in this Blob designator
    public long length() throws SQLException {
        return m_Length;
    }


    public InputStream getBinaryStream() throws SQLException {
        // ByteArrayInputStream reads the stored array directly without copying it.
        return new ByteArrayInputStream(m_Data);
    }


    public byte[] getBytes(long pos, int len) throws SQLException {
        try {

            // Positions are 1-based, so 0 and negatives are rejected before any indexing.
            if (pos <= 0) {
                throw new dbexcpException(86040,
                    new Object[] { "long position", "getBytes(...)",
                        "jdbcBlob", Long.toString(pos) });
            }
            if (len <= 0) {
                throw new dbexcpException(86040,
                    new Object[] { "int length", "getBytes(...)",
                        "jdbcBlob", Integer.toString(len) });
            }

            byte[] bytes = new byte[len];
            int dataPos = (int) pos;
            // The last requested position pos+len-1 must not pass the end: with length 10, pos 8
            // and len 3 ends at 10 and passes, len 4 ends at 11 and fails.
            if ( (dataPos + len - 1) > m_Length) {
                throw new dbexcpException(86001,
                    new Object[] { "getBytes()" });
            }
            for (int j = 0; j < len; j++, dataPos++) {
                // dataPos - 1 turns the 1-based Blob position into the array index.
                bytes[j] = m_Data[dataPos - 1];
            }
            return bytes;
        } catch (dbexcpException ex) {
            throw ex.getSQLException();
        }

    }

    /*
     * the byte position at which the specified byte
     * starts within the Blob
     */
    public long position(byte[] pattern, long start) throws SQLException {
        try {
            //check values are 'legal'

            if (pattern == null) {
                throw new dbexcpException(86040,
                    new Object[] { "byte[] pattern", "position(...)",
                        "jdbcBlob", "null" });

            }
            if (pattern.length <= 0) {
                throw new dbexcpException(86041,
                    new Object[] { "byte[] pattern", "position(...)",
                        "jdbcBlob" });

            }
            if (start <= 0) {
                throw new dbexcpException(86040,
                    new Object[] { "long start", "position(...)",
                        "jdbcBlob", Long.toString(start) });
            }
            if (start > m_Length) {
                throw new dbexcpException(86040,
                    new Object[] { "long start", "position(...)",
                        "jdbcBlob", Long.toString(start) });
            }

            // Copies from start through the last byte: length 10 and start 4 give 7 bytes.
            byte[] bytes = getBytes(start, (int) (m_Length - (start - 1)));
            long index = byteIndexOf(bytes, pattern);

            if (index >= 0) {
                // The index is 0-based within the tail, so adding start gives the Blob position:
                // tail index 2 with start 4 is position 6.
                return index + start;
            }
            else {
                return -1;
            }

        } catch (dbexcpException ex) {
            throw ex.getSQLException();
        }
    }

    /*
     * returns the byte position in the Blob
     * at which the specified Blob starts.
     */
    public long position(Blob pattern, long start) throws SQLException {
        try {
            //check values are 'legal'

            if (pattern == null) {
                throw new dbexcpException(86040,
                    new Object[] { "Blob pattern", "position(...)",
                        "jdbcBlob", "null" });
            }
            if (start <= 0) {
                throw new dbexcpException(86040,
                    new Object[] { "long start", "position(...)",
                        "jdbcBlob", Long.toString(start) });
            }
            if (start > m_Length) {
                throw new dbexcpException(86040,
                    new Object[] { "long start", "position(...)",
                        "jdbcBlob", Long.toString(start) });
            }

            // The whole pattern is fetched from its first position so both overloads search the
            // same way.
            byte[] patternBytes = pattern.getBytes(1, (int) pattern.length());

            //lets leave checking the pattern length to the byteIndexOf()
            //method.
            byte[] bytes = getBytes(start, (int) (m_Length - (start - 1)));
            long index = byteIndexOf(bytes, patternBytes);

            if (index >= 0) {
                return index + start;
            }
            else {
                return -1;
            }

        } catch (dbexcpException ex) {
            throw ex.getSQLException();
        }
    }

    public int setBytes(long pos, byte[] bytes) throws SQLException {
        // The -1 is returned only if functionUnsupported returns normally.
        jdbcDatabaseMetaData.functionUnsupported("setBytes");
        return -1;
    }

    public int setBytes(long pos, byte[] bytes, int offset, int len) throws
        SQLException {
        jdbcDatabaseMetaData.functionUnsupported("setBytes");
        return -1;
    }

    public java.io.OutputStream setBinaryStream(long pos) throws SQLException {
        jdbcDatabaseMetaData.functionUnsupported("setBinaryStream");
        return null;
    }

    public void truncate(long len) throws SQLException {
        jdbcDatabaseMetaData.functionUnsupported("truncate");
    }

    public void free() throws SQLException {
        // Afterwards length() reports 0.
        m_Data = null;
        m_Length = 0;
    }

    public InputStream getBinaryStream(long pos, long length) throws SQLException {
        // Same 1-based rules and range check as getBytes, with length narrowed to int.
        return new ByteArrayInputStream(getBytes(pos, (int) length));
    }

    //private helper used by the position(...) methods
    private static int byteIndexOf(byte[] mydata, byte[] myPattern) throws
        SQLException {

        //unsuccessful search == -1
        int result = -1;
        //designates the first bytes to be checked in data
        int scratchPlace = 0;
        //designates the first bytes to be checked in pattern
        int patternPlace = 0;
        //the last byte in data array
        int end = mydata.length - 1;
        //the last byte in pattern array
        int patternEnd = myPattern.length - 1;
        try {
            try {
                //the byte to look for first
                byte fByte = myPattern[patternPlace];
                // Each pass finds the next occurrence of the pattern's first byte, then compares
                // the pattern from there.
                do{
                    boolean successFlag = false;
                    // A pattern longer than the searched data is reported as error 86039 rather
                    // than a -1 result.
                    if (patternEnd > end) {
                        throw new dbexcpException(86039,
                            new Object[] { "byte[] Pattern", "jdbcBlob",
                                "position(...)" });
                    }

                    //find the next byte in data that is the  byte in pattern
                    while ( (scratchPlace <= end) && (mydata[scratchPlace] != fByte)) {
                        scratchPlace++;
                    }
                    //the rest of the data is shorter than the pattern: not found
                    if (scratchPlace + patternEnd > end) {
                        break;
                    }
                    // Candidate match start, kept so a failed comparison can restart one byte
                    // after it.
                    result = scratchPlace;
                    // successFlag reflects only the latest comparison; the loop ends at the first
                    // mismatch or once every pattern byte has been compared.
                    do{
                        if (myPattern[patternPlace++] == mydata[scratchPlace++]) {
                            successFlag = true;
                        }
                        else {
                            successFlag = false;
                        }
                        // patternPlace past patternEnd means every pattern byte was compared, even
                        // if the last one failed.
                        if (patternPlace == patternEnd + 1) {
                            break;
                        }
                    }
                    while (successFlag);
                    // Data {1,1,2} with pattern {1,2}: the candidate at 0 fails on the second
                    // byte, the restart at 1 matches fully, and the result is 1.
                    if (successFlag) {
                        break;
                    }
                    else {
                        // Restarting one past the previous candidate, not past the mismatch,
                        // catches overlapping matches like the one at index 1 above.
                        scratchPlace = result + 1; //start at next byte after prev result
                        result = -1; //result needs to be reset to -1
                        patternPlace = 0;
                    }
                }
                while (true);
            }
            catch (ArrayIndexOutOfBoundsException aioobe) {
                //array index OOB: the pattern has run past the data
                throw new dbexcpException(86039,
                                          new Object[] { "byte[] pattern",
                                          "jdbcBlob", "position(...)" });
            }
        }
        catch (dbexcpException ex) {
            throw ex.getSQLException();
        }

        // Either -1 or the 0-based index of the first full match.
        return result;

    } //byteIndexOf()

} //end class jdbcBlob
