package com.taldevex.database;

import com.taldevex.dbexcp.dbexcpException;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

/**
* Creates and manages a system lock.
* Registers this Database cache and its open port in a lockfile,
* and monitors that port to prevent againt systems trying to open the same
* database twice.
*/
class SystemLock implements Runnable {

    /**
     * If true, outputs debugging information.
     */
    private static final boolean m_Debug = false;

    /**
     * The port number that designates the first possible port.
     */
    private static final int m_nStartPort = 20001;

    /**
     * The maximum number of ports to scan for availability (when
     * creating the ServerSocket).
     */
    private static final int m_nPortsToScan = 1000;

    /**
     * The thread used for the heartbeat of this cache.
     */
    private Thread m_HeartBeat;

    /**
     * The database name, this is the value used as the heartbeat.
     */
    private String m_strDBName;

    /**
     * Reference to the Lock file.
     */
    private File m_lockFileRef;

    /**
     * Reference to the random access file for the lock.
     */
    private RandomAccessFile m_lockFile;

    /**
     * The port number, used both for listening to connections, and writing
     * to the lock file.
     */
    private int m_nListeningAt = m_nStartPort;

    /**
     * Flag whether TCP functionality is permitted. TCP is blocked on
     * some systems with network security turned on. This flag indicates
     * whether TCP is permitted, but means nothing since finding the
     * port may fail.
     */
    private boolean m_NoTcp;

    /**
     * The socket used to listen while the lock is opened.
     */
    private ServerSocket m_Listener;

    /**
     * Creates and allocates a SystemLock for the specified system.
     *
     * @param strDBName The name of the System being registered.
     * @param strPath   The path of the lock file.
     * @exception dbexcpException
     */
    public SystemLock(String strDBName, String strPath)
            throws dbexcpException {
        m_strDBName = strDBName;

        try {
            // The file name is the lowercased database name plus .lck, so names differing only in
            // case share one lock file.
            m_lockFileRef = new File(strPath, strDBName.toLowerCase() + ".lck");
            // Without TCP no lock file is read or written and no listener runs; shutdown then only
            // deletes the file.
            m_NoTcp = !testTcp();
            if (m_NoTcp) {
                return;
            }
            if (m_lockFileRef.exists()) {
                // Read lock file for a port number
                m_lockFile = new RandomAccessFile(m_lockFileRef, "r");
                int lockedPort;
                try {
                    // The file holds one int, the port of the process holding the lock; a file
                    // shorter than four bytes fails with 2014.
                    lockedPort = m_lockFile.readInt();
                } catch (EOFException eofe) {
                    m_lockFile.close();
                    throw new dbexcpException(2014);
                }
                m_lockFile.close();
                // Now check to see if the port is valid - that it is one
                // that is within our range - if so then open the port,
                // otherwise delete the lockfile and start a new listener
                if ((lockedPort < m_nStartPort)
                        || (lockedPort > m_nStartPort + m_nPortsToScan)) {
                    m_lockFileRef.delete();
                    m_lockFile = null;
                    StartServerAtNextAvailablePort();
                } else
                    try {
                        // Binding the recorded port on loopback succeeds only if nothing listens
                        // there, so the lock is stale; the port is reused and m_lockFile stays
                        // non-null, so the file is neither recreated nor rewritten.
                        ServerSocket checkPort = new ServerSocket(lockedPort, 0,
                                InetAddress.getByName(null));
                        m_nListeningAt = lockedPort;
                        m_Listener = checkPort;
                    } catch (IOException ioe) {
                        // The files indicated port requires the file
                        // to check if this is the proper database.
                        String lockingDbName = SendStringToLocalServer
                                ("PointBase: What Database?", lockedPort);
                        if (m_strDBName.equals(lockingDbName))
                        // Then this DB is open by another process.
                        {
                            // Same name: another process has this database open.
                            throw new dbexcpException(2014);
                        }
                        // Differnt DB of ours. Go dig another port
                        // first get rid of this stale lock file and start
                        // a new cache.
                        m_lockFileRef.delete();
                        // Clearing m_lockFile makes the code below create a new file and run()
                        // write the new port into it.
                        m_lockFile = null;
                        StartServerAtNextAvailablePort();
                    }
            } else
            // if the lock file does not exist this must be first server
            // started for this computer, or it was closed cleanly.
                StartServerAtNextAvailablePort();

            // Only a deleted or missing lock file gets here. createNewFile is atomic, so if
            // another process created the file first this open fails instead of sharing the lock.
            if (m_lockFile == null)
            {
                try {
                    if(!m_lockFileRef.createNewFile()) {
                        // The listener is closed before throwing so its port is freed.
                        if (m_Listener != null)
                            m_Listener.close();
                        throw new dbexcpException(2014);
                    }
                } catch (NoSuchMethodError nsme) {
					// If createNewFile isn't available (i.e. we are not compile on jdk12, check if the file exists
                    if (m_lockFileRef.exists()) { // check if another process created the file
                        throw new dbexcpException(2014);
                    }
                }
            }    // if the lock file doesnot exist

            if (m_Listener == null) {
                // Could not find an open port, so no heartbeat is started
                // and the empty lock file is removed.
                m_lockFileRef.delete();
                return;
            }
            // A daemon thread never keeps the JVM alive; run() writes the port and answers queries
            // until shutdown.
            m_HeartBeat = new Thread(this);
            m_HeartBeat.setDaemon(true);
            m_HeartBeat.start();
        } catch (IOException ioe) {
            // Most likely a permission denial to write in the locks dir.
            throw new dbexcpException(50001
                                              , ioe.getMessage());
        }
    }    // constructor

