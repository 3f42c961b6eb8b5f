package com.taldevex.database;

import com.taldevex.api.apiCache;
import com.taldevex.backup.backupManager;
import com.taldevex.btree.btreeTempBtree;
import com.taldevex.cache.cacheContext;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheManager;
import com.taldevex.cdbase.cdbaseCommand;
import com.taldevex.ckpoint.ckpointManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaIDefaults;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.dcbpg.dcbpgDCBPage;
import com.taldevex.dcbpg.dcbpgDCBPageFactory;
import com.taldevex.def.defCache;
import com.taldevex.dpage.dpagePageZero;
import com.taldevex.dpage.dpagePageZeroFactory;
import com.taldevex.exclude.excludeList;
import com.taldevex.file.fileDatabaseFile;
import com.taldevex.file.fileIdMap;
import com.taldevex.file.fileIdMapManager;
import com.taldevex.file.fileNameFilter;
import com.taldevex.file.fileTempFile;
import com.taldevex.jdbc.jdbcConnPoolManager;
import com.taldevex.lock.lockManager;
import com.taldevex.recovery.recoveryManager;
import com.taldevex.session.sessionManager;
import com.taldevex.spmgr.spmgrFreeListHeaderPage;
import com.taldevex.spmgr.spmgrFreeListHeaderPageFactory;
import com.taldevex.spmgr.spmgrSpaceManager;
import com.taldevex.sprel.sprelManager;
import com.taldevex.syscat.syscatHeaderPage;
import com.taldevex.syscat.syscatHeaderPageFactory;
import com.taldevex.syscat.syscatSchemata;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.table.tableTempTable;
import com.taldevex.transxn.transxnCommit;
import com.taldevex.transxn.transxnManager;
import com.taldevex.wal.walManager;

import java.io.File;
import java.io.IOException;

/**
 * One database: owns the per-database managers, which init() creates and reset() clears, and a
 * SystemLock that stops a second process from opening the same file.
 */
public class database extends cacheManager
{
    //our database id (index into databaseManager's array)
    private int m_Dbid;

    //our database name
    private String m_DatabaseName;

    //our database trace information class
    private databaseTraceLog m_Log;

    //The number of open connections on this database
    private int m_SessionCount = 0;

    //our gloabl lock to prevent 2 single user databases
    //to be opened side by side.
    private SystemLock m_gLock = null;

    //the mode we open our files in
    private String m_DBFileRWOpenMode;

    //is our database read only
    private boolean m_ReadOnlyMedia = false;

    //use the new IO synchronous writes
    private boolean m_UseNewIOSync = false;

    //the db version on the media (DB files have a master record)
    private int m_MediaDbVersion;

    //the default page size supported by the database
    private int m_DefaultPageSize;

    //shutdown called
    private boolean m_shutdownCalled = false;

    private boolean m_isNewDatabase;

    //when block-resume occurs this is set to save state whether or
    //not  commands parsed/executed should be added to the buffer.
    private int m_bootPass = 0;

    private boolean m_Opened = false;

    private cacheContext m_CacheContext;

    private apiCache m_ApiCache;
    private defCache m_DefCache;
    private fileIdMapManager m_FileIdMapManager;
    private walManager m_WalManager;
    private jdbcConnPoolManager m_ConnPoolManager;
    private ckpointManager m_CPManager;
    private recoveryManager m_RecoveryManager;
    private lockManager m_LockManager;
    private transxnManager m_TxnManager;
    private backupManager m_BackupManager;
    private spmgrSpaceManager m_SpaceManager;
    private sprelManager m_SprelManager;

