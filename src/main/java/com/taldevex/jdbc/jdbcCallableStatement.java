/*
 * Implements the JDBC CallableStatement on top of the prepared-statement class, and reads OUT
 * values back from a result set rather than from bound parameters. For a call command,
 * executeQuery first binds a typed placeholder to each OUT parameter of the referenced routine. It
 * then runs the query through the superclass, stores the result set in m_rs and moves it to its
 * first row. registerOutParameter records a SQL type and scale per index in m_regOutParaTable.
 * Each index-based getter then either asks the jdbcResultSet for that index converted with the
 * recorded type and scale, or falls back to the ordinary result-set getter, so getters need
 * executeQuery to have run first. Name-based access, URL, array and ref access, and registration
 * with a type name all throw.
 */
package com.taldevex.jdbc;

import com.taldevex.call.callCommand;
import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defParameter;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;

public class jdbcCallableStatement extends jdbcPreparedStatement implements CallableStatement {

    /**
     * Result set of the last call-path executeQuery, left on its first row, from which every OUT
     * getter reads by parameter index. It stays null until such an execution, and validate turns
     * that null into an SQLException; executeQuery on other command types does not assign it.
     */
    private ResultSet m_rs = null;

    /**
     * Becomes true on the first successful registerOutParameter and is never cleared in this
     * class, so from then on executeBatch refuses every batch on this statement.
     */
    private boolean m_registerOutParams = false;

    /**
     * Maps an Integer parameter index to its RegisterOutParameter, and registering the same index
     * again replaces the earlier entry through put. Getters consult it to choose between
     * converting with the registered type and scale and using the plain result-set getter.
     */
    private collxnHashtable m_regOutParaTable = null;

    /**
     * Each constructor forwards its arguments to the superclass and then creates the registration
     * table, which registerOutParameter and the getters expect to be non-null.
     */
    public jdbcCallableStatement(jdbcConnection conn, int stmtNum, String sql) throws SQLException {
        super(conn, stmtNum, sql);
        m_regOutParaTable = new collxnHashtable(10);
    }

    /**
     * Same as above, with result-set type and concurrency passed through to the superclass.
     */
    public jdbcCallableStatement(jdbcConnection conn, int stmtNum, String sql, int rsType, int rsConcur) throws SQLException {
        super(conn, stmtNum, sql, rsType, rsConcur);
        m_regOutParaTable = new collxnHashtable(10);
    }

    /**
     * Same again, adding holdability; the table is still created after the superclass is set up.
     */
    public jdbcCallableStatement(jdbcConnection conn, int stmtNum, String sql, int rsType, int rsConcur, int rsHoldability) throws SQLException {
        super(conn, stmtNum, sql, rsType, rsConcur, rsHoldability);
        m_regOutParaTable = new collxnHashtable(10);
    }

