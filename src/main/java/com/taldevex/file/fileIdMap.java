package com.taldevex.file;

// The file-id map entry of a database file: the id of its page size. Every file of a database
// has the database's default page size, page-size id 0.
public class fileIdMap
{
    /**
     * Every file maps to page-size id 0 whatever its file id.
     */
    public fileIdMap(int fileId) { }

    public int getPageSizeId() { return 0; }
}
