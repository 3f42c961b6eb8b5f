/*
 * Holds a client-side row set that pulls blocks of rows from a remote result set over a
 * connection's data streams and can also move those rows through object streams. Construction
 * registers the object with the connection and fetches all column metadata. nextBlock then
 * replaces the original and updated row vectors while holding the connection's monitor.
 * readRowSetObject and writeRowSetObject share one format: a row count, then each original row as
 * a column count followed by type-tagged values, then for each updated row a deleted flag and,
 * unless it is deleted, that row's values in the same form.
 */
package com.taldevex.net;

import com.taldevex.collxn.collxnVector;
import com.taldevex.jdbc.jdbcILogReader;
import com.taldevex.jdbc.jdbcILogResultSet;
import com.taldevex.jdbc.jdbcINewRowSet;
import com.taldevex.jdbc.jdbcLogResultSet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

public class netJDBCNewRowSet extends netJDBCResultSet
       implements jdbcINewRowSet, jdbcILogReader {
   private DataOutputStream m_dos= null;
   private DataInputStream m_dis= null;
   private netJDBCConnection m_cnx= null;

   /**
    * Entries here and in m_UpdatedRows at the same index describe the same row; the write pass
    * reads exactly m_TotalRows entries from each.
    */
   private collxnVector m_Rows;
   private collxnVector m_UpdatedRows;
   private netJDBCResultSetMetaData[] m_rsmdArray;
   private netJDBCStatement  m_Stmt;
   private int m_MetaDataCount=0;
   private int  m_RowCount=0;
   private int  m_TotalRows=0;
   /**
    * Caps preallocated vector capacity; the default of 200 also sizes the empty vectors made by
    * the main constructor.
    */
   private int  m_FetchSize=200;

   /**
    * Leaves the connection and streams null, so this instance can be filled by readRowSetObject
    * but cannot issue server requests.
    */
   public netJDBCNewRowSet() throws SQLException {
   }

   public netJDBCNewRowSet(netJDBCConnection cnx, netJDBCStatement stmt, 
         DataOutputStream dos, DataInputStream dis, int objectId)
         throws SQLException{
      m_cnx = cnx;
      m_Stmt = stmt;
      m_dos = dos;
      m_dis = dis;
      // set the object Id
      setObjectId(objectId);
   
      // register with the connection
      cnx.putRSObject(this);

      // capture the metadata
      getAllMetaData();

      // These start empty and stay so until nextBlock or readRowSetObject replaces them.
      m_Rows = new collxnVector(m_FetchSize);
      m_UpdatedRows = new collxnVector(m_FetchSize);
   }

   public jdbcILogResultSet getLogResultSet(){
      return new jdbcLogResultSet(this);
   }

   public boolean nextBlock() throws SQLException {
      // Holding the connection monitor keeps this request and its 2N+1 responses together on the
      // shared streams, so another caller cannot interleave its messages.
      synchronized (m_cnx.getMonitor()) {
         sendMethodRequest(m_cnx, m_dos, "nextBlock()", null);

         // Responses arrive as the count, then N original rows, then N updated rows; reading them
         // in any other order would misalign every value that follows.
         m_TotalRows = ((Integer) handlePrimitiveResponse(m_dis)).intValue();

         // Each block replaces the previous one wholesale, so rows from earlier blocks are no
         // longer held.
         m_Rows = new collxnVector(m_TotalRows);
         m_UpdatedRows = new collxnVector(m_TotalRows);
         for (int i=0 ; i<m_TotalRows ; i++) {
            m_Rows.addElement(handlePrimitiveResponse(m_dis));
         }
         for (int i=0 ; i<m_TotalRows ; i++) {
            m_UpdatedRows.addElement(handlePrimitiveResponse(m_dis));
         }
      }
      // A count of zero signals that the server has no further rows.
      return m_TotalRows>0;
   }

   /**
    * Returns the internal vector itself, so changes made by the caller show up in a later
    * writeRowSetObject.
    */
   public collxnVector getRows(){
      return m_Rows;
   }

   public collxnVector getUpdatedRows(){
      return m_UpdatedRows;
   }

   public ResultSetMetaData[] getMetaDataArray(){
      return m_rsmdArray;
   }

   public int getMetaDataCount(){
      return m_MetaDataCount;
   }

   public int getFetchSize(){
      return m_FetchSize;
   }

   /**
    * After construction this only changes how much readRowSetObject preallocates.
    */
   public void setFetchSize(int fetchSize){
      m_FetchSize = fetchSize;
   }

   public int getTotalRows(){
      return m_TotalRows;
   }

   public jdbcINewRowSet readRowSetObject(ObjectInputStream ois) 
          throws SQLException,IOException,ClassNotFoundException {

      m_TotalRows = ois.readInt();
      // On a negative count the current vectors are kept and only m_TotalRows is overwritten.
      if(m_TotalRows < 0) {
         // a negative row count yields no row set
         return null;
      }else {
         // The declared count only bounds preallocation; vectors grow as rows are added, so an
         // oversized count cannot force a large allocation up front.
         m_Rows = new collxnVector(initialCapacity(m_TotalRows));
         m_UpdatedRows = new collxnVector(initialCapacity(m_TotalRows));
      }

      for (int i = 0; i < m_TotalRows; i++) {
         int columnCount = readColumnCount(ois);
         collxnVector nextRow = new collxnVector(initialCapacity(columnCount));
         readColumnValues(ois, nextRow, columnCount);
         m_Rows.addElement(nextRow);
      }

      for (int i = 0; i < m_TotalRows; i++) {
         boolean isDeletedRow = ois.readBoolean();
         if(isDeletedRow) {
            // A null entry keeps indices aligned with m_Rows and marks the row as deleted,
            // matching the null check in writeRowSetObject.
            m_UpdatedRows.addElement(null);
         }else {
            int columnCount = readColumnCount(ois);
            collxnVector nextRow = new collxnVector(initialCapacity(columnCount));
            readColumnValues(ois, nextRow, columnCount);
            m_UpdatedRows.addElement(nextRow);
         }
      }

      return this;
   }

   private int initialCapacity(int count) {
      // Example with a fetch size of 200: a count of 5000 gives 200 and a count of 3 gives 3. A
      // count of 0, or a fetch size of 0 or less, gives 1.
      return Math.max(1, Math.min(count, m_FetchSize));
   }

   private int readColumnCount(ObjectInputStream ois) throws IOException {
      int columnCount = ois.readInt();
      if (columnCount < 0) {
         throw new IOException(
               "jdbcNewRowSet.readObject(), Invalid column count: " + columnCount);
      }
      return columnCount;
   }

   private byte[] readBinary(ObjectInputStream ois, int length) throws IOException {
      if (length < 0) {
         throw new IOException(
               "jdbcNewRowSet.readObject(), Invalid binary length: " + length);
      }
      // Reads in chunks of at most 8192 bytes so that a large declared length allocates only as
      // data actually arrives. For example, 20000 bytes is read as 8192, 8192 and 3616. A length
      // of 0 skips the loop and returns an empty array.
      ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(length, 8192));
      byte[] chunk = new byte[Math.min(length, 8192)];
      int remaining = length;
      while (remaining > 0) {
         int n = Math.min(remaining, chunk.length);
         ois.readFully(chunk, 0, n);
         bos.write(chunk, 0, n);
         remaining -= n;
      }
      return bos.toByteArray();
   }

   // reads as many tagged values as the vector's capacity
   private void readColumnValues(ObjectInputStream ois, collxnVector secondary) 
      throws SQLException,IOException,ClassNotFoundException {
      readColumnValues(ois, secondary, secondary.capacity());
   }

   private void readColumnValues(ObjectInputStream ois, collxnVector secondary,
      int columnCount) throws SQLException,IOException,ClassNotFoundException {

      // Each value is an int tag followed by its payload; the tags mirror those written by
      // writeColumnValues.
      for (int j=0 ; j< columnCount  ; j++) {
         int type = ois.readInt();
         switch (type) {
         case -10:
            secondary.addElement(null);
            break;

         case 1:
            String st = ois.readUTF();
            secondary.addElement(st);
            break;

         case 7:
            // Timestamps travel as their toString text, so Timestamp.valueOf restores the
            // nanoseconds too.
            Timestamp ts = Timestamp.valueOf(ois.readUTF());
            secondary.addElement(ts);
            break;

         case 8:
            long dat = ois.readLong();
            // Date and Time travel as epoch milliseconds, written with getTime.
            Date dt = new Date(dat);
            secondary.addElement(dt);
            break;

         case 9:
            long tml = ois.readLong();
            Time td = new Time(tml);
            secondary.addElement(td);
            break;

         case 3:
            int iVal = ois.readInt();
            Integer intVal = new Integer(iVal);
            secondary.addElement(intVal);
            break;

         case 14:
            short sVal = ois.readShort();
            Short shortVal = new Short(sVal);
            secondary.addElement(shortVal);
            break;

         case 4:
            boolean bol  = ois.readBoolean();
            Boolean b = new Boolean(bol);
            secondary.addElement(b);
            break;

         case 15:
            byte bVal = ois.readByte();
            Byte byteVal = new Byte(bVal);
            secondary.addElement(byteVal);
            break;

         case 13:
            long l = ois.readLong();
            Long longVal = new Long(l);
            secondary.addElement(longVal);
            break;

         case 11:
            float fl = ois.readFloat();
            Float floatVal = new Float(fl);
            secondary.addElement(floatVal);
            break;

         case 10:
            double dbl = ois.readDouble();
            Double doubleVal = new Double(dbl);
            secondary.addElement(doubleVal);
            break;

         case 12:
            // Parsing the decimal's string form keeps both its scale and its unscaled value.
            BigDecimal bg = new BigDecimal(ois.readUTF());
            secondary.addElement(bg);
            break;

         case 5:
            int length = ois.readInt();
            byte dataBinary[] = readBinary(ois, length);
            secondary.addElement(dataBinary);
            break;

         // An unknown tag aborts the read partway through a row, leaving the stream positioned
         // after the tag.
         default: 
               throw new IOException(
                     "jdbcNewRowSet.readObject(), Unrecognized object type: " + 
                     type);
         }
      }
   }

   public void writeRowSetObject(ObjectOutputStream oos) throws IOException {

      // Writes m_TotalRows entries from each vector, so both vectors must hold at least that many,
      // in matching order.
      oos.writeInt(m_TotalRows);

      for (int i = 0; i < m_TotalRows; i++) {
         collxnVector nextRow = (collxnVector) m_Rows.elementAt(i);
         writeColumnValues(oos, nextRow);
      }

      for (int i = 0; i < m_TotalRows; i++) {
         collxnVector nextRow = (collxnVector) m_UpdatedRows.elementAt(i);
         if(nextRow == null) {
            oos.writeBoolean(true);
         }else {
            oos.writeBoolean(false);
            writeColumnValues(oos, nextRow);
         }
      }
   }

   private void writeColumnValues(ObjectOutputStream oos, collxnVector secondary) 
      throws IOException  {

      // Uses the row's actual size, which readRowSetObject reads back through readColumnCount.
      int columnCount = secondary.size();

      oos.writeInt(columnCount);

      for (int j = 0; j < columnCount; j++) {

         Object o = secondary.elementAt(j);

         if (o == null) {
            oos.writeInt(-10);
            continue;
         }

         if (o instanceof java.lang.String) {
            oos.writeInt(1);
            // writeUTF rejects strings whose modified UTF-8 encoding exceeds 65535 bytes by
            // throwing UTFDataFormatException.
            oos.writeUTF((String) o);
         } else if (o instanceof java.lang.Integer) {
            oos.writeInt(3);
            oos.writeInt(((Integer) o).intValue());
         } else if (o instanceof java.lang.Boolean) {
            oos.writeInt(4);
            oos.writeBoolean(((Boolean) o).booleanValue());
         } else if (o instanceof java.lang.Double) {
            oos.writeInt(10);
            oos.writeDouble(((Double) o).doubleValue());
         } else if (o instanceof java.lang.Float) {
            oos.writeInt(11);
            oos.writeFloat(((Float) o).floatValue());
         } else if (o instanceof java.math.BigDecimal) {
            oos.writeInt(12);
            oos.writeUTF(((BigDecimal) o).toString());
         } else if (o instanceof java.lang.Long) {
            oos.writeInt(13);
            oos.writeLong(((Long) o).longValue());
         } else if (o instanceof java.lang.Short) {
            oos.writeInt(14);
            oos.writeShort(((Short) o).shortValue());
         } else if (o instanceof java.lang.Byte) {
            oos.writeInt(15);
            oos.writeByte(((Byte) o).byteValue());
         } else if (o instanceof java.sql.Timestamp) {
            oos.writeInt(7);
            oos.writeUTF(((Timestamp) o).toString());
         } else if (o instanceof java.sql.Date) {
            oos.writeInt(8);
            oos.writeLong(((Date) o).getTime());
         } else if (o instanceof java.sql.Time) {
            oos.writeInt(9);
            oos.writeLong(((Time) o).getTime());
         } else if (o instanceof byte[]) {
            oos.writeInt(5);
            // The length goes ahead of the bytes so that readBinary knows how many bytes to
            // consume.
            oos.writeInt(((byte[])o).length);
            oos.write((byte[])o);
         }else {
            // Values earlier in this row have already been written when this throws, so the stream
            // ends mid-row.
            throw new IOException(
                    "netJDBCNewRowSet.writeObject(), Unrecognized object type: " + 
                    o.getClass().getName());
         }
      }
      // Flushes after every row, including every updated row.
      oos.flush();
   }
   
   public ResultSetMetaData[] getAllMetaData() throws SQLException {

      // The array is cached after the first call; a count of zero still yields a non-null empty
      // array, so the server is not asked again.
      if (m_rsmdArray == null) {
         synchronized (m_cnx.getMonitor()) {
            sendMethodRequest(m_cnx, m_dos, "getMetaDataCount()", null);
            m_MetaDataCount = ((Integer) handlePrimitiveResponse(m_dis)).intValue();
            m_rsmdArray = new netJDBCResultSetMetaData[m_MetaDataCount];
            for (int i=0 ; i<m_MetaDataCount ; i++) {
               Serializable[] params = new Serializable[1];
               params[0] = new Integer(i);
               // Each column needs its own request, whose response carries the object id that the
               // metadata proxy uses for later calls.
               sendMethodRequest(m_cnx, m_dos, "getMetaDataAt( $int )", params);
               int metaDataId = handleJDBCObjectResponse(m_dis);
               m_rsmdArray[i] = new netJDBCResultSetMetaData(m_cnx, m_dos, m_dis, metaDataId);
            }
         }
      }
      return m_rsmdArray;
   }
}
