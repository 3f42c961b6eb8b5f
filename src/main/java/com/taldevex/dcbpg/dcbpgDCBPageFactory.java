/*
 * Creates an empty dcbpgDCBPage whenever the cache needs a fresh control-block page.
 */
package com.taldevex.dcbpg;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cachePageFactory;

public class dcbpgDCBPageFactory extends cachePageFactory
{
    protected cacheCorePage createPage() { return new dcbpgDCBPage(); }
}
