package com.taldevex.syscat;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cachePageFactory;

public class syscatHeaderPageFactory extends cachePageFactory
{
    /**
     * Builds a blank syscatHeaderPage when the cache asks this factory for one.
     */
    protected cacheCorePage createPage() { return new syscatHeaderPage(); }
}
