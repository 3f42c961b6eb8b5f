package com.taldevex.dbga;

import java.io.File;

/**
 *--------------------------------------------------------------------------------------------------<BR>
 * Provides the database engine with a set of constant defaults used in operations of the database.<BR>
 *--------------------------------------------------------------------------------------------------<BR>
 * The following table lists property names along with their defaults.<BR>
 * <BR>
 * ---------------------------------<BR>
 *  NAME                    DEFAULT <BR>
 * ---------------------------------<BR>
 * database.home            (File.separator + "PointBase" + File.separator + "databases").toLowerCase();<BR>
 * documentation.home       File.separator + "PointBase" + File.separator + "docs";<BR>
 * database.pagesize        4096<BR>
 * log.filesize             50 * 1024 * 1024<BR>
 * cache.size               2063<BR>
 * cache.checkpointinterval 10<BR>
 * sort.size                2048<BR>
 * fetch.blocksize          100<BR>
 * server.port              9092<BR>
 * crypto.databaseKey       placeholder key<BR>
 * crypto.communication     false<BR>
 * crypto.communicationAlgorithm     <none><BR>
 * max.connections          0 <BR>
 * locks.timeout            60 <BR>
 * locks.maxCount           2000 <BR>
 * replication.log          false <BR>
 * locale.country           null
 * locale.language          null
 * SQLSecurity.enabled      true
 * debug.log                false
 * transaction.isolationlevel TRANSACTION_READ_COMMITTED
 * SQLCaching.size          50
 * debug.logSize            200 * 1000 * 1000
 */
public interface dbgaIDefaults
{
	//------------------------------------------------------------------
	// Constants defining size of specific types (some machine neutral).
	//------------------------------------------------------------------

	int dbgaSizeOfByte   = 1;
	/**
	 * Interface fields are implicitly public static final. The int and String literals here are
	 * compile-time constants, so classes built against them keep the old value until they are
	 * rebuilt. These sizes match the Java primitive widths, which the language fixes on every
	 * platform.
	 */
	int dbgaSizeOfShort  = 2;
	int dbgaSizeOfInt    = 4;
	int dbgaSizeOfLong   = 8;

	/**
	 * A double takes the same 8 bytes as a long, so this follows any change to dbgaSizeOfLong.
	 */
	int dbgaSizeOfDouble = dbgaSizeOfLong;
	/**
	 * Page ids are stored in 4 bytes, the width of an int.
	 */
	int dbgaSizeOfPageId = dbgaSizeOfInt;

	//-------------------------
	// Page Numbers in database
	//-------------------------

	int PageZero = 0;
	/**
	 * These are fixed page positions in the database file. Renumbering one changes where that
	 * block is read from and written to.
	 */
	int DCBPageId = 1;	   // Database Control Block
	int FLHPageId = 2;	   // Free List Header
	int SCBPageId = 3;	   // Schema Control Block that contains mapping of tokens to context IDs.


	//-----------------------
	// Property-file defaults
	//-----------------------
	String dbgaPropsFile              = "PointBase.ini";

	// Properties Path define the directories searched for looking for the ".ini" file
	String dbgaPropsPathDefault       = "." + ";" +
										File.separator + "PointBase";

	//--Database Engine Defaults-------------

	// LOCATIONS
	// Defaults for all of the file locations one might need to specify
  String cacheDatabaseHomeKey       = "database.home";
  /**
   * toLowerCase applies to the whole string, so on Unix this is "/pointbase/databases", while
   * docsHomeDefault keeps "PointBase". On a case-sensitive file system these are different top
   * directories. Because of the method call, this field is set when the interface is initialized,
   * not fixed as a compile-time constant.
   */
  String cacheDatabaseHomeDefault   = (File.separator + "PointBase" + File.separator + "databases").toLowerCase();
	String docsHomeKey                = "documentation.home";
	String docsHomeDefault            = File.separator + "PointBase" + File.separator + "docs";

  // DATABASE FILE
	// Defaults for database file page size (number of bytes in each page)
	String cacheDatabasePageSizeKey       ="database.pagesize";
	/**
	 * 0x1000 = 4096 bytes per page, as listed in the table above.
	 */
	int    cacheDatabasePageSizeDefault   = 0x1000;

