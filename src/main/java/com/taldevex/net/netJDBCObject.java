/*
 * Client side of a request and answer protocol over a pair of data streams: each proxy knows its
 * object's id on the server, and call() writes one request and reads its answer while holding the
 * connection's monitor. send() writes the object id, the method id, the signature when the id is
 * 0, and the arguments as one length-prefixed serialized array. handlePrimitiveResponse() reads
 * the ok flag and a length-prefixed serialized value, and rethrows that value when the flag is
 * false. netServer uses bytes(), write() and read() too, so both ends frame values the same way.
 */
package com.taldevex.net;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.jdbc.jdbcDatabaseMetaData;
import com.taldevex.jdbc.jdbcObject;

import java.io.*;
import java.sql.SQLException;

// Base of the network JDBC proxies. A request: object id, method id (0: a signature such as
// "getString( $int )" follows), the serialized argument array. The answer: a flag (true = value,
// false = SQLException) and the serialized value; a remote JDBC object comes back as its Integer id.
public class netJDBCObject extends jdbcObject
{
    protected netJDBCConnection m_cnx;
    protected DataOutputStream m_dos;
    protected DataInputStream m_dis;
    /**
     * Id of the matching object in the server's table; it goes first in every request.
     */
    protected int m_objectId;
    protected boolean m_closed;

    public netJDBCObject() {}

    netJDBCObject(netJDBCConnection cnx, DataOutputStream dos, DataInputStream dis, int objectId)
    {
        m_cnx = cnx; m_dos = dos; m_dis = dis; m_objectId = objectId;
    }

    public void setObjectId(int id) { m_objectId = id; }

    public void sendMethodRequest(netJDBCConnection cnx, DataOutputStream dos, String signature, Serializable[] args) throws SQLException
    {
        send(dos, 0, signature, args);
    }

    public void sendMethodRequestByID(netJDBCConnection cnx, DataOutputStream dos, int id, Serializable[] args) throws SQLException
    {
        send(dos, id, null, args);
    }

    private void send(DataOutputStream dos, int id, String signature, Serializable[] args) throws SQLException
    {
        try {
            dos.writeInt(m_objectId);
            dos.writeInt(id);
            // The server reads a UTF string only when the method id is 0, so this condition must
            // stay in step with it.
            if (id == 0) dos.writeUTF(signature);
            write(dos, bytes(args));
            dos.flush();
        } catch (IOException e) { throw netError(e); }
    }

    public Object handlePrimitiveResponse(DataInputStream dis) throws SQLException
    {
        try {
            boolean ok = dis.readBoolean();
            Object o = read(dis);
            // fillInStackTrace replaces the stack trace the received exception carried with the
            // caller's current one.
            if (!ok) throw (SQLException) ((SQLException) o).fillInStackTrace();
            return o;
        } catch (IOException | ClassNotFoundException e) { throw netError(e); }
    }

    public int handleJDBCObjectResponse(DataInputStream dis) throws SQLException
    {
        Object o = handlePrimitiveResponse(dis);
        return o == null ? 0 : (Integer) o;
    }

    public void close() throws SQLException { if (!isClosed()) call("close()"); m_closed = true; }
    public boolean isClosed() throws SQLException { return m_closed || m_cnx.isClosed(); }

    public void functionUnsupported(String name) throws SQLException { jdbcDatabaseMetaData.functionUnsupported(name); }

    // one request on this proxy's object and its answer
    protected Object call(String signature, Serializable... args) throws SQLException
    {
        // Sending and reading under one lock keeps a request and its answer together when threads
        // share the connection's streams; without it, one thread could read another's answer.
        synchronized (m_cnx.getMonitor()) {
            sendMethodRequest(m_cnx, m_dos, signature, args);
            return handlePrimitiveResponse(m_dis);
        }
    }

    static SQLException netError(Throwable e) { return new dbexcpException(87001, e.toString()).getSQLException(); }

    static byte[] bytes(Object o) throws IOException
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Closing the ObjectOutputStream first flushes its buffered data into b, so toByteArray
        // sees the whole object.
        try (ObjectOutputStream s = new ObjectOutputStream(b)) { s.writeObject(o); }
        return b.toByteArray();
    }

    static void write(DataOutputStream dos, byte[] b) throws IOException { dos.writeInt(b.length); dos.write(b); }

    static Object read(DataInputStream dis) throws IOException, ClassNotFoundException
    {
        // readFully waits until the whole length-prefixed block is in, since a single read may
        // return fewer bytes.
        byte[] b = new byte[dis.readInt()];
        dis.readFully(b);
        return new ObjectInputStream(new ByteArrayInputStream(b)).readObject();
    }
}