    /*
     * Execute a Prepared Query.
     */
    public ResultSet executeQuery() throws SQLException {
        // Only command id 25 and CALL take the callable path. Any other command runs as a plain
        // prepared query, and its result is returned without being stored in m_rs, so the getters
        // keep seeing whatever m_rs held before.
        if((m_apiStatement.getCommandType().getCommandId() != 25) && (m_apiStatement.getCommandType().getCommandId() != callCommand.CALL)) {
            return super.executeQuery();
        }

        try {
            // Placeholders are bound only for CALL; command 25 goes straight to execution with
            // whatever parameters the caller has set.
            if(m_apiStatement.getCommandType().getCommandId() == callCommand.CALL) {
                // j is the 1-based position of the current parameter in the routine's declared
                // list. It is advanced before the mode test so that it counts IN parameters too:
                // for a list (IN a, OUT b, OUT c), a gets j 1 and is skipped, while b and c get 2
                // and 3 and receive placeholders.
                int j = 0;
                // Casting to callCommand is valid here because the command id was just checked
                // against CALL.
                collxnIEnumerator enu = ((callCommand)m_apiStatement.getCommandType()).getRoutine().getRefRoutine().getParameterList();
                while (enu.hasMoreElements()) {
                    j++;
                    defParameter param = (defParameter) enu.nextElement();
                    if (param.getParameterMode() == defParameter.OUT) {
                        // bind a placeholder value matching the parameter's data type
                        switch (param.getParameterDataType().getType()) {
                          case 2:
                          case 3:
                              setObject(j, new BigDecimal(0.0));
                              break;
                          case 5:
                              setObject(j, new Short((short) 0));
                              break;
                          case 4:
                              setObject(j, new Integer(0));
                              break;
                          case 9:
                              setObject(j, new Long(0L));
                              break;
                          case 7:
                              setObject(j, new Float(0.0F));
                              break;
                          case 6:
                          case 8:
                              setObject(j, new Double(0.0));
                              break;
                          // The three date and time cases bind the current clock time with an
                          // explicit java.sql.Types code, rather than a zero value.
                          case 91:
                              setObject(j, new Date(System.currentTimeMillis()), Types.DATE);
                              break;
                          case 92:
                              setObject(j, new Time(System.currentTimeMillis()), Types.TIME);
                              break;
                          case 93:
                              setObject(j, new Timestamp(System.currentTimeMillis()), Types.TIMESTAMP);
                              break;
                          // Any other data type is bound as SQL null, with the parameter's type
                          // code converted by getSQLType into the type passed to setNull.
                          default:
                              int nType = param.getParameterDataType().getType();
                              setNull(j, jdbcDatabaseMetaData.getSQLType(nType));
                              break;
                        }
                    }
                }
            }
           // The result is held as a jdbcResultSet because the OUT getters later call its
           // three-argument getObject with the registered type and scale.
           m_rs = (jdbcResultSet) super.executeQuery();
           // Positioning on the first row lets the getters read OUT values by index straight away,
           // without the caller calling next.
           m_rs.next();
        }
        catch (dbexcpException ex) { throw ex.getSQLException(); }
        return m_rs;

    }

    public int[] executeBatch() throws BatchUpdateException {
      // Once any OUT parameter is registered, the batch is refused with an empty update-count
      // array and nothing is sent to the superclass.
      if(m_registerOutParams) {
          throw new BatchUpdateException("OUT/INOUT Parameters are not allowed for executeBatch()",new int[0]);
      }
      return super.executeBatch();
    }

    /*
     * JDBC methods
     */
    public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
        try {
          // Registration is rejected unless the referenced routine reports this index as an OUT
          // parameter, and the exception carries the index as its only argument. The cast assumes
          // the statement's command is a callCommand.
          if(!((callCommand)m_apiStatement.getCommandType()).getRoutine().getRefRoutine().isOutParameter(parameterIndex)) {
            throw new dbexcpException(15060, new Object[]{new Integer(parameterIndex)});
          }
          m_regOutParaTable.put(new Integer(parameterIndex), new RegisterOutParameter(parameterIndex, sqlType));
          // The flag is reached only after a successful check, so a rejected index neither enters
          // the table nor blocks executeBatch.
          m_registerOutParams = true;
        }
        catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    /**
     * Same check as the two-argument form, but the scale is kept, so getters that convert through
     * the registered entry use it, for example when reading a BigDecimal.
     */
    public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
        try {
          if(!((callCommand)m_apiStatement.getCommandType()).getRoutine().getRefRoutine().isOutParameter(parameterIndex)) {
            throw new dbexcpException(15060, new Object[]{new Integer(parameterIndex)});
          }
          m_regOutParaTable.put(new Integer(parameterIndex), new RegisterOutParameter(parameterIndex, sqlType, scale));
          m_registerOutParams = true;
        }
        catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public boolean wasNull() throws SQLException {
        // Reports on the last column read from m_rs, whether by a getter here or by the caller
        // through the returned result set; there is no validate call, unlike the getters.
        return m_rs.wasNull();
    }

