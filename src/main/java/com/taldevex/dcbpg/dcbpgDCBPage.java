package com.taldevex.dcbpg;

import com.taldevex.cache.cacheCorePage;

// Page 1, the Database Control Block. The engine keeps the control data of the database, so it is written empty.
public class dcbpgDCBPage extends cacheCorePage
{
}
