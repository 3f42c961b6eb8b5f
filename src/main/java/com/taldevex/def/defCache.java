package com.taldevex.def;

// Stands for the cache of definitions (tables, routines) of a database; the engine keeps its own.
public class defCache
{
}