    /**
     * This is the pattern for most index getters: validate, look up a registration, and if one
     * exists fetch through getObject with the registered SQL type and scale, then cast to the
     * return class. Without a registration the matching ResultSet getter is called. The cast
     * expects the conversion to yield exactly that class.
     */
    public String getString(int parameterIndex) throws SQLException {
        validate();
        String lvalue = null;
        RegisterOutParameter regParam = null;
        if ((regParam = getRegisterOutParameter(parameterIndex)) != null) {
          lvalue = (String) ((jdbcResultSet) m_rs).getObject(parameterIndex, regParam.getType(),regParam.getScale());
        }
        else {
          lvalue = m_rs.getString(parameterIndex);
        }
        return lvalue;
    }

    /**
     * For primitive returns, a null from the registered conversion stands for SQL null and yields
     * the default, here false.
     */
    public boolean getBoolean(int parameterIndex) throws SQLException {
        validate();
        boolean lvalue = false;
        RegisterOutParameter regParam = null;
        if ((regParam = getRegisterOutParameter(parameterIndex)) != null) {
            Boolean internal = (Boolean) ((jdbcResultSet) m_rs).getObject(parameterIndex, regParam.getType(),regParam.getScale());
            if(internal == null) {
                return lvalue;
            }
            lvalue = internal.booleanValue();
        }
        else {
            lvalue = m_rs.getBoolean(parameterIndex);
        }
        return lvalue;
    }

    /**
     * Unlike most index getters, getByte ignores any registration and always uses the plain
     * result-set getter.
     */
    public byte getByte(int parameterIndex) throws SQLException {
        validate();
        return m_rs.getByte(parameterIndex);
    }

    /**
     * The registered path expects an Integer from the conversion and narrows it with shortValue;
     * SQL null gives 0.
     */
    public short getShort(int parameterIndex) throws SQLException {
        validate();
        short lvalue = 0;
        RegisterOutParameter regParam = null;
        if ((regParam = getRegisterOutParameter(parameterIndex)) != null) {
          Integer internal = (Integer) ((jdbcResultSet) m_rs).getObject(parameterIndex, regParam.getType(),regParam.getScale());
          if(internal == null) {
            return lvalue;
          }
          lvalue = internal.shortValue();
        }
        else {
            lvalue = m_rs.getShort(parameterIndex);
        }
        return lvalue;
    }

    public int getInt(int parameterIndex) throws SQLException {
        validate();
        int lvalue = 0;
        RegisterOutParameter regParam = null;
        if ((regParam = getRegisterOutParameter(parameterIndex)) != null) {
          Integer internal = (Integer) ((jdbcResultSet) m_rs).getObject(parameterIndex, regParam.getType(),regParam.getScale());
          if(internal == null) {
            return lvalue;
          }
          lvalue = internal.intValue();
        }
        else {
            lvalue = m_rs.getInt(parameterIndex);
        }
        return lvalue;
    }

    /**
     * Same shape as getInt, but the registered conversion must produce a Long.
     */
    public long getLong(int parameterIndex) throws SQLException {
        validate();
        long lvalue = 0L;
        RegisterOutParameter regParam = null;
        if ((regParam = getRegisterOutParameter(parameterIndex)) != null) {
          Long internal = (Long) ((jdbcResultSet) m_rs).getObject(parameterIndex, regParam.getType(),regParam.getScale());
          if(internal == null) {
            return lvalue;
          }
          lvalue = internal.longValue();
        }
        else {
            lvalue = m_rs.getLong(parameterIndex);
        }
        return lvalue;
    }