  // LOG FILE
  // Defaults for the size of each log file (number of bytes in log)
	String logFileSizeKey                  ="log.filesize";
	/**
	 * 50 * 1024 * 1024 = 52,428,800 bytes, computed in int without overflow.
	 */
	int    logFileSizeDefault              = (50 * 1024 * 1024);

  // CACHE
  // Defaults for the size of the cache
	String cacheSizeKey                    ="cache.size";
	int    cacheSizeDefault                = 2063;

  // Defaults for frequency control of the cache checkpoints
	String cacheCheckPtIntervalKey         ="cache.checkpointinterval";
	/**
	 * 0x0A = 10, as listed for cache.checkpointinterval.
	 */
	int    cacheCheckPtIntervalDefault     = 0x0A;

  // The max db file size supported by this cache configuration (see cacheDatabasePageSize to see
	// cache page sizes supported) This is the check used to determine if the database files
	// need to be upgraded because cache page size is incorrect
	long  cacheMaxDatabaseFileSize       = 0;

	long  maxTimeDatabaseIsValid         = 0;

	// SORT
	// Defaults for the size of the sort (number of bytes per "pass")
	// this is assuming, of course, there are multiple passes
	String sortMemorySizeKey               ="sort.size";
	/**
	 * 0x800 = 2048, as listed for sort.size.
	 */
	int    sortMemorySizeDefault           = 0x800;

  // CRYPTOGRAPHY -- Security Defaults for the encryption key for the contents of the database file
	String cryptoKeyDatabaseKey          ="crypto.databaseKey";
	String cryptoKeyDatabaseDefault      = "DATABASE_KEY_PLACEHOLDER";
	String cryptoDBCryptoAlgorithm       ="crypto.databaseAlgorithm";
	String cryptoDBCryptoAlgorithmDefault="<none>";


  // CRYPTOGRAPHY
	// Security Defaults for the encryption key for the communication between client and server
	String cryptoKeyCommunicationKey          ="crypto.communicationKey";
	String cryptoKeyCommunicationDefault      = "COMMUNICATION_KEY_PLACEHOLDER";
	String cryptoCommCryptoAlgorithm       ="crypto.communicationAlgorithm";
	String cryptoCommCryptoAlgorithmDefault="<none>";
	String cryptoCommCryptoAlgorithmEnabled ="crypto.communication";
	boolean cryptoCommCryptoAlgorithmEnabledDefault = false;


  // FETCH
  // Defaults for the block of records returned to the client from JDBC "fetch"
	String fetchBlockSizeKey              ="fetch.blocksize";
	int    fetchBlockSizeDefault          = 100;

  // REPLICATION
  // Default to whether or not replication is allowed to handle table that have not been enabled
	String flagsReplicationEnabledKey     = "replication.enabled";
	/**
	 * This is a separate property from replication.log below; the two have opposite defaults.
	 */
	boolean    flagsReplicationEnabledDef = true;  // on is the default

  // CONCURRENCY
	// Default for the maximum number of connections
	String apiMaxConnectionCountKey       = "max.connections";
	int    apiMaxConnectionCountDef       = 0;

  // SERVER
	// Default for the port number the server will be running on.
	String netPortNumberKey               ="server.port";
	/**
	 * A TCP port, so any override must lie in 1..65535.
	 */
	int    netPortNumberDefault           = 9092;


	// LOCKS
	// Default for the maximum locks allowed for a given lock space
	String lockMaxCountKey                ="locks.maxCount";
	int    lockMaxCountDef                = 2000;

	// Default for the lock wait timeout value (in seconds)
	String lockTimeoutKey                 ="locks.timeout";
	int    lockTimeoutDef                 = 60;

	// Default to whether or not replication is enabled (for specific tables)
	String replicationLog              = "replication.log";
	boolean    replicationLogDefault   = false;

	// SQL SECURITY
	// Default to whether or not SQL security is enabled
	String securityEnabledKey          = "SQLSecurity.enabled";
	/**
	 * Despite the name, this field is the default value; the property name is securityEnabledKey.
	 */
	boolean  securityEnabled           = true;

