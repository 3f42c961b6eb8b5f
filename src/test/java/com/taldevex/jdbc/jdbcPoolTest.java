/*
 * Exercises the pooled data source against an embedded database. Each test creates its own
 * database, builds a data source from a naming Reference through the factory, and checks how
 * logical connection handles map onto physical connections. Closing a handle invalidates the
 * handle and its statements but returns the physical connection to the pool, up to the pool size;
 * connections beyond that are physically closed. Reuse still has to check the password, and
 * closing the last active connection has to leave the written data in the engine's script file.
 */
package com.taldevex.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class jdbcPoolTest
{
    /**
     * Shared by every test in the class, so each test uses its own database name to keep the tests
     * apart.
     */
    @TempDir static Path home;

    // creates database db (its first user ADMIN becomes its admin), then looks up its data source
    // the way an application server does: a Reference handed to the factory
    private static DataSource dataSource(String db, String poolSize) throws Exception
    {
        // Set before connecting so the embedded engine places the database files under the
        // temporary directory, where the checkpoint test later reads the script.
        System.setProperty("database.home", home.toString());
        DriverManager.getConnection("jdbc:pointbase:embedded:" + db + ",new", "ADMIN", "pw").close();
        Reference ref = new Reference("com.taldevex.jdbc.jdbcPooledDataSource",
            "com.taldevex.jdbc.jdbcPooledDataSourceFactory", null);
        // Name and value pairs, which the loop below reads two at a time; PoolSize is a parameter
        // so that tests can vary it.
        String[] a = { "Version", "1", "DatabaseName", db, "User", "ADMIN", "Password", "pw",
            "ServerName", "localhost", "PortNumber", "9092", "DbIni", "database.home=" + home, "PoolSize", poolSize };
        for (int i = 0; i < a.length; i += 2)
            ref.add(new StringRefAddr(a[i], a[i + 1]));
        return (DataSource) new jdbcPooledDataSourceFactory().getObjectInstance(ref, null, null, null);
    }

    /**
     * Unwraps a handle to its physical connection so that tests can compare identities.
     */
    private static jdbcConnection physical(Connection c) { return ((jdbcConnectionHandle) c).getPhysicalConnection(); }

    @Test
    void pooledConnectionsAreHandedOutAndReused() throws Exception
    {
        // With a pool size of 2 and both handles open, each handle gets its own physical
        // connection.
        DataSource ds = dataSource("POOLA", "2");
        Connection c1 = ds.getConnection(), c2 = ds.getConnection();
        assertNotSame(physical(c1), physical(c2));
        // Both connections reach the same database, so a table made on one is filled on the other
        // and read back on the first.
        c1.createStatement().executeUpdate("CREATE TABLE T (X INT)");
        c2.createStatement().executeUpdate("INSERT INTO T VALUES (7)");
        ResultSet rs = c1.createStatement().executeQuery("SELECT X FROM T");
        assertTrue(rs.next());
        assertEquals(7, rs.getInt(1));

        // A statement left open on the handle must fail once the handle is closed.
        Statement open = c2.createStatement();
        open.executeQuery("SELECT X FROM T");
        jdbcConnection p2 = physical(c2);
        c2.close();
        assertTrue(c2.isClosed());
        assertThrows(SQLException.class, c2::createStatement);
        assertEquals(86005, assertThrows(SQLException.class, () -> open.executeQuery("SELECT X FROM T")).getErrorCode());

        // a data source bound through its own Reference reaches the same pool
        DataSource bound = (DataSource) new jdbcPooledDataSourceFactory().getObjectInstance(
            ((Referenceable) ds).getReference(), null, null, null);
        // c1 still holds its physical connection, so p2, returned when c2 closed, is the only idle
        // one and c3 must receive it, still open.
        Connection c3 = bound.getConnection();
        assertSame(p2, physical(c3));
        assertFalse(p2.isClosed());
        rs = c3.createStatement().executeQuery("SELECT X FROM T");
        assertTrue(rs.next());
    }

    @Test
    void onlyPoolSizeConnectionsGoBackToThePool() throws Exception
    {
        // With a pool size of 1, only the first physical connection returned is kept once both
        // handles close; the second is closed.
        DataSource ds = dataSource("POOLB", "1");
        Connection c1 = ds.getConnection(), c2 = ds.getConnection();
        jdbcConnection p1 = physical(c1), p2 = physical(c2);
        c1.close();
        c2.close();
        assertFalse(p1.isClosed());
        assertTrue(p2.isClosed());
        // The kept connection is the one handed out next.
        assertSame(p1, physical(ds.getConnection()));
    }

    @Test
    void closingTheLastActiveConnectionCheckpoints() throws Exception
    {
        DataSource ds = dataSource("POOLD", "1");
        Connection c = ds.getConnection();
        c.createStatement().executeUpdate("CREATE TABLE T (X INT)");
        c.close();
        c = ds.getConnection();
        c.createStatement().executeUpdate("INSERT INTO T VALUES (42)");
        // This close leaves no active connection, and that is what the test expects to trigger the
        // checkpoint. The expected text below has no space before the parenthesis, matching how
        // the engine writes the row.
        c.close();
        // the engine's checkpoint writes the row into its script
        assertTrue(Files.readString(home.resolve("poold.script")).contains("INSERT INTO T VALUES(42)"));
    }

    @Test
    void wrongPasswordOnReusedConnectionIsRefused() throws Exception
    {
        DataSource ds = dataSource("POOLC", "2");
        Connection c = ds.getConnection();
        jdbcConnection p = physical(c);
        c.close();
        // A wrong password must be refused with SQLState 28000 even though an idle physical
        // connection for ADMIN is waiting.
        assertEquals("28000", assertThrows(SQLException.class, () -> ds.getConnection("ADMIN", "wrong")).getSQLState());
        Connection again = ds.getConnection("ADMIN", "pw");
        // The refusal did not discard p: the right password gets it back, and it still runs a
        // query.
        assertSame(p, physical(again));
        again.createStatement().executeQuery("VALUES 1").close();
    }
}
