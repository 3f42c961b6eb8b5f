package com.taldevex.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.sql.SQLException;
import org.junit.jupiter.api.Test;

class jdbcLobTest
{
    @Test
    void blobReadsAndSearches() throws Exception
    {
        jdbcBlob b = new jdbcBlob("abcabdabc".getBytes());
        assertEquals(9, b.length());
        assertArrayEquals("cab".getBytes(), b.getBytes(3, 3));
        assertEquals(4, b.position("abd".getBytes(), 1));
        assertEquals(7, b.position(new jdbcBlob("abc".getBytes()), 2));
        assertEquals(-1, b.position("acc".getBytes(), 1));
        assertEquals(-1, b.position("abx".getBytes(), 1));
        assertArrayEquals("abcabdabc".getBytes(), b.getBinaryStream().readAllBytes());
        assertArrayEquals("da".getBytes(), b.getBinaryStream(6, 2).readAllBytes());
        assertEquals(86040, assertThrows(SQLException.class, () -> b.getBytes(0, 1)).getErrorCode());
        assertEquals(86001, assertThrows(SQLException.class, () -> b.getBytes(8, 3)).getErrorCode());
    }

    @Test
    void clobReadsAndSearches() throws Exception
    {
        jdbcClob c = new jdbcClob("h\u00e9llo world");
        assertEquals(11, c.length());
        assertEquals(12, c.getBytesLength());
        assertEquals("llo", c.getSubString(3, 3));
        assertEquals(7, c.position("world", 2));
        assertEquals(-1, c.position("hello", 1));
        assertEquals("wor", new BufferedReader(c.getCharacterStream(7, 3)).readLine());
        assertEquals("h\u00e9llo world", new String(c.getUnicodeStream().readAllBytes(), "UTF8"));
        assertEquals(86040, assertThrows(SQLException.class, () -> c.getSubString(0, 1)).getErrorCode());
        assertEquals(86004, assertThrows(SQLException.class, () -> c.getSubString(10, 3)).getErrorCode());
        assertEquals(86041, assertThrows(SQLException.class, () -> new jdbcClob(new char[0])).getErrorCode());
    }
}