	// LOCALE SETTINGS
	// Default for JDK locale - this is null because by defaulting to null, prevents
	// needless creation of the JDK locale object. If you specifically ask for this
	// field and it is null, then you should get default, otherwise it is explicitly
	// set to a value other than null to communicate to us what your choice in locale is.
	String localeLanguageKey          ="locale.language";
	String localeLanguageDefault      = null;

  // LOCALE SETTINGS
  // Default for JDK locale - this is null because by defaulting to null, prevents
  // needless creation of the JDK locale object. If you specifically ask for this
  // field and it is null, then you should get default, otherwise it is explicitly
  // set to a value other than null to communicate to us what your choice in locale is.
  String localeCountryKey           ="locale.country";
  /**
   * This copies localeLanguageDefault, so it is null now and would change with it.
   */
  String localeCountryDefault       = localeLanguageDefault;  // should be null

  // LOG
  // Default for "forcing" writes to take place
	String logForceWrite                  = "log.forcewrite";
	boolean    logForceWriteDefault       = true;

	/**
	 * Here the field without a Default suffix holds the property name, as with logForceWrite.
	 */
	String logSyncAtCommit                = "log.syncatcommit";
	boolean    logSyncAtCommitDefault     = false;

  // DEBUG
	// Default for whether to set extra logging
	String debugLogKey                    = "debug.log";
	boolean    debugLogDefault            = false;

	String debugLogSize                 = "debug.logSize";
	/**
	 * This is int arithmetic: 200,000,000 fits below Integer.MAX_VALUE (2,147,483,647). A product
	 * about 11 times larger would wrap silently. The key constant is debugLogSize, with no Key
	 * suffix.
	 */
	int    debugLogSizeDefault          = 200 * 1000 * 1000;

  // Default for isolation level for JDBC
	String transactionIsolationLevelKey     = "transaction.isolationlevel";
	/**
	 * This is the name of the java.sql.Connection constant as a String, not its int value.
	 */
	String transactionIsolationLevelDefault = "TRANSACTION_READ_COMMITTED";

	// Default for SQL CACHING in the running system (number of cached mappings)
	String sqlCachingSize                    = "SQLCaching.size";
	int    sqlCachingSizeDefault             = 50;

	// Default for Streams checking so we know how many bytes are left in the stream
	// If this is false, it is ok if the user tries to retrieve more
	// data than is in the stream (no exception is thrown but the data is null).
	// If this is true (the default, or via an update of the ini file or the system property)
	// then any user trying to get more data than is in the stream will get an execution exception.
	String streamCheckEnable          ="stream.checksize";
	boolean    streamCheckDefault     = true;


	// Default for the number of pages to be reserved per table.
	String tablePageReserve              ="table.pageReserve";
	int    tablePageReserveDefault       = 15;


	// Default is to have recovery FAIL if an error is encountered in replay
	// If you DO NOT see something in the log or on the console that scares you
	// you might want to have a "fast" recovery by setting this to true
	String recoveryIgnoreError          = "recovery.ignoreError";
	boolean    recoveryIgnoreErrorDefault = false;


	// The trigger execution depth is recorded and when it exceeds the specified
	// trigger recursion level, the server will throw an error. Default is to allow
	// 16 trigger execution levels.
	String triggerMaxRecursionLevel     = "trigger.maxRecursionLevel";
	int    triggerMaxRecursionLevelDefault  = 16;


	// Default for cursor.holdAcrossCommit is false. If this is true, all the
	// cursors will be considered to hold cursor across commit and commit will
	// not close them. By default we will close all the cursor at the the time of commit
	String cursorHoldAcrossCommit      = "cursor.holdAcrossCommit";
	boolean	cursorHoldAcrossCommitDefault = false;


	// Default for the table organization
	String tableOrganization              = "table.organization";
	int tableOrganizationDefault          = 1;


	// Default is to have connection convert user name and password to uppercase
	// If you don't want to the upper case and want to retain the case sensitivity
	// for your user name and the passwords, change this to false.
	String connectionConvertUserInfoToUppercase         = "connection.convertUserInfoToUppercase";
	boolean    connectionConvertUserInfoToUppercaseDefault  = true;
}
