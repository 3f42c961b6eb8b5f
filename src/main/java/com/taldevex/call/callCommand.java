package com.taldevex.call;

import com.taldevex.api.apiCommand;

// A CALL of a stored procedure (command id 6) and the routine it invokes.
public class callCommand extends apiCommand
{
    public static final int CALL = 6;

    private final callRoutine m_Routine;

    /**
     * The command id is always CALL; the routine is stored exactly as passed, without a check.
     */
    public callCommand(callRoutine routine) { super(CALL); m_Routine = routine; }

    public callRoutine getRoutine() { return m_Routine; }
}
