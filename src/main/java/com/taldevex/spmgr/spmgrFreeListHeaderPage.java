package com.taldevex.spmgr;

import com.taldevex.cache.cacheCorePage;

// Page 2, the free-list header. The page file never frees pages (the engine manages its own space), so the list is empty.
public class spmgrFreeListHeaderPage extends cacheCorePage
{
}
