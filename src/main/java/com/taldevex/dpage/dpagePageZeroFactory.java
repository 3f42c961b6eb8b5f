/*
 * Creates a dpagePageZero whenever the cache needs a fresh page-zero object.
 */
package com.taldevex.dpage;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cachePageFactory;

public class dpagePageZeroFactory extends cachePageFactory
{
    protected cacheCorePage createPage() { return new dpagePageZero(); }
}
