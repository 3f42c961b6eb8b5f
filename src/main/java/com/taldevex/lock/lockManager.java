package com.taldevex.lock;

// Stands for the lock manager of a database; the engine locks rows and tables itself.
public class lockManager
{
}