    /**
     * With sync writes the file opens "rwd", so content is written synchronously and syncDataPages
     * does nothing; otherwise it opens "rw".
     */
    public database(int dbid, String dbname)
    {
        m_Dbid = dbid;
        m_DatabaseName = dbname;

        m_Log = new databaseTraceLog(m_DatabaseName);

        m_DefaultPageSize = dbgaProperties.getPropertiesPageSize();

        if (dbgaProperties.getPropertiesCacheSyncWrite())
        {
            m_DBFileRWOpenMode = "rwd";
            m_UseNewIOSync = true;
        }
        else
        {
            m_DBFileRWOpenMode = "rw";
            m_UseNewIOSync = false;
        }
    }
    /**
     * When called explicity, open database
     * will open and initilize all of the components
     * of the database, not the shared/exclusive lock
     * manager.
     * <p>This is done when we conect and the database is
     * already open.
     * <p>When called implicity the first time, open database
     * will open and initilize all of the components
     * of the database, acquire the shared/exclusive lock
     * manager, and attempt crash recovery is requested and needed.
     *
     * @return boolean to indicate whether the database was opened
     */
    public final synchronized boolean openDatabase(String databaseFileName, boolean openFlag, boolean recoveryFlag) throws dbexcpException
    {
        // if database open then just return Ok
        if (m_Opened)
            return true;

        // check if we being requested to open multiple databases
        if (sessionManager.getSessionManager().getServerFlag())
            sessionManager.getSessionManager().verifyMultipleDatabases(databaseFileName);

        File f = fileDatabaseFile.constructDatabaseFile(databaseFileName);

        // When not creating, a missing file is an error: 50006 if the host app asked for a new
        // embedded database, else 50007.
        if (!openFlag && !f.exists())
        {
            //File does not exist and no access to create
            if (sessionManager.getSessionManager().getNewEmbeddedFlag())
            {
                //host app tried to create a new database and failed
                Object[] inserts = { databaseFileName, dbgaProperties.getPropertiesDatabaseHome()};
                throw new dbexcpException(50006,inserts);
            }
            else
            {
                Object[] inserts = { databaseFileName };
                throw new dbexcpException(50007, inserts);
            }
        }

        // init() builds fresh managers on every open, so nothing from an earlier open is reused
        // except the WAL manager.
        init();

        // The cache writer starts only for a writable file or one being created.
        if (f.canWrite() || openFlag)
            startCacheWriter();

        // false means an existing file still shows a create in progress; the result is ignored
        // when creating.
        if (!openDatabaseFile(openFlag) && !openFlag)
            return false;

        // This path skips recovery, upgrade and the temp table drop; createDatabase opens this
        // way.
        if (!recoveryFlag)
        {
            //fast path: only open, no crash recovery
            m_Opened = true;
            return true;
        }

        //if openning the database for the first time,
        //the fims are not yet setup,  so don't try to
        //recover
        if (!openFlag)
        {
            //Apply all transactions in the current log file
            m_FileIdMapManager.setRecovery(true);
            // Recovery runs with the file id maps in recovery mode. Afterwards the maps are
            // initialised, and the cache is checkpointed before and after sprel releases space, so
            // the released extents reach disk as well.
            recoveryManager.getRecoveryManager().recovery();
            m_FileIdMapManager.setRecovery(false);

            m_FileIdMapManager.initialize();

            //Write all buffers and checkpoint
            m_CPManager.checkPoint(false);

            //release all extents from SPMGR which should be released
            sprelManager.getSprelManager().releaseSpace(databaseFileName);

            //Write all buffers and checkpoint
            m_CPManager.checkPoint(false);
        }

        if (!openFlag)
        {
            // Upgrades run only on an existing database and only after recovery has applied the
            // log.
            upgradeDatabase(databaseFileName, openFlag);
        }

        // Acts only for the first session.
        dropTempTables();

        m_Opened = true;
        return true;
    }

