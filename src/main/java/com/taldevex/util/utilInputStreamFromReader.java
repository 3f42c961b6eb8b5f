/*
 * Adapts a Reader to an InputStream. When its byte buffer runs out, read pulls up to 1024
 * characters, encodes them through a writer into an in-memory buffer and then serves the resulting
 * bytes one at a time. close closes only the Reader.
 */
package com.taldevex.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

// InputStream of a Reader's characters encoded in a given charset, read on demand.
public class utilInputStreamFromReader extends InputStream
{
    private final Reader m_Reader;
    private final ByteArrayOutputStream m_Buf = new ByteArrayOutputStream();
    private final Writer m_Encoder;
    private final char[] m_Chars = new char[1024];
    private byte[] m_Bytes = new byte[0];
    private int m_Pos;

    public utilInputStreamFromReader(Reader reader, String encoding) throws UnsupportedEncodingException
    {
        m_Reader = reader;
        m_Encoder = new OutputStreamWriter(m_Buf, encoding);
    }

    public int read() throws IOException
    {
        // A loop, not a single test, because a chunk can yield no bytes, either from a
        // zero-character read or from characters the encoder holds back.
        while (m_Pos == m_Bytes.length)
        {
            int n = m_Reader.read(m_Chars);
            if (n < 0) return -1;
            m_Encoder.write(m_Chars, 0, n);
            // Without the flush, encoded bytes could stay inside the writer and m_Buf would be
            // empty.
            m_Encoder.flush();
            m_Bytes = m_Buf.toByteArray();
            m_Buf.reset();
            m_Pos = 0;
        }
        // The mask maps bytes to 0..255, so a data byte 0xFF is returned as 255 and not mistaken
        // for the end value -1.
        return m_Bytes[m_Pos++] & 0xFF;
    }

    public void close() throws IOException { m_Reader.close(); }
}
