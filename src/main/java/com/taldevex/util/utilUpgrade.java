package com.taldevex.util;

import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;

public class utilUpgrade {


	  private String m_DatabaseName;
	  private boolean m_SessionCreated = false;

	  public utilUpgrade(String databaseName) {
	    m_DatabaseName = databaseName;
	  }

	  public void start() throws dbexcpException {

	    // Need for sessionManager
	    if (sessionManager.getSessionManager().getCurrentSession() == null) {
      sessionManager.getSessionManager().addSession(m_DatabaseName);
	      m_SessionCreated = true;
	    }

	    // Need for transaction manager
	    com.taldevex.strxn.strxnCommand start = new com.taldevex.strxn.strxnCommand();

	    // Puts the session on its database's transaction list.
	    start.execute();
	  }

	  /**
	   * Commit needs the current session, so the session is deleted last.
	   */
	  public void end() throws dbexcpException {

	    // Need to release the transaction
	    new com.taldevex.transxn.transxnCommit().execute();

	    // Write out all the buffers to disk and do a checkpoint
	    cacheManager.getCacheManager().writeAllBuffersAndCheckpoint();

	    if (m_SessionCreated) {
	      // No checkpoint on delete, since one was just taken.
	      sessionManager.getSessionManager().deleteSession(false);
	    }
	  }

}