    public final void createDatabase() throws dbexcpException
    {
        if (excludeList.getExcludeList().isClassExcluded("parseDDLfactoryEntries") ||
            excludeList.getExcludeList().isClassExcluded("parseDMLfactoryEntries") ||
            excludeList.getExcludeList().isClassExcluded("ctableCommand") ||
            excludeList.getExcludeList().isClassExcluded("insertCommand"))
        {
                throw new dbexcpException(90003,new Object[]{m_DatabaseName});
        }

        //Refresh Log!
        m_Log = new databaseTraceLog(m_DatabaseName);

        // Opens with create set and no recovery, so the file is made and nothing is recovered or
        // upgraded.
        openDatabase(m_DatabaseName, true, false);

        dcbpgDCBPageFactory dcbpgFactory      = new dcbpgDCBPageFactory();
        spmgrFreeListHeaderPageFactory spmgrFactory = new spmgrFreeListHeaderPageFactory();
        syscatHeaderPageFactory syscatFactory = new syscatHeaderPageFactory();
        cacheCorePage page;

        //Create the pointbase database file
        setBootPass(1);

        //Write page 0
        dpagePageZero pageZero;

        pageZero = (dpagePageZero) getPageZero(0, new dpagePageZeroFactory(), true);

        // Page zero carries the create-in-progress flag; while it reads 1, openDatabaseFile
        // refuses to open the file as an existing database.
        pageZero.putDbCreateInProgress(1);
        pageZero.putDbVersion(getDbVersion());
        // Stored in K, for example 4096 bytes gives 4.
        pageZero.putFilePageSize(getDefaultPageSizeInK());

        pageZero.releasePage();
        // Page zero is forced to disk before any other page is written.
        forceWrite(pageZero);

        //IMPORTANT
        //we need to set the version on disk to this version
        m_MediaDbVersion = getDbVersion();

        //Write DCB page
        page = (dcbpgDCBPage) getNewPage(dbgaIDefaults.DCBPageId, dcbpgFactory);

        page.releasePage();
        forceWrite(page);

        //Write SPMGR page
        page = (spmgrFreeListHeaderPage) getNewPage(dbgaIDefaults.FLHPageId, spmgrFactory);

        page.releasePage();
        forceWrite(page);

        //Write SYSCAT page

        //we start the first transaction first
        m_TxnManager.startTransaction();

        // The catalog header page is made inside the transaction started above, which is committed
        // only after the default page sizes are registered.
        page = (syscatHeaderPage) getNewPage(dbgaIDefaults.SCBPageId, syscatFactory);

        page.releasePage();
        forceWrite(page);

        //register all default pagesizes to the system catalogs
        m_FileIdMapManager.addDefaultPageSizeToCatalog();

        //complete the first transaction
        new transxnCommit().execute();
    }

    public final void deleteDatabase() throws dbexcpException
    {
        // Works on a closed database: a missing WAL manager or cache context is built first, and
        // reset() below needs the WAL manager.
        if (m_WalManager == null)
            init();

        m_WalManager.deleteAllLogFiles();

        if (m_CacheContext == null)
            m_CacheContext = new cacheContext(m_DatabaseName);

        File f = fileDatabaseFile.constructDatabaseFile(m_CacheContext.getDatabaseName());
        f.delete();

        File homeDir = fileDatabaseFile.getHomeDir();

        //Remove Temp DB files
        String dbname = m_DatabaseName.toLowerCase();
        // Temp files are the names fileNameFilter matches for dbname + "$" that end in ".dbn"; a
        // failed File.delete is ignored here, as for every file below.
        String[] list = homeDir.list(new fileNameFilter(dbname + "$"));

        for (int x = 0; x < list.length; x++)
        {
            if (list[x].endsWith(".dbn"))
            {
                f = new File(homeDir, list[x]);
                f.delete();
            }
        }

        //Remove debug and log file
        m_Log.closeDebugLog();

        f = new File(homeDir, dbname + "_Error.log");
        f.delete();

        f = new File(homeDir, dbname + "_Debug.log");
        f.delete();

        f = new File(homeDir, dbname + "_Debug_save.log");
        f.delete();

        m_CacheContext = null;

        reset();
    }

