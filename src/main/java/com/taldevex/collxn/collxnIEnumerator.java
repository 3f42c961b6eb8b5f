package com.taldevex.collxn;

import java.util.Enumeration;

// Enumerator over a collxn collection.
public interface collxnIEnumerator extends Enumeration<Object>
{
}
