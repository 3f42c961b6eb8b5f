package com.taldevex.cache;

// Makes the page object of one kind of page for the cache.
public abstract class cachePageFactory
{
    /**
     * Subclasses decide which page class the cache builds for this factory's kind of page.
     */
    protected abstract cacheCorePage createPage();
}
