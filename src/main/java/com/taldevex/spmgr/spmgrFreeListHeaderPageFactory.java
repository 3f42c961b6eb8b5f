/*
 * Builds a blank spmgrFreeListHeaderPage when the cache asks this factory for one.
 */
package com.taldevex.spmgr;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cachePageFactory;

public class spmgrFreeListHeaderPageFactory extends cachePageFactory
{
    protected cacheCorePage createPage() { return new spmgrFreeListHeaderPage(); }
}
