package com.taldevex.dt;

import java.math.BigDecimal;

// A numeric value (e.g. a generated identity key); toString renders the number.
public class dtNumber
{
    private final BigDecimal m_Value;

    /**
     * Other Number types go through their decimal string, so a Long keeps every digit; a NaN
     * Double throws NumberFormatException.
     */
    public dtNumber(Number n) { m_Value = n instanceof BigDecimal ? (BigDecimal) n : new BigDecimal(n.toString()); }

    /**
     * Plain form never uses an exponent: a value of 1E+3 prints as 1000.
     */
    public String toString() { return m_Value.toPlainString(); }
}
