package com.taldevex.file;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatHeaderPage;

import java.util.ArrayList;

// Page sizes (in K) of a database by page-size id; the catalog header page keeps them as PAGESIZE.<id>.
public class fileIdMapManager
{
    /**
     * The list index is the page-size id; values are sizes in K.
     */
    private final ArrayList<Integer> m_Sizes = new ArrayList<>();
    private boolean m_Recovery = false;

    /**
     * Belongs to the database of the current session.
     */
    public static fileIdMapManager getFileIdMapManager() { return sessionManager.getCurrentDatabase().getFileIdMapManager(); }

    public void addDefaultPageSize(int sizeInK)
    {
        // A size already present is not added again, so the first size added keeps id 0.
        if (!m_Sizes.contains(sizeInK)) m_Sizes.add(sizeInK);
    }

    //while the log is replayed only the default page size (id 0) is known
    public int getPageSizeInK(int pageSizeId) { return m_Sizes.get(m_Recovery ? 0 : pageSizeId); }

    /**
     * While set, every id reads as the default page size, id 0.
     */
    public void setRecovery(boolean recovery) { m_Recovery = recovery; }

    public void addDefaultPageSizeToCatalog() throws dbexcpException
    {
        // Written in list order, so each catalog id equals the list index.
        for (int i = 0; i < m_Sizes.size(); i++)
            syscatHeaderPage.putId("PAGESIZE." + i, m_Sizes.get(i));
    }

    //loads the page sizes the catalog holds
    public void initialize() throws dbexcpException
    {
        // Reads PAGESIZE.0, PAGESIZE.1 ... and stops at the first entry that is not positive, so
        // ids must run on from 0.
        for (int i = 0, k; (k = syscatHeaderPage.getId("PAGESIZE." + i)) > 0; i++)
            addDefaultPageSize(k);
    }

    //before 4.1 the catalog held no page sizes
    public void upgradeTo4_1(String dbname) throws dbexcpException { addDefaultPageSizeToCatalog(); }
}
