package com.taldevex.backup;

// Stands for the backup manager of a database; nothing here backs up a database.
public class backupManager
{
}
