package com.meltatra.ias.tools.cli.framework;

/**
 * The interface is used to validate a single command contained on the command
 * line.
 * 
 */
public interface CommandValidator {

    /**
     * Returns 1 when the string names a known command, -1 otherwise.
     */
    public int checkCommand(String str)
	throws CommandNotFoundException, CommandValidationException ;

    /**
     * Search for long option Ex) --debug yes
     */
    public int checkLongOption() throws CommandException, CommandValidationException ;


    /**
     * Search for grouped short options Ex) -abc
     */
    public int checkShortOptionGroup() throws CommandException, CommandValidationException ;

    /**
     * Search for short option Ex) -a option
     */
    public int checkShortOption() throws CommandException, CommandValidationException ;

    /**
     * Returns a status code; the parser's implementation always returns 1.
     */
    public int checkInputOption() throws CommandException ;
}
