package com.taldevex.spmgr;

// Stands for the space manager of a database; the engine allocates the space of its tables itself.
public class spmgrSpaceManager
{
}
