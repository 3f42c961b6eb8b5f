/*
 * Starts the network server as a separate JVM process and drives it through the JDBC driver over a
 * network URL. The first test covers table creation, prepared inserts, result metadata, a stored
 * procedure with OUT parameters, duplicate-key errors and a batch that fails part way. The second
 * test fills a row set's private fields by reflection, writes it to an object stream and reads it
 * back into a fresh instance, comparing every row.
 */
package com.taldevex.net;

import com.taldevex.collxn.collxnVector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.*;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.sql.*;

import static org.junit.jupiter.api.Assertions.*;

class netServerTest
{
    @TempDir Path home;

    // as the README says: java -cp <classpath> -Dserver.port=N com.taldevex.net.netServer (here N = 0: a free port)
    @Test
    void clientsUseTheServersDatabase() throws Exception
    {
        // Uses the running JVM and class path so the server loads the same classes as the test.
        Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
            "-Ddatabase.home=" + home, "-Dserver.port=0", "com.taldevex.net.netServer").redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try {
            // Reads the first line of the server's standard output and uses the text after its
            // last space as the port in the URL.
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            String url = "jdbc:pointbase:server://127.0.0.1:" + line.substring(line.lastIndexOf(' ') + 1) + "/shop";
            // The ",new" suffix creates the shop database; the later connection without it reopens
            // the same database.
            try (Connection c = DriverManager.getConnection(url + ",new", "clerk", "pw")) {
                Statement s = c.createStatement();
                s.executeUpdate("CREATE TABLE item (id INT PRIMARY KEY, name VARCHAR(20), price DECIMAL(8,2))");
                PreparedStatement ps = c.prepareStatement("INSERT INTO item VALUES (?, ?, ?)");
                // Ids 1 to 3 get names n1 to n3 and prices 1.50 to 3.50.
                for (int i = 1; i <= 3; i++) {
                    ps.setInt(1, i); ps.setString(2, "n" + i); ps.setBigDecimal(3, new BigDecimal(i + ".50"));
                    assertEquals(1, ps.executeUpdate());
                }
                ResultSet rs = s.executeQuery("SELECT id, name, price FROM item ORDER BY id");
                ResultSetMetaData md = rs.getMetaData();
                assertEquals(3, md.getColumnCount());
                // The unquoted identifier comes back in upper case.
                assertEquals("NAME", md.getColumnName(2));
                assertEquals(Types.VARCHAR, md.getColumnType(2));
                assertTrue(rs.next());
                assertEquals(1, rs.getInt(1));
                assertEquals("n1", rs.getString("NAME"));
                // BigDecimal equality also compares scale, so the price must come back as 1.50,
                // not 1.5.
                assertEquals(new BigDecimal("1.50"), rs.getBigDecimal(3));
                rs.close();

                s.executeUpdate("CREATE PROCEDURE stats(IN lo INT, OUT n INT, OUT top VARCHAR(20)) READS SQL DATA BEGIN ATOMIC "
                    + "SELECT COUNT(*) INTO n FROM item WHERE id > lo; SELECT MAX(name) INTO top FROM item WHERE id > lo; END");
                CallableStatement cs = c.prepareCall("{call stats(?, ?, ?)}");
                assertInstanceOf(netJDBCCallableStatement.class, cs);
                // With lo = 1 the procedure sees ids 2 and 3, so n is 2 and top is the larger
                // name, n3.
                cs.setInt(1, 1);
                cs.registerOutParameter(2, Types.INTEGER);
                cs.registerOutParameter(3, Types.VARCHAR);
                cs.execute();
                assertEquals(2, cs.getInt(2));
                assertFalse(cs.wasNull());
                assertEquals("n3", cs.getString(3));
                assertThrows(BatchUpdateException.class, cs::executeBatch);      // OUT parameters refuse a batch

                // Id 1 already exists, so this insert breaks the primary key.
                SQLException e = assertThrows(SQLException.class, () -> s.executeUpdate("INSERT INTO item VALUES (1, 'dup', 0)"));
                assertEquals("23505", e.getSQLState());
                assertEquals(-104, e.getErrorCode());
                ps.setInt(1, 4); ps.setString(2, "n4"); ps.setNull(3, Types.DECIMAL); ps.addBatch();
                // Only the id changes; the name n4 and the null price stay set from the previous
                // entry, so this second entry repeats id 2 and fails.
                ps.setInt(1, 2); ps.addBatch();
                BatchUpdateException b = assertThrows(BatchUpdateException.class, ps::executeBatch);
                // The counts hold only the first entry's 1.
                assertArrayEquals(new int[] { 1 }, b.getUpdateCounts());
            }
            try (Connection c = DriverManager.getConnection(url, "clerk", "pw")) {
                // The fourth row added by the batch is still there after reconnecting, so the
                // count is 4 and n4 is the largest name.
                ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*), MAX(name) FROM item");
                assertTrue(rs.next());
                assertEquals(4, rs.getInt(1));
                assertEquals("n4", rs.getString(2));
            }
        } finally {
            // Stops the server process even when an assertion fails, so it does not outlive the
            // test.
            server.destroy();
        }
    }

    @Test
    void rowSetSurvivesWriteAndRead() throws Exception
    {
        // One value of each kind the row set must carry, plus null. The timestamp has nanoseconds
        // and the decimal a trailing zero, and both must survive because equality checks them.
        Object[] values = { null, "text", 7, true, new byte[] { 1, 2, 3 }, Timestamp.valueOf("2024-05-06 07:08:09.123456789"),
            Date.valueOf("2024-05-06"), new Time(3_600_000L), 2.5d, 1.5f, new BigDecimal("12.340"), 9L, (short) 3, (byte) 4 };
        collxnVector rows = new collxnVector(), updated = new collxnVector(), changed = new collxnVector();
        for (Object v : values) {
            collxnVector row = new collxnVector();
            row.addElement(v); row.addElement("k");
            // rows and updated share the same row vectors until two entries of updated are
            // replaced below.
            rows.addElement(row); updated.addElement(row);
        }
        changed.addElement("new"); changed.addElement(null);
        // Row 1 of updated becomes a changed row holding a new value and a null.
        updated.setElementAt(changed, 1);
        updated.setElementAt(null, values.length - 1);                    // a deleted row
        netJDBCNewRowSet out = new netJDBCNewRowSet();
        set(out, "m_Rows", rows); set(out, "m_UpdatedRows", updated); set(out, "m_TotalRows", values.length);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream flushes everything into bytes before they are read back.
        try (ObjectOutputStream oos = new ObjectOutputStream(bytes)) { out.writeRowSetObject(oos); }

        netJDBCNewRowSet in = new netJDBCNewRowSet();
        // Reading fills the instance it is called on and returns that instance.
        assertSame(in, in.readRowSetObject(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
        assertEquals(values.length, in.getTotalRows());
        assertArrayEquals(arrays(rows), arrays(in.getRows()));
        assertArrayEquals(arrays(updated), arrays(in.getUpdatedRows()));

        bytes.reset();
        try (ObjectOutputStream oos = new ObjectOutputStream(bytes)) { oos.writeInt(-1); }
        // A stream holding only -1 must yield null instead of the instance.
        assertNull(in.readRowSetObject(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
    }

    private static void set(Object o, String field, Object v) throws Exception
    {
        // getDeclaredField finds only fields declared on netJDBCNewRowSet itself, not inherited
        // ones.
        Field f = netJDBCNewRowSet.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(o, v);
    }

    private static Object[] arrays(collxnVector rows)
    {
        // Turns each row vector into an array, keeping null for deleted rows, so that
        // assertArrayEquals compares contents, including the byte array, element by element.
        return rows.stream().map(r -> r == null ? null : ((collxnVector) r).toArray()).toArray();
    }
}