    /**
     * Discovers an open port in going from the start port to the end
     * and starts listening on it.
     */
    private void StartServerAtNextAvailablePort() {
        // Each scan restarts at 20001 and takes the first port that binds on loopback, trying
        // 20001..21000; if none binds, m_Listener stays null and m_nListeningAt ends at 21001.
        m_nListeningAt = m_nStartPort;
        while ((m_Listener == null) && (m_nListeningAt < m_nStartPort
                + m_nPortsToScan)) {
            try {
                ServerSocket checkPort = new ServerSocket(m_nListeningAt, 0,
                        InetAddress.getByName(null));
                m_Listener = checkPort;
            } catch (IOException ioe) {
                m_nListeningAt++;
                m_Listener = null;
            }
        }
    }

    /**
     * Sends an string to another socket and waits for a response string.
     * This is the generic  string client service.
     * @param strToSend The string to send to the local server
     * @param nPort the port number that is being established with
     * @return the string response if one came, otherwise, null or the empty string
     */
    private String SendStringToLocalServer(String strToSend, int nPort) {
        String strResult;
        Socket checkSocket = null;
        try {
            // getByName(null) gives the loopback address, so only processes on this host are
            // asked.
            checkSocket = new Socket(InetAddress.getByName(null)
                                             , nPort);
            WriteLineToSocket(checkSocket, strToSend);
            strResult = ReadLineFromSocket(checkSocket);
        } catch (IOException ioe) {
            // This will happen when we try to check the port in advance
            strResult = "";
        } finally {
            if (checkSocket != null)
                try {
                    checkSocket.close();
                } catch (IOException e) {
                    System.out.println("cacheManager:SystemLock");
                    e.printStackTrace();
                }
        }

        return strResult;
    }    // SendStringToLocalServer

    /**
     * Reads a string terminated by newline from the specified socket.
     *
     * @param  s the socket to the client.
     * @return the string read.
     */
    private String ReadLineFromSocket(Socket s) throws IOException {
        InputStream inputStreamSocket = s.getInputStream();
        // A new reader per call and the platform default charset on both ends; each connection
        // carries one line each way.
        InputStreamReader inputStreamReader = new InputStreamReader(
                inputStreamSocket);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        return bufferedReader.readLine();
    }

