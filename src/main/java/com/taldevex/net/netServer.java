/*
 * Each socket's netServer has its own object table, so ids are private to one client. run() reads
 * requests in a loop (object id, method id, signature or BY_ID entry, argument array), passes them
 * to answer(), and writes back the ok flag with the serialized result or error. answer() resolves
 * the signature to a method on the stored object, invokes it, and registers any JDBC Wrapper
 * result under a new id.
 */
package com.taldevex.net;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.jdbc.jdbcConnection;
import com.taldevex.session.sessionManager;

import java.io.*;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.*;
import java.util.HashMap;
import java.util.Map;
import javax.sql.rowset.serial.SerialBlob;
import javax.sql.rowset.serial.SerialClob;

// The database server: java com.taldevex.net.netServer listens on server.port (default 9092) and serves
// each client socket on its own thread from one embedded connection. Each request names an object the
// client holds (0 opens the connection) and a method; the answer is the method's result or its error.
public class netServer implements Runnable
{
    // the CallableStatement methods netJDBCCallableStatement sends by id 141-167
    private static final String[] BY_ID = { "registerOutParameter( $int, $int )", "registerOutParameter( $int, $int, $int )",
        "wasNull()", "getString( $int )", "getBoolean( $int )", "getByte( $int )", "getShort( $int )", "getInt( $int )",
        "getLong( $int )", "getFloat( $int )", "getDouble( $int )", "getBigDecimal( $int, $int )", "getBigDecimal( $int )",
        "getBytes( $int )", "getDate( $int )", "getTime( $int )", "getTimestamp( $int )", "getObject( $int )",
        "registerOutParameter( $int, $int, String )", "executeBatch()", "getArray( $int )", "getBlob( $int )",
        "getClob( $int )", "getRef( $int )", "getDate( $int, Calendar )", "getTime( $int, Calendar )", "getTimestamp( $int, Calendar )" };
    /**
     * Signature tokens with a $ prefix stand for primitive parameter types, so "$int" finds
     * setInt(int, int) rather than a method taking Integer.
     */
    private static final Map<String, Class<?>> PRIMITIVES = Map.of("$int", int.class, "$long", long.class, "$boolean", boolean.class,
        "$short", short.class, "$byte", byte.class, "$float", float.class, "$double", double.class);
    /**
     * Tried in order with each type name; the empty prefix comes first so that full names and
     * array names such as "[B" resolve, and "Date" becomes java.sql.Date before java.util. is
     * reached.
     */
    private static final String[] PACKAGES = { "", "java.lang.", "java.sql.", "java.math.", "java.util.", "java.io." };

    private final Socket m_sock;
    private final Map<Integer, Object> m_objects = new HashMap<>();
    /**
     * Last id handed out; ids start at 1 and are not reused within one client.
     */
    private int m_nextId;

    public static void main(String[] args) throws IOException
    {
        System.out.println("netServer listening on port " + start(dbgaProperties.getPropertiesServerPort()));
    }

    // listens on the port (0: any free one) and returns the port bound
    public static int start(int port) throws IOException
    {
        sessionManager.getSessionManager().setServerFlag(true);
        ServerSocket ss = new ServerSocket(port);
        new Thread(() -> {
            // An IOException from accept ends the accept loop quietly; threads already serving
            // clients keep running.
            try { while (true) new Thread(new netServer(ss.accept())).start(); } catch (IOException e) { }
        }, "netServer").start();
        return ss.getLocalPort();
    }

    private netServer(Socket s) { m_sock = s; }

