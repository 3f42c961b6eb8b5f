package com.taldevex.sprel;

import com.taldevex.session.sessionManager;

// Releases the space whose release was pending when the database went down. The page file never frees
// pages and the engine frees its own space while it replays its log, so nothing is pending here.
public class sprelManager
{
    /**
     * Needs a current session.
     */
    public static sprelManager getSprelManager() { return sessionManager.getCurrentDatabase().getSprelManager(); }

    /**
     * Does nothing for any name.
     */
    public void releaseSpace(String dbname) { }
}