    /**
     * Writes a string terminated by newline to the specified socket.
     *
     * @param  s          the socket to the client.
     * @param  strMessage the string to be written.
     */
    private void WriteLineToSocket(Socket s, String strMessage) throws
            IOException {
        OutputStream outputStreamSocket = s.getOutputStream();
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                outputStreamSocket);

        // Write the message to the socket.
        outputStreamWriter.write(strMessage, 0, strMessage.length());
        // Append a lineterminator <cr>.
        outputStreamWriter.write('\n');
        // Remember to flush!
        outputStreamWriter.flush();
    }    // WriteLineToSocket

    /**
     * Writes the listening port to the lock file if needed, then answers
     * requests on the port until asked to destroy the lock.
     */
    public void run() {
        try {
            // m_lockFile is null only when this process created the lock file; a reused file
            // already holds the right port.
            if (m_lockFile == null) {
                m_lockFile = new RandomAccessFile(m_lockFileRef, "rw");
                // seek to the begginning
                m_lockFile.seek(0);
                // write our new port
                m_lockFile.writeInt(m_nListeningAt);
                m_lockFile.close();
            }    // if the lock file doesnot exist

            try {
                while (true) {
                    // Wait on the open socket for a connection
                    Socket s = m_Listener.accept();
                    try {
                        // Get the message from the socket.
                        String strReadFromSocket = ReadLineFromSocket(s);

                        // Only the destroy line sent by shutdown() ends the loop; unknown lines
                        // get no reply.
                        if ("PointBase: Destroy Lock.".equals(strReadFromSocket)) {
                            // then someone is destroying us
                            return;
                        }
                        if ("PointBase: What Database?".equals(strReadFromSocket))
                        // return the our database managed
                            WriteLineToSocket(s, m_strDBName);
                    } finally {
                        s.close();
                    }
                }    // while opened...
            } catch (Exception e) {
                System.out.println("cacheManager:SystemLock");
                e.printStackTrace();
            } finally {
                // Runs on every exit from the loop, so the port is always released.
                m_Listener.close();
                m_Listener = null;
            }
        } catch (Exception e) {
            System.out.println("cacheManager:SystemLock");
            e.printStackTrace();
        }
    }    // run

    /**
     * This method is called when the lock is shutting down.
     * Removes the lock file, tells the listening thread to stop
     * and waits for it.
     */
    public void shutdown() {
        if (m_NoTcp) {
            m_lockFileRef.delete();
            return;
        }
        if (m_Listener != null) {
            // Delete the lock file, notify the listener, and
            // join the monitor thread.
            m_lockFileRef.delete();
            // This makes the listening thread exit.
            SendStringToLocalServer("PointBase: Destroy Lock."
                    , m_nListeningAt);
            try {
                // An interrupted join is ignored, so shutdown can return while the heartbeat still
                // runs.
                m_HeartBeat.join();
            } catch (InterruptedException ie) {
                // The watch dog thread was interrupted.
            }
        }
    }


    /**
     * Test to see if TCP connections are permitted on this system.
     * Attempts to open a server socket, if it fails then TCP is disabled.
     */
    private boolean testTcp() {
        boolean ret = true;
        try {
            // Binds 20000, one below the scan range, on all addresses. BindException is a
            // SocketException, so it must be caught first: a busy port still proves sockets work.
            // Any other SocketException marks TCP unavailable, and other exceptions leave it
            // assumed available.
            ServerSocket test = new ServerSocket(m_nStartPort - 1);
            test.close();
        } catch (BindException bindException) {
            // the port is taken, so TCP works
        } catch (SocketException socketException) {
            ret = false;
        } catch (Exception e) {
        }
        return ret;
    }
}    // SystemLock
