/*
 * Looks up configuration values afresh on every call, with nothing cached: a System property wins,
 * then the first loadable properties file along the semicolon-separated search path, then the
 * compiled-in default. The setters write System properties, so they override both the file and the
 * default from the next read on.
 */
package com.taldevex.dbga;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

// Property values, read at each call: System property, else PointBase.ini found along
// dbgaPropsPathDefault, else the dbgaIDefaults default. Setters set the System property.
public class dbgaProperties implements dbgaIDefaults
{
    public static final String conPoolSizeKey = "conpool.size";
    public static final String cacheSyncWriteKey = "cache.syncwrite";
    public static final String lockDisableKey = "locks.disable";

    static String get(String key, Object def)
    {
        String v = System.getProperty(key);
        if (v == null)
        {
            for (String dir : dbgaPropsPathDefault.split(";"))
            {
                File f = new File(dir, dbgaPropsFile);
                if (!f.isFile()) continue;
                Properties p = new Properties();
                // An unreadable file is skipped and the next directory tried, but the first file
                // that loads ends the search even if it lacks the key, and the default is used
                // then.
                try (InputStream in = new FileInputStream(f)) { p.load(in); } catch (IOException e) { continue; }
                v = p.getProperty(key);
                break;
            }
        }
        // Values are trimmed; with no value the default is turned into a string, for example int 2
        // into "2", and a null default gives null.
        return v != null ? v.trim() : def == null ? null : def.toString();
    }

    /**
     * A value that is not an integer makes Integer.parseInt throw NumberFormatException.
     */
    static int getInt(String key, int def) { return Integer.parseInt(get(key, def)); }
    /**
     * Any value other than true, in any letter case, reads as false.
     */
    static boolean getBool(String key, boolean def) { return Boolean.parseBoolean(get(key, def)); }

    public static String getPropertiesDatabaseHome() { return get(cacheDatabaseHomeKey, cacheDatabaseHomeDefault); }
    public static int getPropertiesPageSize() { return getInt(cacheDatabasePageSizeKey, cacheDatabasePageSizeDefault); }
    public static int getPropertyFetchBlockSize() { return getInt(fetchBlockSizeKey, fetchBlockSizeDefault); }
    public static int getPropertiesServerPort() { return getInt(netPortNumberKey, netPortNumberDefault); }
    public static int getPropertiesConPoolSize() { return getInt(conPoolSizeKey, 2); }
    public static boolean getPropertiesCacheSyncWrite() { return getBool(cacheSyncWriteKey, false); }
    public static boolean getPropertiesCursorHoldAcrossCommit() { return getBool(cursorHoldAcrossCommit, cursorHoldAcrossCommitDefault); }
    public static boolean getPropertiesDebugLog() { return getBool(debugLogKey, debugLogDefault); }
    public static boolean getPropertiesStreamCheckEnabled() { return getBool(streamCheckEnable, streamCheckDefault); }
    public static void setPropertiesStreamCheckEnable(boolean b) { System.setProperty(streamCheckEnable, Boolean.toString(b)); }
    public static void setPropertyLockDisable(boolean b) { System.setProperty(lockDisableKey, Boolean.toString(b)); }
}