    public synchronized void closeDatabaseForce() throws dbexcpException
    {
        // The WAL is forced down first, then the normal close runs.
        m_WalManager.shutdownForce();
        closeDatabase();
    }

    public synchronized  void closeDatabase() throws dbexcpException
    {
        try
        {
            // Closing a database that is not open does nothing.
            if (!m_Opened)
                return;

            // The pool is reset before the checkpoint so pooled connections are released first.
            if (m_ConnPoolManager != null)
                //close the connection pool and release all
                //connections
                m_ConnPoolManager.resetPoolManager();

            try
            {
                // Nested finally blocks: even if the checkpoint or the cache close throws, reset
                // runs, the SystemLock is released and m_Opened ends false. An exception from a
                // later step replaces an earlier one.
                m_CPManager.checkPoint(false);
            }
            finally
            {
                try
                {
                    //this must be closeDatabase on cacheManager
                    super.closeDatabase();
                }
                finally
                {
                    //reset is responsible for setting many fields to null
                    reset();

                    if (m_gLock != null)
                    {
                        // The lock is released last, after the files are closed, so another
                        // process can take the database only once it is closed here.
                        m_gLock.shutdown();
                        m_gLock = null;
                    }
                }
            }
        }
        finally
        {
            m_Opened = false;
        }
    }

    public databaseTraceLog getTraceLog()
    {
        return m_Log;
    }

    public void incSessionCount() throws dbexcpException
    {
        m_SessionCount++;
    }

    public void decSessionCount(boolean doCkpoint, boolean dropdb) throws dbexcpException
    {
        //decrement the session count
        m_SessionCount--;

        // Only the count reaching exactly 0 calls closeDb.
        if (m_SessionCount == 0)
        {
            //we have to checkpoint or take shutdown actions
            closeDb(doCkpoint, dropdb);
        }
    }
    public int getDbid()
    {
        return m_Dbid;
    }

    public final int getDefaultPageSize()
    {
        return m_DefaultPageSize;
    }

    public final int getDefaultPageSizeInK()
    {
        // Integer division: 4096 gives 4, and sizes that are not a multiple of 1024 round down.
        return (m_DefaultPageSize/1024);
    }
    public final int getMediaDbVersion()
    {
        return m_MediaDbVersion;
    }

    public String getDatabaseName()
    {
        return m_DatabaseName;
    }

    public cacheContext getCacheContext()
    {
        return m_CacheContext;
    }

    public fileIdMapManager getFileIdMapManager()
    {
        return m_FileIdMapManager;
    }

    public backupManager getBackupManager()
    {
        return m_BackupManager;
    }

    public sprelManager getSprelManager()
    {
        return m_SprelManager;
    }

    public final boolean isNewMedia()
    {
        // Any stored version of 1 or more; the 0 held before a file is opened counts as not new.
        return m_MediaDbVersion >= 1;
    }

    public final boolean isOldDatabase()
    {
        //media version is less than current version
        return m_MediaDbVersion < getDbVersion();
    }
    public boolean isReadOnlyMedia()
    {
        return m_ReadOnlyMedia;
    }

    public boolean getUseNewIOSync()
    {
        return m_UseNewIOSync;
    }

    public void syncDataPages() throws dbexcpException
    {
        // With "rwd" writes are already synchronous, so only "rw" files need this sync.
        if (!m_UseNewIOSync)
            //sync the changed pages only to disk
            m_CacheContext.syncDataPages();
    }

