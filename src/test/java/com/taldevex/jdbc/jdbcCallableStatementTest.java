/*
 * Runs a stored procedure with IN, OUT and INOUT parameters on a new database in a temporary home
 * through the embedded driver. It reads each OUT value back with its Java type and then checks
 * that prepareCall also runs a plain query.
 */
package com.taldevex.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.sql.BatchUpdateException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class jdbcCallableStatementTest
{
    @TempDir static Path home;

    @Test
    void procedureReturnsOutAndInOutParameters() throws Exception
    {
        System.setProperty("database.home", home.toString());
        Connection c = DriverManager.getConnection("jdbc:pointbase:embedded:PROCS,new", "ADMIN", "pw");
        c.createStatement().executeUpdate("CREATE PROCEDURE P(IN A INT, OUT B INT, OUT D DECIMAL(10,3),"
            + " OUT V VARCHAR(20), OUT DT DATE, INOUT IO VARCHAR(20), OUT N VARCHAR(5))"
            + " BEGIN ATOMIC SET B = A * 2; SET D = CAST(A AS DECIMAL(10,3)) / 8; SET V = 'v' || A;"
            + " SET DT = DATE '2024-01-31'; SET IO = IO || '!'; SET N = NULL; END");
        CallableStatement cs = c.prepareCall("{call P(?, ?, ?, ?, ?, ?, ?)}");
        // Parameter 1 is declared IN, so registering it as OUT is refused with 15060, and the
        // statement stays usable for the steps after.
        assertEquals(15060, assertThrows(SQLException.class, () -> cs.registerOutParameter(1, Types.INTEGER)).getErrorCode());
        cs.setInt(1, 5);
        cs.registerOutParameter(2, Types.INTEGER);
        // The procedure yields 5 / 8 = 0.625. Scale 4 makes getBigDecimal return 0.6250, and
        // BigDecimal equality depends on scale, so the assertion also checks the scale.
        cs.registerOutParameter(3, Types.DECIMAL, 4);
        cs.registerOutParameter(4, Types.VARCHAR);
        cs.registerOutParameter(5, Types.DATE);
        cs.setString(6, "hi");
        cs.registerOutParameter(6, Types.VARCHAR);
        cs.registerOutParameter(7, Types.VARCHAR);
        cs.execute();
        // N is set to NULL, so getString returns null and wasNull is true; the next getter, on a
        // non-null value, turns wasNull back to false.
        assertNull(cs.getString(7));
        assertTrue(cs.wasNull());
        assertEquals(10, cs.getInt(2));
        assertFalse(cs.wasNull());
        assertEquals(new BigDecimal("0.6250"), cs.getBigDecimal(3));
        assertEquals("v5", cs.getString(4));
        assertEquals(Date.valueOf("2024-01-31"), cs.getDate(5));
        // The INOUT value goes in as hi and comes back with the ! appended by the procedure.
        assertEquals("hi!", cs.getString(6));
        assertEquals(5, cs.getInt(1));

        cs.addBatch();
        // The batch holds the call with its registered OUT parameters, and executing it throws
        // BatchUpdateException instead of returning counts.
        assertThrows(BatchUpdateException.class, cs::executeBatch);

        // a query that is not a CALL: its result starts before the first row
        c.createStatement().executeUpdate("CREATE TABLE Q (V INT)");
        c.createStatement().executeUpdate("INSERT INTO Q VALUES (1), (2)");
        ResultSet rs = c.prepareCall("SELECT V FROM Q ORDER BY V").executeQuery();
        assertTrue(rs.next());
        assertEquals(1, rs.getInt(1));
        c.close();
    }
}
