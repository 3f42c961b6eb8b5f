package com.taldevex.file;

import java.io.File;
import java.io.IOException;

// Temporary files, deleted when the program ends.
public class fileTempFile
{
    /**
     * Each call creates a new empty .dbn file with this prefix; it is removed on normal JVM exit.
     */
    public static File constructFile(String prefix) throws IOException
    {
        File f = File.createTempFile(prefix, ".dbn");
        f.deleteOnExit();
        return f;
    }
}
