package com.taldevex.jdbc;

// An OUT parameter registered on a jdbcCallableStatement: its java.sql.Types code and scale.
public class RegisterOutParameter
{
    private int m_Type;
    private int m_Scale;

    /**
     * Scale defaults to 0. The parameter index is not stored; the owning table is keyed by it.
     */
    public RegisterOutParameter(int parameterIndex, int sqlType) { this(parameterIndex, sqlType, 0); }

    public RegisterOutParameter(int parameterIndex, int sqlType, int scale)
    {
        m_Type = sqlType;
        m_Scale = scale;
    }

    public int getType() { return m_Type; }

    public int getScale() { return m_Scale; }
}
