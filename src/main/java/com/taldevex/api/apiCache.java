package com.taldevex.api;

// Stands for the per-database cache of compiled statements; the engine keeps its own.
public class apiCache
{
}