    public fileDatabaseFile getDatabaseFile(int fileId) throws dbexcpException
    {
        fileDatabaseFile f;

        f = m_CacheContext.getDatabaseFile(fileId);

        // Files are opened on first use and kept in the context per fileId.
        if (f == null)
        {
            try
            {
                String fileName = m_CacheContext.getDatabaseFileName(fileId);
                File file = fileDatabaseFile.constructDatabaseFile(fileName);
                String openMode = m_ReadOnlyMedia?"r":m_DBFileRWOpenMode;

                // On read-only media a missing file is replaced by a temp file opened "rw".
                if (!file.exists() && m_ReadOnlyMedia)
                {
                    //the media is read only and the file does not
                    //exist, so use a temporary file instead
                    file = fileTempFile.constructFile("DB");
                    openMode = "rw";
                }

                fileIdMap fim = new fileIdMap(fileId);

                // The page size comes from the page size id in this file id's map.
                f = new fileDatabaseFile(file, fileIdMapManager.getFileIdMapManager().getPageSizeInK(fim.getPageSizeId()), openMode);

                m_CacheContext.setDatabaseFile(f, fileId);
            }
            catch (IOException e)
            {
                String msgStr = buildDebugInfo("cacheManager: getDatabaseFile") + e.getMessage();

                sessionManager.getSessionManager().printDebugInfo(msgStr);
                throw(new dbexcpException(50001, e.toString()));
            }
        }

        return f;
    }

    public walManager getWalManager()
    {
        return m_WalManager;
    }

    public ckpointManager getCheckPointManager()
    {
        return m_CPManager;
    }

    public recoveryManager getRecoveryManager()
    {
        return m_RecoveryManager;
    }

    public lockManager getLockManager()
    {
        return m_LockManager;
    }
    public transxnManager getTxnManager()
    {
        return m_TxnManager;
    }
    public defCache getDefCache()
    {
        return m_DefCache;
    }
    public apiCache getApiCache()
    {
        return m_ApiCache;
    }
    public spmgrSpaceManager getSpaceManager()
    {
        return m_SpaceManager;
    }

    public jdbcConnPoolManager getConnPoolManager()
    {
        // Created on first request; isConPoolRegistered reports whether that has happened.
        if (m_ConnPoolManager == null)
            m_ConnPoolManager = new jdbcConnPoolManager();
        return m_ConnPoolManager;
    }

    public void closeConPool() throws dbexcpException
    {
        if (m_ConnPoolManager != null)
            m_ConnPoolManager.closePool();
    }

    public boolean isConPoolRegistered()
    {
        return (m_ConnPoolManager != null);
    }

    public void shutdownCalled()
    {
        m_shutdownCalled = true;
    }

    public boolean isShutdownCalled()
    {
        return m_shutdownCalled;
    }

    public boolean isNewDatabase()
    {
        return m_isNewDatabase;
    }

    public boolean isDatabaseOpen()
    {
        return m_Opened;
    }

    public int getBootPass()
    {
        return m_bootPass;
    }

    public void setBootPass(int pass)
    {
      m_bootPass = pass;
    }

    public void clrBootPass()
    {
      m_bootPass = 0;
    }


    //Private Methods
	private void dropTempTables() throws dbexcpException
	{
		// Runs only when the session count is exactly 1, in its own committed transaction.
		if (m_SessionCount == 1)
			{

			m_TxnManager.startTransaction();
			//drop all temporary tables
			tableTempTable.dropAllTables();

			//drop all temporary btrees
			btreeTempBtree.dropAllBtrees();
			new transxnCommit().execute();
		}
	}

    private void closeDb(boolean doCkpoint, boolean dropdb) throws dbexcpException
    {
        //close the database only if it was open
        if (!m_Opened)
            return;

        if (doCkpoint)
        {
            // A non-null XA transaction list keeps the database open unless it is being dropped.
            if (m_TxnManager.getXAManager().getTxnList() != null &&
                !dropdb)
            {
                //transactions are in progress, just checkpoint
                //don't commit or rollback
                writeAllBuffersAndCheckpoint();
            }
            else
            {
                //no transactions are active or the database is
                //being dropped, close the database
                getTraceLog().printDebugInfo("Closing the database");

                closeDatabase();
            }
        }
        else
        {
            //no checkpoint, just write all buffers
            cacheManager.getCacheManager().writeAllBuffers();
        }
    }

