package com.taldevex.def;

// A routine parameter: its mode (IN 235, OUT 236, INOUT 237) and data type.
public class defParameter
{
    /**
     * The constructor takes any int as mode; only these three values name a mode.
     */
    public static final int IN = 235, OUT = 236, INOUT = 237;

    private final int m_Mode;
    private final defDataType m_DataType;

    public defParameter(int mode, defDataType dataType) { m_Mode = mode; m_DataType = dataType; }

    public int getParameterMode() { return m_Mode; }

    public defDataType getParameterDataType() { return m_DataType; }
}
