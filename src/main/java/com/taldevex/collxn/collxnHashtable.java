/*
 * A Hashtable keyed and valued by Object, with synchronized methods, built with an initial
 * capacity.
 */
package com.taldevex.collxn;

import java.util.Hashtable;

// Synchronized hash table.
public class collxnHashtable extends Hashtable<Object, Object>
{
    public collxnHashtable(int capacity) { super(capacity); }
}