    private void upgradeDatabase(String databaseFileName, boolean openFlag) throws dbexcpException
    {
        // Every step tests the catalog or page zero first, so an already current database changes
        // nothing. The order is the catalog id, then the 4.1 view change, then PUBLIC, then
        // versions 43 to 46.
        if (syscatStatic.getTable("POINTBASE", "SYSTABLES").getTableId() != 2)
            cdbaseCommand.upgradeCatalog(databaseFileName);

        //upgrade to 4.1
        if (syscatStatic.getColumnId(27, "ISINSERTABLE") != -1)
        {
            cdbaseCommand.convertViewTables(databaseFileName);
            m_FileIdMapManager.upgradeTo4_1(databaseFileName);
        }

        syscatSchemata schemata = new syscatSchemata();
        schemata.putSchemaName("PUBLIC");

        // A PUBLIC schema still at id 5 gets PUBLIC_SCHEMA_ID.
        if (schemata.selectRow(1) && schemata.getSchemaId() == 5)
            cdbaseCommand.upgradeTo4_2(databaseFileName);

        //upgrade to 4.3
        if (cdbaseCommand.upgradeTo4_3_Needed())
            cdbaseCommand.upgradeTo4_3(databaseFileName, null);

        //upgrade to 4.4
        if (cdbaseCommand.upgradeTo4_4_Needed())
            cdbaseCommand.upgradeTo4_4(databaseFileName, null);

        //upgrade to 4.5
        if (cdbaseCommand.upgradeTo4_5_Needed(databaseFileName))
            cdbaseCommand.upgradeTo4_5(databaseFileName, null);

        //upgrade to 4.6
        if (cdbaseCommand.upgradeTo4_6_Needed(databaseFileName))
            cdbaseCommand.upgradeTo4_6(databaseFileName, null);
    }
    /**
     * Returns false only when an existing file's page zero still shows a create in progress; IO
     * errors become 50001.
     */
    private final boolean openDatabaseFile(boolean openFlag) throws dbexcpException
    {
        fileDatabaseFile f = null;
        try
        {
            File fl = fileDatabaseFile.constructDatabaseFile(m_CacheContext.getDatabaseName());
            String openMode = m_DBFileRWOpenMode;

            // An existing write-protected file opens read-only: DDL and DML parsing are excluded,
            // locking is disabled and no SystemLock is taken. Every other open takes the
            // SystemLock first, which throws if another process holds this database.
            if (!openFlag && !fl.canWrite())
            {
                //file exist but is write protected
                openMode = "r";
                m_ReadOnlyMedia = true;
                excludeList.getExcludeList().excludeClass("parseDDLfactoryEntries");
                excludeList.getExcludeList().excludeClass("parseDMLfactoryEntries");
                dbgaProperties.setPropertyLockDisable(true);
            }
            else
            {
                //verify that someone else doesn't have the lock
                verifyFileLock(m_CacheContext.getDatabaseName(), dbgaProperties.getPropertiesDatabaseHome());
            }
            try
            {
                f = new fileDatabaseFile(fl, getDefaultPageSizeInK(), openMode);
            }
            catch (IllegalArgumentException e)
            {
                //if the open mode was changed to "rwd" and our java version
                //does not support it, then we set this back to the default
                //"rw" open mode
                if (openMode.equals("rwd"))
                {
                    String newOpenMode = "rw";
                    // "rwd" was rejected, so "rw" and no sync mode hold for later opens of this
                    // instance.
                    m_DBFileRWOpenMode = newOpenMode;
                    m_UseNewIOSync = false;

                    f = new fileDatabaseFile(fl, getDefaultPageSizeInK(), newOpenMode);
                }
                else
                {
                    throw e;
                }
            }

            // The file goes into the context first so page zero can be read through the cache.
            m_CacheContext.setDatabase(f);
            //Read Page 0 from cache, for default page size to be set

            dpagePageZero pageZero = (dpagePageZero) getPageZero(0,new dpagePageZeroFactory(),false);

            //the version stored on the media
            m_MediaDbVersion = pageZero.getDbVersion();

            if (!openFlag && pageZero.getDbCreateInProgress() == 1)
            {
                pageZero.releasePage();
                return false;
            }

            boolean invalidPageSize = false;

            // Only a current-version file's stored page size is used; for example, a stored 8 with
            // a default of 4 sets 8192 bytes and reopens the file.
            if (m_MediaDbVersion == getDbVersion())
            {
                if (pageZero.getFilePageSize() != getDefaultPageSizeInK())
                {
                    //our pages on disk were supposedly at the wrong size
                    m_DefaultPageSize = 1024 * pageZero.getFilePageSize();
                    invalidPageSize = true;
                }
            }

            //since we open a file we must add our default page size
            m_FileIdMapManager.addDefaultPageSize(m_DefaultPageSize/1024);

            // Released before a possible reopen so the page no longer refers to the old file.
            pageZero.releasePage();

            if (invalidPageSize)
            {
                //close our disk image and reopen
                f.close();
                fl = fileDatabaseFile.constructDatabaseFile(m_CacheContext.getDatabaseName());

                // The reopen uses "r" if the file is no longer writable.
                String reopenMode = fl.canWrite()?m_DBFileRWOpenMode:"r";

                f = new fileDatabaseFile(fl, getDefaultPageSizeInK(), reopenMode);
            }
        }
        catch (IOException e)
        {
            String msgStr = buildDebugInfo("cacheManager: openDatabaseFile") + e.getMessage();

            sessionManager.getSessionManager().printDebugInfo(msgStr);

            throw(new dbexcpException(50001, e.toString()));
        }

        // Set again because a reopen replaces the file object.
        m_CacheContext.setDatabase(f);

        return true;
    }