    public void run()
    {
        try (Socket s = m_sock) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            while (true) {
                int id = in.readInt(), method = in.readInt();
                String sig = method == 0 ? in.readUTF() : null;
                Object[] args = (Object[]) netJDBCObject.read(in);
                byte[] r;
                boolean ok = true;
                // A method id other than 0 picks from BY_ID: 144 gives BY_ID[3], "getString( $int
                // )".
                try { r = netJDBCObject.bytes(answer(id, method == 0 ? sig : BY_ID[method - 141], args)); }
                catch (Throwable e) { ok = false; r = netJDBCObject.bytes(error(e)); }
                // An error answer has ok set to false, and the client's handlePrimitiveResponse
                // rethrows it.
                out.writeBoolean(ok);
                netJDBCObject.write(out, r);
                out.flush();
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            // Id 1 is the first id register() hands out, so when the client's first request opened
            // the connection, this closes it once the client leaves.
            if (m_objects.get(1) instanceof Connection c) try { c.close(); } catch (SQLException e) { }
        }
    }

    private Object answer(int id, String sig, Object[] a) throws Exception
    {
        // Id 0 opens a new embedded connection from the first four arguments and answers with its
        // new id.
        if (id == 0) return register(new jdbcConnection((String) a[0], (Boolean) a[1], (String) a[2], (String) a[3]));
        Object o = m_objects.get(id);
        int p = sig.indexOf('(');
        String list = sig.substring(p + 1, sig.lastIndexOf(')')).trim();
        // "setNull( $int, $int, String )" gives the name setNull and the types $int, $int and
        // String, which resolve to int, int and java.lang.String.
        String[] ts = list.isEmpty() ? new String[0] : list.split("\\s*,\\s*");
        Class<?>[] cs = new Class<?>[ts.length];
        for (int i = 0; i < ts.length; i++) {
            cs[i] = type(ts[i]);
            // Stream arguments arrive as byte[] or String and are rewrapped when the parameter
            // type asks for a stream.
            if (a[i] instanceof byte[] b && cs[i] == InputStream.class) a[i] = new ByteArrayInputStream(b);
            if (a[i] instanceof String t && cs[i] == Reader.class) a[i] = new StringReader(t);
        }
        // An unknown id leaves o null, and the NullPointerException here goes back to the client
        // as an error answer.
        Method m = o.getClass().getMethod(sig.substring(0, p).trim(), cs);
        m.setAccessible(true);
        Object r = m.invoke(o, a);
        // The id is dropped only after close() returns; a close that throws leaves it registered.
        if (sig.startsWith("close(")) m_objects.remove(id);
        if (r instanceof Blob b) return new SerialBlob(b);
        if (r instanceof Clob c) return new SerialClob(c);
        if (r instanceof InputStream s) return s.readAllBytes();
        if (r instanceof Reader d) { StringWriter w = new StringWriter(); d.transferTo(w); return w.toString(); }
        // Statements, result sets and metadata are JDBC Wrappers, so they stay here and the client
        // gets only their new id.
        return r instanceof Wrapper ? register(r) : r;
    }

    private Integer register(Object o) { m_objects.put(++m_nextId, o); return m_nextId; }

    private static Class<?> type(String t) throws ClassNotFoundException
    {
        if (PRIMITIVES.containsKey(t)) return PRIMITIVES.get(t);
        for (String p : PACKAGES) try { return Class.forName(p + t); } catch (ClassNotFoundException e) { }
        throw new ClassNotFoundException(t);
    }

    // a plain copy of the error (message, SQLState, code; update counts of a batch) for the client
    private static SQLException error(Throwable e)
    {
        if (e instanceof InvocationTargetException) e = e.getCause();
        if (e instanceof NoSuchMethodException || e instanceof ClassNotFoundException) e = new dbexcpException(86009, e.getMessage()).getSQLException();
        if (!(e instanceof SQLException)) e = netJDBCObject.netError(e);
        SQLException s = (SQLException) e;
        // A plain copy without cause or subclass needs only java.sql classes to deserialize; a
        // BatchUpdateException keeps its update counts.
        return s instanceof BatchUpdateException b ? new BatchUpdateException(s.getMessage(), s.getSQLState(), s.getErrorCode(), b.getUpdateCounts(), null)
                                                   : new SQLException(s.getMessage(), s.getSQLState(), s.getErrorCode());
    }
}
