package com.taldevex.def;

// A data type by its internal type code.
public class defDataType
{
    private final int m_Type;

    /**
     * The code is kept as given, with no range check.
     */
    public defDataType(int type) { m_Type = type; }

    public int getType() { return m_Type; }
}