    /**
     * The registered conversion must produce a Float here; SQL null gives 0.
     */
    public float getFloat(int parameterIndex) throws SQLException {
        validate();
        float lvalue = 0;
        RegisterOutParameter regParam = null;
        if ((regParam = getRegisterOutParameter(parameterIndex)) != null) {
          Float internal = (Float) ((jdbcResultSet) m_rs).getObject(parameterIndex, regParam.getType(),regParam.getScale());
          if(internal == null) {
            return lvalue;
          }
          lvalue = internal.floatValue();
        }
        else {
            lvalue = m_rs.getFloat(parameterIndex);
        }
        return lvalue;
    }

    /**
     * The registered conversion must produce a Double here; SQL null gives 0.
     */
    public double getDouble(int parameterIndex) throws SQLException {
        validate();
        double lvalue = 0;
        RegisterOutParameter regParam = null;
        if ((regParam = getRegisterOutParameter(parameterIndex)) != null) {
          Double internal = (Double) ((jdbcResultSet) m_rs).getObject(parameterIndex, regParam.getType(),regParam.getScale());
          if(internal == null) {
            return lvalue;
          }
          lvalue = internal.doubleValue();
        }
        else {
            lvalue = m_rs.getDouble(parameterIndex);
        }
        return lvalue;
    }

