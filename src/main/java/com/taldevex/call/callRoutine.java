package com.taldevex.call;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defParameter;

// The routine a CALL invokes, described by its parameters (defParameter, in declaration order);
// it is its own referenced routine.
public class callRoutine
{
    private final collxnVector m_Parameters;

    public callRoutine(collxnVector parameters) { m_Parameters = parameters; }

    // (a lookup of the routine's definition: callers handle its dbexcpException)
    public callRoutine getRefRoutine() throws dbexcpException { return this; }

    /**
     * Enumerates the parameter vector itself, so parameters come back in declaration order.
     */
    public collxnIEnumerator getParameterList() { return m_Parameters.elements(); }

    // index is 1-based
    public boolean isOutParameter(int index)
    {
        // Indexes outside 1..size give false instead of throwing; any mode other than IN counts as
        // out.
        return index >= 1 && index <= m_Parameters.size()
            && ((defParameter) m_Parameters.elementAt(index - 1)).getParameterMode() != defParameter.IN;
    }
}
