/*
 * Checks savepoint rules: an unnamed savepoint has only an id and a named one only a name, and
 * each other getter fails with its own code. validate passes only for the value given at
 * construction, and only until invalidate is called.
 */
package com.taldevex.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.SQLException;
import org.junit.jupiter.api.Test;

class jdbcSavepointTest
{
    @Test
    void savepointRules() throws Exception
    {
        jdbcSavepoint unnamed = new jdbcSavepoint(3, 7), named = new jdbcSavepoint("sp", 7);
        assertEquals(3, unnamed.getSavepointId());
        assertEquals(86045, assertThrows(SQLException.class, unnamed::getSavepointName).getErrorCode());
        assertEquals("sp", named.getSavepointName());
        assertEquals(86044, assertThrows(SQLException.class, named::getSavepointId).getErrorCode());
        // Here 7 matches the second constructor argument, so no exception is thrown.
        named.validate(7);
        assertEquals(86046, assertThrows(SQLException.class, () -> named.validate(8)).getErrorCode());
        named.invalidate();
        SQLException e = assertThrows(SQLException.class, () -> named.validate(7));
        assertEquals(86046, e.getErrorCode());
        assertEquals("3B001", e.getSQLState());
    }
}
