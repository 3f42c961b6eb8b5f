/*
 * Exercises the embedded JDBC driver end to end against a temporary home shared by the whole
 * class. Each test opens its own database, with the database name and options placed after
 * embedded: in the URL, and ,new marks the first open. Together the tests check values, metadata,
 * update counts, cursors, savepoints, error codes and escape translation. open sets database.home
 * before connecting, code asserts an SQLException and returns its vendor code, and count reads the
 * single row of a COUNT(*) query.
 */
package com.taldevex.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

class jdbcDriverTest
{
    @TempDir static Path home;

    private static Connection open(String db) throws SQLException
    {
        // Set on every open because the driver takes the home from this system property, as the
        // properties test shows.
        System.setProperty("database.home", home.toString());
        return DriverManager.getConnection("jdbc:pointbase:embedded:" + db, "ADMIN", "pw");
    }

    private static int code(Executable e) { return assertThrows(SQLException.class, e).getErrorCode(); }

    private static int count(Statement s, String table) throws SQLException
    {
        ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM " + table);
        rs.next();
        return rs.getInt(1);
    }

    @Test
    void readmeExampleRunsAsWritten() throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Captures standard output so the printed row can be compared; the finally restores the
        // real stream even when a step fails.
        System.setOut(new PrintStream(out, true));
        try
        {
            String home = jdbcDriverTest.home.toString();
            // Here the home is passed as a URL option instead of the system property.
            Connection con = DriverManager.getConnection(
                "jdbc:pointbase:embedded:SAMPLE,new;database.home=" + home, "ADMIN", "secret");
            Statement st = con.createStatement();
            st.executeUpdate("CREATE TABLE CUSTOMER (ID INT PRIMARY KEY, NAME VARCHAR(40))");
            PreparedStatement ps = con.prepareStatement("INSERT INTO CUSTOMER VALUES (?, ?)");
            ps.setInt(1, 1);
            ps.setString(2, "Ann");
            ps.executeUpdate();
            ResultSet rs = st.executeQuery("SELECT ID, NAME FROM CUSTOMER");
            while (rs.next())
                System.out.println(rs.getInt("ID") + " " + rs.getString("NAME"));
            con.close();
        }
        finally
        {
            System.setOut(stdout);
        }
        // trim removes the line separator that println adds.
        assertEquals("1 Ann", out.toString().trim());
    }

    @Test
    void preparedRowReadsBackWithTypesValuesAndMetadata() throws Exception
    {
        Connection c = open("TYPES,new");
        c.createStatement().executeUpdate("CREATE TABLE T (ID INT NOT NULL PRIMARY KEY, AMOUNT DECIMAL(10,2),"
            + " NAME VARCHAR(20), BORN DATE, STAMP TIMESTAMP, NOTE VARCHAR(10), DATA BLOB, TEXT CLOB, OBJ OTHER)");
        byte[] bytes = new byte[10240];
        // The cast keeps the low 8 bits, so the pattern wraps; for example, i = 37 gives 259,
        // which is stored as 3.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7);
        char[] chars = new char[10240];
        Arrays.fill(chars, 'x');
        // Ten thousand x characters followed by end, 10243 in all, so a truncated value would fail
        // the comparison.
        String text = new String(chars) + "end";
        PreparedStatement ps = c.prepareStatement("INSERT INTO T VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
        ps.setInt(1, 1);
        ps.setBigDecimal(2, new BigDecimal("12.34"));
        ps.setString(3, "abc");
        ps.setDate(4, Date.valueOf("2024-02-29"));
        ps.setTimestamp(5, Timestamp.valueOf("2024-02-29 12:34:56.789"));
        ps.setNull(6, Types.VARCHAR);
        ps.setBytes(7, bytes);
        ps.setCharacterStream(8, new StringReader(text), text.length());
        ps.setObject(9, new java.util.ArrayList<>(Arrays.asList("a", "b")));
        assertEquals(1, ps.executeUpdate());

        ResultSet rs = c.createStatement().executeQuery("SELECT * FROM T");
        assertTrue(rs.next());
        assertEquals(1, rs.getObject(1));
        // The label amount is lower case, yet it finds column AMOUNT, so look-up by label ignores
        // case.
        assertEquals(new BigDecimal("12.34"), rs.getObject("amount"));
        assertEquals("abc", rs.getObject(3));
        assertEquals(Date.valueOf("2024-02-29"), rs.getObject(4));
        assertEquals(Timestamp.valueOf("2024-02-29 12:34:56.789"), rs.getObject(5));
        assertNull(rs.getObject(6));
        assertTrue(rs.wasNull());
        assertArrayEquals(bytes, (byte[]) rs.getObject(7));
        assertFalse(rs.wasNull());
        // Blob positions start at 1, so this reads all 10240 bytes.
        assertArrayEquals(bytes, rs.getBlob("DATA").getBytes(1, bytes.length));
        assertEquals(text, rs.getObject(8));
        assertEquals(text.length(), rs.getClob(8).length());
        assertEquals(Arrays.asList("a", "b"), rs.getObject(9));
        assertFalse(rs.next());

        // only java.* classes come back from an OTHER column
        PreparedStatement other = c.prepareStatement("INSERT INTO T (ID, OBJ) VALUES (2, ?)");
        other.setObject(1, new Local());
        other.executeUpdate();
        ResultSet local = c.createStatement().executeQuery("SELECT OBJ FROM T WHERE ID = 2");
        local.next();
        // A class local to the test, stored in OTHER, is refused on read with 86013, while the
        // ArrayList in row 1 came back equal.
        assertEquals(86013, code(() -> local.getObject(1)));

        // The metadata comes from rs, the first query's result, after its rows were read.
        ResultSetMetaData md = rs.getMetaData();
        String[] names = { "ID", "AMOUNT", "NAME", "BORN", "STAMP", "NOTE", "DATA", "TEXT" };
        // The BLOB column reports VARBINARY with class byte[], and the CLOB column reports
        // LONGVARCHAR with class String.
        int[] types = { Types.INTEGER, Types.DECIMAL, Types.VARCHAR, Types.DATE, Types.TIMESTAMP, Types.VARCHAR,
            Types.VARBINARY, Types.LONGVARCHAR };
        String[] classes = { "java.lang.Integer", "java.math.BigDecimal", "java.lang.String", "java.sql.Date",
            "java.sql.Timestamp", "java.lang.String", "byte[]", "java.lang.String" };
        assertEquals(9, md.getColumnCount());
        // The loop stops at 8, so OBJ, column 9, is counted but its type is not checked; only ID,
        // which is declared NOT NULL, reports columnNoNulls.
        for (int i = 1; i <= 8; i++)
        {
            assertEquals(names[i - 1], md.getColumnName(i));
            assertEquals(types[i - 1], md.getColumnType(i));
            assertEquals(classes[i - 1], md.getColumnClassName(i));
            assertEquals(i == 1 ? ResultSetMetaData.columnNoNulls : ResultSetMetaData.columnNullable, md.isNullable(i));
        }
        assertEquals(2, md.getScale(2));
        c.close();
    }

    static class Local implements java.io.Serializable { }

    @Test
    void updateCountGeneratedKeyAndFailingBatch() throws Exception
    {
        Connection c = open("COUNTS,new");
        Statement s = c.createStatement();
        // The identity starts at 5, so the first generated key is 5 and the next is 6.
        s.executeUpdate("CREATE TABLE K (ID INT GENERATED BY DEFAULT AS IDENTITY (START WITH 5) PRIMARY KEY, V INT)");
        assertEquals(1, s.executeUpdate("INSERT INTO K (V) VALUES (10)", Statement.RETURN_GENERATED_KEYS));
        ResultSet keys = s.getGeneratedKeys();
        assertTrue(keys.next());
        assertEquals(5, keys.getInt(1));
        s.executeUpdate("INSERT INTO K (V) VALUES (20)");
        // Both rows match, so the update count is 2.
        assertEquals(2, s.executeUpdate("UPDATE K SET V = V + 1"));

        s.addBatch("INSERT INTO K (V) VALUES (30)");
        s.addBatch("INSERT INTO K (V) VALUES (40)");
        s.addBatch("INSERT INTO NOPE VALUES (1)");
        s.addBatch("INSERT INTO K (V) VALUES (50)");
        BatchUpdateException e = assertThrows(BatchUpdateException.class, s::executeBatch);
        // The third statement names a missing table. The counts cover only the two inserts before
        // it, those rows stay, and the fourth insert never runs, so K holds 2 + 2 = 4 rows.
        assertArrayEquals(new int[] { 1, 1 }, e.getUpdateCounts());
        assertEquals(4, count(s, "K"));
        c.close();
    }

    @Test
    void cursorsScrollInBlocksAndForwardOnlyRefusesMovingBack() throws Exception
    {
        // fetch.blocksize=2 makes the five rows arrive in blocks of two. The finally clears the
        // system property of that name so later tests do not inherit the block size.
        Connection c = open("CURSOR,new;fetch.blocksize=2");
        try
        {
            Statement s = c.createStatement();
            s.executeUpdate("CREATE TABLE R (N INT)");
            for (int i = 1; i <= 5; i++) s.executeUpdate("INSERT INTO R VALUES (" + i + ")");
            ResultSet rs = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
                .executeQuery("SELECT N FROM R ORDER BY N");
            assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, rs.getType());
            assertTrue(rs.isBeforeFirst());
            assertTrue(rs.last());
            assertEquals(5, rs.getInt(1));
            assertEquals(5, rs.getRow());
            assertTrue(rs.previous());
            assertEquals(4, rs.getInt(1));
            // A negative position counts from the end, so -5 of 5 rows is row 1.
            assertTrue(rs.absolute(-5));
            assertTrue(rs.isFirst());
            // relative(2) moves two rows on from row 1 to row 3, whose value is 3.
            assertTrue(rs.relative(2));
            assertEquals(3, rs.getInt(1));
            // Row 6 of 5 leaves the cursor after the last row and returns false, and reading a
            // column there fails with 86008.
            assertFalse(rs.absolute(6));
            assertTrue(rs.isAfterLast());
            assertEquals(86008, code(() -> rs.getInt(1)));

            ResultSet fwd = s.executeQuery("SELECT N FROM R ORDER BY N");
            int sum = 0;
            while (fwd.next()) sum += fwd.getInt("n");
            assertEquals(15, sum);
            // A forward-only result refuses previous with 86011, and once closed it refuses next
            // with 86007.
            assertEquals(86011, code(fwd::previous));
            fwd.close();
            assertEquals(86007, code(fwd::next));
        }
        finally
        {
            System.clearProperty("fetch.blocksize");
            c.close();
        }
    }

    @Test
    void rollbackToSavepointUndoesOnlyWhatFollowedIt() throws Exception
    {
        Connection c = open("SAVE,new");
        Statement s = c.createStatement();
        s.executeUpdate("CREATE TABLE S (N INT)");
        c.setAutoCommit(false);
        s.executeUpdate("INSERT INTO S VALUES (1)");
        Savepoint a = c.setSavepoint("A");
        s.executeUpdate("INSERT INTO S VALUES (2)");
        Savepoint b = c.setSavepoint();
        s.executeUpdate("INSERT INTO S VALUES (3)");
        // Rolling back to A undoes rows 2 and 3 and keeps row 1. Savepoint b was set after A, so
        // it is gone too, and rolling back to it fails with 86046.
        c.rollback(a);
        assertEquals(1, count(s, "S"));
        assertEquals(86046, code(() -> c.rollback(b)));
        s.executeUpdate("INSERT INTO S VALUES (4)");
        c.releaseSavepoint(a);
        // Once released, A cannot be rolled back to.
        assertEquals(86046, code(() -> c.rollback(a)));
        c.commit();
        Savepoint d = c.setSavepoint();
        c.rollback();
        // rollback ends the transaction, so d no longer exists. Rows 1 and 4 were committed before
        // it, so the count is 2.
        assertEquals(86046, code(() -> c.releaseSavepoint(d)));
        assertEquals(2, count(s, "S"));
        c.close();
    }

    @Test
    void errorPathsCarryTheirCodes() throws Exception
    {
        Connection c = open("ERRORS,new");
        Statement s = c.createStatement();
        s.executeUpdate("CREATE TABLE E (N INT, M INT)");
        // executeQuery refuses a statement that returns no rows with 86034.
        assertEquals(86034, code(() -> s.executeQuery("UPDATE E SET N = 1")));
        assertTrue(s.execute("SELECT N FROM E"));
        // One SELECT has only one result, so getMoreResults is false and getResultSet is then
        // null.
        assertFalse(s.getMoreResults());
        assertNull(s.getResultSet());
        // executeUpdate refuses a query with 86006.
        assertEquals(86006, code(() -> s.executeUpdate("SELECT N FROM E")));
        PreparedStatement ps = c.prepareStatement("INSERT INTO E VALUES (?, ?)");
        // The insert has two parameters, so index 3 is refused with 86014.
        assertEquals(86014, code(() -> ps.setInt(3, 1)));
        ps.close();
        // A closed statement refuses to execute with 86005.
        assertEquals(86005, code(ps::executeUpdate));
        SQLException engine = assertThrows(SQLException.class, () -> s.executeQuery("SELECT * FROM NOPE"));
        assertEquals("42501", engine.getSQLState());
        // An engine error passes through with the engine's own SQLState and negative code, not a
        // driver code in the 86000 range.
        assertEquals(-5501, engine.getErrorCode());
        c.close();
        // A closed connection refuses createStatement with 86003.
        assertEquals(86003, code(c::createStatement));
    }

    @Test
    void escapesBecomeEngineSqlOutsideQuotes() throws Exception
    {
        Connection c = open("ESCAPES,new");
        // The {d x} inside quotes stays as written. Whitespace is collapsed before the comparison
        // because the translation may leave extra spaces where braces and fn were removed.
        String sql = c.nativeSQL("SELECT {d '2024-01-31'}, {ts '2024-01-31 10:00:00'}, {t '10:00:00'},"
            + " {fn ucase({fn lcase('{d x}')})} FROM {oj T LEFT OUTER JOIN U ON 1=1} WHERE N LIKE 'a!_%' {escape '!'}");
        assertEquals("SELECT DATE '2024-01-31', TIMESTAMP '2024-01-31 10:00:00', TIME '10:00:00', ucase( lcase('{d x}'))"
            + " FROM T LEFT OUTER JOIN U ON 1=1 WHERE N LIKE 'a!_%' ESCAPE '!'", sql.replaceAll("\\s+", " "));
        // The return marker ? = is dropped and the call becomes a plain CALL.
        assertEquals("CALL P(?)", c.nativeSQL("{? = call P(?)}"));
        // An escape keyword the driver does not know is left unchanged.
        assertEquals("{x}", c.nativeSQL("{x}"));
        c.close();
    }

    @Test
    void reopeningWithoutNewFindsTheData() throws Exception
    {
        Connection c = open("KEEP,new");
        c.createStatement().executeUpdate("CREATE TABLE D (V VARCHAR(10))");
        c.createStatement().executeUpdate("INSERT INTO D VALUES ('kept')");
        c.close();
        assertTrue(c.isClosed());
        // Reopening without ,new finds the table and its committed row from the first connection.
        Connection again = open("KEEP");
        ResultSet rs = again.createStatement().executeQuery("SELECT V FROM D");
        assertTrue(rs.next());
        assertEquals("kept", rs.getString(1));
        again.close();
    }
}
