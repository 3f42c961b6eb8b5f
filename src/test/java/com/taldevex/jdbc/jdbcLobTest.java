/*
 * Checks the in-memory binary and character large objects: one-based reads and substring
 * extraction, pattern search from a start position, whole and ranged streams, and copies made from
 * objects whose streams deliver data a few units at a time. It also checks the error codes raised
 * for positions out of range and for an empty character array.
 */
package com.taldevex.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FilterReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.SequenceInputStream;
import java.sql.SQLException;
import org.junit.jupiter.api.Test;

class jdbcLobTest
{
    @Test
    void blobReadsAndSearches() throws Exception
    {
        jdbcBlob b = new jdbcBlob("abcabdabc".getBytes());
        assertEquals(9, b.length());
        // Positions are one-based, so bytes 3 to 5 of "abcabdabc" give "cab".
        assertArrayEquals("cab".getBytes(), b.getBytes(3, 3));
        assertEquals(4, b.position("abd".getBytes(), 1));
        // Starting the search at 2 skips the match at 1 and finds the next "abc" at 7.
        assertEquals(7, b.position(new jdbcBlob("abc".getBytes()), 2));
        // Each miss fails at a different step: "acc" fails at its second byte and "abx" at its
        // third. "bcx" matches "bc" at 2 and again at 8, where the pattern would run past byte 9.
        assertEquals(-1, b.position("acc".getBytes(), 1));
        assertEquals(-1, b.position("abx".getBytes(), 1));
        assertEquals(-1, b.position("bcx".getBytes(), 1));
        assertArrayEquals("abcabdabc".getBytes(), b.getBinaryStream().readAllBytes());
        // Start 6 with length 2 covers bytes 6 and 7, which hold "da".
        assertArrayEquals("da".getBytes(), b.getBinaryStream(6, 2).readAllBytes());
        assertEquals(86040, assertThrows(SQLException.class, () -> b.getBytes(0, 1)).getErrorCode());
        // Three bytes starting at 8 would end at byte 10, past the length of 9.
        assertEquals(86001, assertThrows(SQLException.class, () -> b.getBytes(8, 3)).getErrorCode());
    }

    @Test
    void lobsCopyFromStreamsThatReadInPieces() throws Exception
    {
        // A SequenceInputStream read returns no more than its current stream holds, so "he" and
        // "llo" arrive in separate reads; a copy that stopped after one read would hold only "he".
        jdbcBlob b = new jdbcBlob("hello".getBytes()) {
            public InputStream getBinaryStream() {
                return new SequenceInputStream(new ByteArrayInputStream("he".getBytes()), new ByteArrayInputStream("llo".getBytes()));
            }
        };
        assertArrayEquals("hello".getBytes(), new jdbcBlob(b).getBytes(1, 5));
        jdbcClob c = new jdbcClob("hello") {
            public Reader getCharacterStream() throws SQLException {
                // Each read is capped at two characters, so "hello" arrives as "he", "ll" and "o",
                // and the copy has to keep reading until the end.
                return new FilterReader(super.getCharacterStream()) {
                    public int read(char[] buf, int off, int len) throws IOException { return super.read(buf, off, Math.min(len, 2)); }
                };
            }
        };
        assertEquals("hello", new jdbcClob(c).getSubString(1, 5));
    }

    @Test
    void clobReadsAndSearches() throws Exception
    {
        jdbcClob c = new jdbcClob("h\u00e9llo world");
        assertEquals(11, c.length());
        // The e-acute takes two bytes in UTF-8, the encoding used below to decode the Unicode
        // stream, so 11 characters become 12 bytes.
        assertEquals(12, c.getBytesLength());
        assertEquals("llo", c.getSubString(3, 3));
        assertEquals(7, c.position("world", 2));
        // The search is exact, and the e-acute is not "e", so "hello" is not found.
        assertEquals(-1, c.position("hello", 1));
        assertEquals("wor", new BufferedReader(c.getCharacterStream(7, 3)).readLine());
        assertEquals("h\u00e9llo world", new String(c.getUnicodeStream().readAllBytes(), "UTF8"));
        assertEquals(86040, assertThrows(SQLException.class, () -> c.getSubString(0, 1)).getErrorCode());
        // Three characters starting at 10 would end at 12, past the length of 11; this type
        // reports 86004 where the blob reported 86001.
        assertEquals(86004, assertThrows(SQLException.class, () -> c.getSubString(10, 3)).getErrorCode());
        // An empty char array is refused, while the empty String below is accepted and its streams
        // end at once.
        assertEquals(86041, assertThrows(SQLException.class, () -> new jdbcClob(new char[0])).getErrorCode());
        jdbcClob empty = new jdbcClob("");
        assertEquals(-1, empty.getCharacterStream().read());
        assertEquals(-1, empty.getAsciiStream().read());
    }
}
