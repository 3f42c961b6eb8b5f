/*
 * A Vector of objects whose elements() hands back the Vector's own enumeration wrapped as a
 * collxnIEnumerator.
 */
package com.taldevex.collxn;

import java.util.Vector;

// Growable array whose elements() is a collxnIEnumerator.
public class collxnVector extends Vector<Object>
{
    public collxnVector() { super(); }

    public collxnVector(int capacity) { super(capacity); }

    public collxnIEnumerator elements()
    {
        java.util.Enumeration<Object> e = super.elements();
        // Each method forwards to the Vector enumeration taken just above, so it walks the same
        // elements in the same order.
        return new collxnIEnumerator() {
            public boolean hasMoreElements() { return e.hasMoreElements(); }
            public Object nextElement() { return e.nextElement(); }
        };
    }
}
