/*
 * Checks where the database home comes from. With neither the properties file named by
 * dbgaPropsFile nor the system property present, the default is used. Once the file is written,
 * its value is used, and fetch.blocksize is read from the same file. The system property then wins
 * over the file. The finally removes both so other tests see the default.
 */
package com.taldevex.dbga;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

class dbgaPropertiesTest
{
    @Test
    void databaseHomeFromIniThenSystemProperty() throws Exception
    {
        Path ini = Path.of(dbgaIDefaults.dbgaPropsFile).toAbsolutePath();
        System.clearProperty("database.home");
        try
        {
            Files.deleteIfExists(ini);
            assertEquals(dbgaIDefaults.cacheDatabaseHomeDefault, dbgaProperties.getPropertiesDatabaseHome());
            Files.writeString(ini, "database.home=/tmp/fromIni\nfetch.blocksize=7\n");
            assertEquals("/tmp/fromIni", dbgaProperties.getPropertiesDatabaseHome());
            assertEquals(7, dbgaProperties.getPropertyFetchBlockSize());
            System.setProperty("database.home", "/tmp/fromProp");
            assertEquals("/tmp/fromProp", dbgaProperties.getPropertiesDatabaseHome());
        }
        finally
        {
            System.clearProperty("database.home");
            Files.deleteIfExists(ini);
        }
    }
}
