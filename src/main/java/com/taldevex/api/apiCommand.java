package com.taldevex.api;

// A compiled command's kind: callCommand.CALL (6) for a procedure CALL, SQL (1) for any other statement.
public class apiCommand
{
    /**
     * Marks any statement other than a procedure CALL.
     */
    public static final int SQL = 1;

    private final int m_CommandId;

    public apiCommand(int commandId) { m_CommandId = commandId; }

    public int getCommandId() { return m_CommandId; }
}