    private String buildDebugInfo(String str)
    {
        return (str + "   IOEXCEPTION: ");
    }

    private void verifyFileLock(String dbname, String dbhome) throws dbexcpException
    {
        if (m_gLock == null)
            m_gLock = new SystemLock(dbname, dbhome);
    }

    private void closeDatabaseFiles() throws dbexcpException
    {
        if (m_CacheContext != null)
            m_CacheContext.closeDatabaseFiles();

        m_CacheContext = null;
    }

    private void init() throws dbexcpException
    {
        m_CacheContext = new cacheContext(m_DatabaseName);

        m_FileIdMapManager = new fileIdMapManager();

        if (m_WalManager == null)
            m_WalManager = new walManager(this);

        // The WAL manager is kept across opens but is reinitialised with the lowercased name each
        // time.
        m_WalManager.initialize(m_DatabaseName.toLowerCase());

        m_CPManager  = new ckpointManager(this);

        m_RecoveryManager = new recoveryManager();
        m_LockManager = new lockManager();
        m_TxnManager = new transxnManager();

        m_DefCache = new defCache();

        m_ApiCache = new apiCache();

        m_BackupManager = new backupManager();

        m_SpaceManager = new spmgrSpaceManager();

        m_SprelManager = new sprelManager();
        m_Log.openDebugLog();
    }
    private void reset() throws dbexcpException
    {
        m_FileIdMapManager = null;
        // m_WalManager must be set here, which init() or deleteDatabase ensure; it is shut down
        // but kept, and files are closed before the managers are dropped.
        m_WalManager.shutdown();

        closeDatabaseFiles();

        m_CPManager = null;
        m_RecoveryManager = null;
        m_LockManager = null;
        m_TxnManager = null;

        m_DefCache = null;
        m_ApiCache = null;
        m_BackupManager = null;
        m_SpaceManager = null;
        m_SprelManager = null;

        m_Log.closeDebugLog();
    }
}