    /**
     * When the index is registered, the scale argument is not used and the registered scale passed
     * to getObject decides the result; an unregistered index uses the caller's scale. Registering
     * scale 2 and calling getBigDecimal(1, 5) converts with 2.
     */
    public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
        validate();
        BigDecimal lvalue = null;
        RegisterOutParameter regParam = null;
        if ((regParam = getRegisterOutParameter(parameterIndex)) != null) {
            lvalue = (BigDecimal) ((jdbcResultSet) m_rs).getObject(parameterIndex, regParam.getType(),regParam.getScale());
        }
        else {
            lvalue = m_rs.getBigDecimal(parameterIndex, scale);
        }
        return lvalue;
    }

    /**
     * Getters that return references pass a null conversion result straight through, so SQL null
     * comes back as null rather than as a default value.
     */
    public byte[] getBytes(int parameterIndex) throws SQLException {
        validate();
        byte[] lvalue = null;
        RegisterOutParameter regParam = null;
        if ((regParam = getRegisterOutParameter(parameterIndex)) != null) {
          lvalue = (byte[]) ((jdbcResultSet) m_rs).getObject(parameterIndex, regParam.getType(),regParam.getScale());
        }
        else {
            lvalue = m_rs.getBytes(parameterIndex);
        }
        return lvalue;
    }

    /**
     * Date, Time and Timestamp follow the same registered-or-plain split, each casting the
     * converted object to its own class.
     */
    public Date getDate(int parameterIndex) throws SQLException {
        validate();
        Date lvalue = null;
        RegisterOutParameter regParam = null;
        if ((regParam = getRegisterOutParameter(parameterIndex)) != null) {
          lvalue = (Date) ((jdbcResultSet) m_rs).getObject(parameterIndex, regParam.getType(),regParam.getScale());
        }
        else {
            lvalue = m_rs.getDate(parameterIndex);
        }
        return lvalue;
    }

    public Time getTime(int parameterIndex) throws SQLException {
        validate();
        Time lvalue = null;
        RegisterOutParameter regParam = null;
        if ((regParam = getRegisterOutParameter(parameterIndex)) != null) {
          lvalue = (Time) ((jdbcResultSet) m_rs).getObject(parameterIndex, regParam.getType(),regParam.getScale());
        }
        else {
            lvalue = m_rs.getTime(parameterIndex);
        }
        return lvalue;
    }

    public Timestamp getTimestamp(int parameterIndex) throws SQLException {
        validate();
        Timestamp lvalue = null;
        RegisterOutParameter regParam = null;
        if ((regParam = getRegisterOutParameter(parameterIndex)) != null) {
          lvalue = (Timestamp) ((jdbcResultSet) m_rs).getObject(parameterIndex, regParam.getType(),regParam.getScale());
        }
        else {
            lvalue = m_rs.getTimestamp(parameterIndex);
        }
        return lvalue;
    }

    /**
     * Without a registration this returns whatever the result set's own getObject picks; with one,
     * the registered type steers the conversion.
     */
    public Object getObject(int parameterIndex) throws SQLException {
        validate();
        Object value = null;
        RegisterOutParameter regParam = null;
        if ((regParam = getRegisterOutParameter(parameterIndex)) != null) {
          value = ((jdbcResultSet) m_rs).getObject(parameterIndex, regParam.getType(),regParam.getScale());
        }
        else {
          value = m_rs.getObject(parameterIndex);
        }
        return value;
    }

    /**
     * Registration with a type name is refused outright; the 86010 errors here and below carry a
     * version string as their argument.
     */
    public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException {
        try {
         throw new dbexcpException(86010, new Object [] {"2.0"});
        }
        catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    /**
     * Array access by index is not provided and always throws.
     */
    public Array getArray(int parameterIndex) throws SQLException {
        try {
          throw new dbexcpException(86010, new Object [] {"2.0"});
        }
        catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    /**
     * Blob and Clob reads skip the registration table and come straight from m_rs after validate.
     */
    public Blob getBlob(int parameterIndex) throws SQLException {
        validate();
        return m_rs.getBlob(parameterIndex);
    }

    public Clob getClob(int parameterIndex) throws SQLException {
        validate();
        return m_rs.getClob(parameterIndex);
    }

    /**
     * Ref access by index always throws, like getArray.
     */
    public Ref getRef(int parameterIndex) throws SQLException {
        try {
          throw new dbexcpException(86010, new Object [] {"2.0"});
        }
        catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    /**
     * The one-argument form follows the registered-or-plain split, with no caller-supplied scale
     * at all.
     */
    public BigDecimal getBigDecimal(int parameterIndex)throws SQLException {
        validate();
        BigDecimal internal = null;
        RegisterOutParameter regParam = null;
        if ((regParam = getRegisterOutParameter(parameterIndex)) != null) {
            internal = (BigDecimal) ((jdbcResultSet) m_rs).getObject(parameterIndex, regParam.getType(),regParam.getScale());
        }
        else {
            internal = m_rs.getBigDecimal(parameterIndex);
        }
        return internal;
    }

    /**
     * The Calendar variants and the Map form of getObject bypass registrations entirely, so a
     * registered type or scale has no effect on them.
     */
    public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
        validate();
        return m_rs.getDate(parameterIndex, cal);
    }

    public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
        validate();
        return m_rs.getTime(parameterIndex, cal);
    }

    public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
        validate();
        return m_rs.getTimestamp(parameterIndex, cal);
    }

    public Object getObject(int parameterIndex, Map map) throws SQLException {
        validate();
        return m_rs.getObject(parameterIndex, map);
    }

    /**
     * Each name-based getter that follows throws at once with code 86009 and a label naming the
     * method, before touching m_rs or the table, so parameters can be read only by index.
     */
    public Array getArray(String s) throws SQLException {
      try {
         throw new dbexcpException(86009, "getArray(String)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public boolean getBoolean(String s) throws SQLException {
      try {
         throw new dbexcpException(86009, "getBoolean(String)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public byte getByte(String s) throws SQLException {
      try {
         throw new dbexcpException(86009, "getByte(String)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public byte[] getBytes(String s) throws SQLException {
      try {
         throw new dbexcpException(86009, "getBytes(String)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public Blob getBlob(String s) throws SQLException {
      try {
         throw new dbexcpException(86009, "getBlob(String)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public BigDecimal getBigDecimal(String s) throws SQLException {
      try {
         throw new dbexcpException(86009, "getBigDecimal(String)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public Clob getClob(String s) throws SQLException {
      try {
         throw new dbexcpException(86009, "getClob(String)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public Date getDate(String s) throws SQLException {
      try {
         throw new dbexcpException(86009, "getDate(String)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public Date getDate(String s, Calendar calendar) throws SQLException {
      try {
         throw new dbexcpException(86009, "getDate(String, Calender)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
   }

   public Object getObject(String s) throws SQLException {
      try {
         throw new dbexcpException(86009, "getObject(String)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
   }

   public double getDouble(String s) throws SQLException {
      try {
         throw new dbexcpException(86009, "getDouble(String)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
   }

   public float getFloat(String s) throws SQLException {
      try {
         throw new dbexcpException(86009, "getFloat(String)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
   }

   public int getInt(String s) throws SQLException {
      try {
         throw new dbexcpException(86009, "getInt(String)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

   public Object getObject(String s, Map map) throws SQLException {
      try {
         throw new dbexcpException(86009, "getObject(String, Map)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public long getLong(String s) throws SQLException {
      try {
         throw new dbexcpException(86009, "getLong(String)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public Ref getRef(String s) throws SQLException {
      try {
         throw new dbexcpException(86009, "getRef(String)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public Time getTime(String s) throws SQLException {
      try {
         throw new dbexcpException(86009, "getTime(String)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public short getShort(String s) throws SQLException {
      try {
         throw new dbexcpException(86009, "getShort(String)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public String getString(String s) throws SQLException {
      try {
         throw new dbexcpException(86009, "getString(String)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public Time getTime(String s, Calendar calendar) throws SQLException {
      try {
         throw new dbexcpException(86009, "getTime(String, Calender)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public Timestamp getTimestamp(String s) throws SQLException {
      try {
         throw new dbexcpException(86009, "getTimeStamp(String)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public Timestamp getTimestamp(String s, Calendar calendar) throws SQLException {
      try {
         throw new dbexcpException(86009, "getTimeStamp(String, Calender)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    /**
     * URL access is not provided in either index or name form.
     */
    public URL getURL(int parameterIndex) throws SQLException {
      try {
         throw new dbexcpException(86009, "getURL(int)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public URL getURL(String columnName) throws SQLException {
      try {
         throw new dbexcpException(86009, "getURL(String)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    /**
     * Registration by parameter name is refused in every form, with the same version-argument
     * error as registration with a type name.
     */
    public void registerOutParameter(String s, int sqlType) throws SQLException {
      try {
         throw new dbexcpException(86010, new Object [] {"3.0"});
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public void registerOutParameter(String s, int sqlType, int scale) throws SQLException {
      try {
         throw new dbexcpException(86010, new Object [] {"3.0"});
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public void registerOutParameter(String s, int sqlType, String typeName) throws SQLException {
      try {
         throw new dbexcpException(86010, new Object [] {"3.0"});
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    /**
     * Every name-based setter throws without binding anything. Some use the 86009 method-label
     * error and others the 86010 version error, so the code a caller receives depends on which
     * setter was called.
     */
    public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException {
      try {
         throw new dbexcpException(86010, new Object [] {"3.0"});
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }

    }

    public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException {
      try {
         throw new dbexcpException(86010, new Object [] {"3.0"});
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }

    }

    public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException {
      try {
         throw new dbexcpException(86010, new Object [] {"3.0"});
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }

    }

    public void setBoolean(String parameterName, boolean x) throws SQLException {
      try {
         throw new dbexcpException(86009, "setBoolean(String, boolean)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }

    }

    public void setByte(String parameterName, byte x) throws SQLException {
      try {
         throw new dbexcpException(86009, "setByte(String, byte)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public void setBytes(String parameterName, byte[] x) throws SQLException {
      try {
         throw new dbexcpException(86009, "setBytes(String, byte[])");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }

    }

    public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException {
      try {
         throw new dbexcpException(86010, new Object [] {"3.0"});
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }

    }

    public void setDate(String parameterName, Date x) throws SQLException {
      try {
         throw new dbexcpException(86010, new Object [] {"3.0"});
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public void setDate(String parameterName, Date x, Calendar calendar) throws SQLException {
      try {
         throw new dbexcpException(86010, new Object [] {"3.0"});
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public void setDouble(String parameterName, double x) throws SQLException {
      try {
         throw new dbexcpException(86009, "setDouble(String, double)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }

    }

    public void setFloat(String parameterName, float x) throws SQLException {
      try {
         throw new dbexcpException(86009, "setFloat(String, float)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }

    }

    public void setInt(String parameterName, int x) throws SQLException {
      try {
         throw new dbexcpException(86010, new Object [] {"3.0"});
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }

    }

    public void setLong(String parameterName, long x) throws SQLException {
      try {
         throw new dbexcpException(86010, new Object [] {"3.0"});
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }

    }

    public void setObject(String parameterName, Object x) throws SQLException {
      try {
         throw new dbexcpException(86009, "setObject(String, Object)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }

    }

    public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException {
      try {
         throw new dbexcpException(86009, "setNull(String, Object, int)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }

    }

    public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException {
      try {
         throw new dbexcpException(86009, "setNull(String, Object, int, int)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }

    }

    public void setNull(String parameterName, int sqlType) throws SQLException {
      try {
         throw new dbexcpException(86009, "setNull(String, int)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }

    }

    public void setNull(String parameterName, int sqlType, String typeName) throws SQLException {
      try {
         throw new dbexcpException(86009, "setNull(String, int, String)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }

    }

    public void setString(String parameterName, String x) throws SQLException {
      try {
         throw new dbexcpException(86009, "setString(String)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }

    }

    public void setShort(String parameterName, short x) throws SQLException {
      try {
         throw new dbexcpException(86009, "setShort(String, short)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }

    }

    public void setTime(String parameterName, Time x) throws SQLException {
      try {
         throw new dbexcpException(86009, "setTIme(String,Time)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }

    }

    public void setTime(String parameterName, Time x, Calendar calendar) throws SQLException {
      try {
         throw new dbexcpException(86009, "setTIme(String,Time,Calendar)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }

    }

    public void setTimestamp(String parameterName, Timestamp x) throws SQLException {
      try {
         throw new dbexcpException(86009, "setTIme(String,TImestamp)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }

    }

    public void setTimestamp(String parameterName, Timestamp x, Calendar calendar) throws SQLException {
      try {
         throw new dbexcpException(86009, "setTIme(String,TImestamp, Calendar)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }

    }
    
    /**
     * setURL throws for both the index and the name form.
     */
    public void setURL(int parameterIndex, URL url) throws SQLException {
      try {
         throw new dbexcpException(86009, "setURL(int, URL)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    public void setURL(String parameterName, URL url) throws SQLException {
      try {
         throw new dbexcpException(86009, "setURL(String, URL)");
      }
      catch (dbexcpException ex) { throw ex.getSQLException(); }
    }

    /**
     * Bound parameters are cleared before the superclass closes the statement, so the clearing
     * runs while the statement is still open.
     */
    public void close() throws SQLException {
        clearParameters();
        super.close();
    }

    /**
     * Turns each curly brace into a space and trims the ends, so "{call p(?)}" becomes "call
     * p(?)". Braces inside the text become spaces rather than being removed, and a null argument
     * throws NullPointerException.
     */
    public static String parse(String str) {
        return str.replace('{',' ').replace('}',' ').trim();
    }

    /*
     * Private methods
     */
    private void validate() throws SQLException {
        // m_rs is set only by the call-path executeQuery, so any getter called before that fails
        // here.
        if (m_rs == null) {
            throw new SQLException("Invalid ResultSet State");
        }
    }

    private RegisterOutParameter getRegisterOutParameter(int parameterIndex) {
      RegisterOutParameter rop = null;
      // A missing index, or any exception from the table lookup, yields null; the getters treat
      // that as unregistered and answer with the plain result-set getter.
      try { rop = (RegisterOutParameter) m_regOutParaTable.get(new Integer(parameterIndex)); }
      catch (Exception ex) {}
      return rop;
    }
}
