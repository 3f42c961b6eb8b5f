/*
 * Builds errors from a message code looked up in a resource bundle, or wraps an error the engine
 * raised, and hands either out as a SQLException.
 */
package com.taldevex.dbexcp;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

// An error by message code; getSQLException() turns it into the SQLException the JDBC surface throws.
// Each entry of dbexcpMessages.properties reads "SQLSTATE text" with MessageFormat inserts {0}, {1}...
public class dbexcpException extends Exception
{
    private final int m_Code;
    private final SQLException m_Engine;

    public dbexcpException(int code) { this(code, new Object[0]); }

    public dbexcpException(int code, String insert) { this(code, new Object[] { insert }); }

    public dbexcpException(int code, Object[] inserts)
    {
        super(text(code, inserts));
        m_Code = code; m_Engine = null;
    }

    public dbexcpException(SQLException engineError)
    {
        super(engineError.getMessage(), engineError);
        // The code is the engine error's vendor code, and getSQLException later returns that same
        // engine exception unchanged.
        m_Code = engineError.getErrorCode(); m_Engine = engineError;
    }

    public int getErrorCode() { return m_Code; }

    public SQLException getSQLException()
    {
        if (m_Engine != null) return m_Engine;
        // The SQLSTATE is the first five characters of the entry; a code with no entry, say 123,
        // gives state HY000 and the message Error 123.
        SQLException e = new SQLException(getMessage(), entry(m_Code).substring(0, 5), m_Code);
        e.initCause(this);
        return e;
    }

    private static String entry(int code)
    {
        try { return ResourceBundle.getBundle("com.taldevex.dbexcp.dbexcpMessages").getString(Integer.toString(code)); }
        catch (MissingResourceException e) { return "HY000 Error " + code + "."; }
    }

    private static String text(int code, Object[] inserts)
    {
        String msg = entry(code).substring(6);
        // MessageFormat runs only when the text has a placeholder, since it would otherwise treat
        // apostrophes in plain messages as quoting.
        return (msg.contains("{") ? MessageFormat.format(msg, inserts) : msg);
    }
}
