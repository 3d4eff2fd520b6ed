package com.meltatra.ias.tools.cli.framework;

import com.meltatra.ias.admin.util.Debug;

import java.util.Vector;

/**
 * Parses command lines and recognizes their components.
 * 
 * These classes make assumptions about the incoming command line arguments.
 * 
 * Null is a valid value for those arguments that have an associated value and
 * the value is optional.
 * 
 * Options may appear repeatedly. There is no guarantee about the order that the
 * arguments will be provided in.
 */
public class CommandLineParser implements CommandValidator {

    /**
     * Prefix for long options
     */
    public static final String LONG_OPTION_PREFIX = "--";

    /**
     * Prefix short options
     */
    public static final String SHORT_OPTION_PREFIX = "-";

    /**
     * End of options prefix
     */
    public static final String END_OF_OPTIONS_PREFIX = "--";

    /**
     * When a negated long option is found, it is denoted with with this special
     * prefix
     */
    public static final String NO_LONG_OPTION_PREFIX = "--no-";

    /**
     * Delimeter used to denote the option value
     */
    public static final String OPTION_VALUE_DELIMETER = "=";
    /**
     * Command line arguments
     */
    protected String[] arguments = null;
    /**
     * Index to loop through entries
     */
    protected int commandind = 0;
    /**
     * Denotes which command was actually entered by the user
     */
    private ValidCommand commandMatched = null;
    /**
     * Object that represents the command and its options passed to the parser
     * and validated successfully
     */
    private Command command = null;

    /**
     * Base options for this command
     */
    protected Vector options;

    /**
     * Operands for this command, list of positional parameters
     */
    protected Vector operands;

    /**
     * String that is used to retrieve  all environment variables that
     * have this prefix
     */
    private static final String sEnvPrefix = "AS_ADMIN_";
    
    /**
     * Command line parser
     * 
     * 
     * @param args
     *            arguments typed by user, as delivered to the main method
     */
    public CommandLineParser (String args[]) throws CommandException, CommandValidationException, CommandNotFoundException {
	// initialize
	initialize();

	// initialize() above must run first, since parsing appends every option and operand to the
	// vectors it creates.
	arguments = args;

	parseArguments();

	// Runs after parsing because the factory needs commandMatched together with the collected
	// options and operands.
	createCommand();

    }

    /**
     * Initialize the data structures
     */
    public void initialize() {
	options 	= new Vector();
	operands  	= new Vector();
    }

    /**
     * Parse the arguments
     * 
     * @return 1 if all arguments were parsed, -1 otherwise
     */
    public int parseArguments() throws CommandException, CommandValidationException, CommandNotFoundException {

	int status = -1;

	// A null or empty argument array returns -1 before any command is looked up.
	if (arguments == null)
	    return -1;
	if (arguments.length <= 0)
	    return -1;

	/*
	  1) Check to see if this is a valid command, i.e. is in the list of commands
	  2) Get the set of allowed options for this command
	  3) Examine the parms for following:
	  * long option
	  * long option with option value ( --debugger x)
	  * short option
	  * grouped short options ( -abxyz )
	  * short option with option value ( -d n )
	  * positional parameters ( parameters without options )
	  * end of options ( these are parameters after -- )
	*/

	// check command against the factory 
	status = checkCommand(arguments[commandind]);
	// The first argument is always the command name; option parsing starts with the next one.
	commandind++;

	if (status == -1) {
	    throw new CommandNotFoundException (arguments[0] + " : " + GlobalsManager.getLocalizedString("CommandNotFound"));
	}
	// Every branch below must advance commandind, break or throw; otherwise this loop would never
	// end.
	while (commandind < arguments.length) {

	    // skip empty arguments
	    if (arguments[commandind].equals("")) {
		// Empty strings are dropped without becoming operands.
		commandind++;
		continue;
	    }

	    status = -1;

	    // When the command declares no long options, an argument starting with "--" falls to the
	    // short-option branch or becomes an operand.
	    if (commandMatched.getLongOptionsCount() > 0
		&& arguments[commandind].startsWith( LONG_OPTION_PREFIX)) {

		// Exactly "--" ends option parsing; anything longer carries a long option name.
		if (arguments[commandind].length() > 2) {
		    status = checkLongOption();

		    if (status == -1)
			break;
		} else {
		    // "--" marks the end of options, the rest are operands
		    readOperands();
		}

	    } else if (commandMatched.getShortOptionCount() > 0
		       && arguments[commandind].startsWith(SHORT_OPTION_PREFIX)) {
		int argumentLength = arguments[commandind].length();

		// write a routine to read in the short option and match it
		if ( arguments[commandind].length() > 1  ) {
		    // find  the offset of "="
		    int equalsIndex
			= arguments[commandind].indexOf( OPTION_VALUE_DELIMETER);
		    if ( equalsIndex == -1 )
			equalsIndex = arguments[commandind].length();

		    // An "=" or the end of the string at position 2 means a single letter, as in "-u" or
		    // "-u=admin"; longer runs such as "-abc" are treated as a group.
		    if ( equalsIndex == 2 )
			status = checkShortOption();
		    else 			status = checkShortOptionGroup();
		} 
		else {
		    // A lone "-" is kept as an operand.
		    if (arguments[commandind].length() == 1) {
			readOperand();
			status = 1;
		    }
		}
	    }
	    // not sure if this is a good idea, may lock us out of being able to spec. multiple operands
	    else {
		// Arguments not taken as options become operands, so operands may appear between options.
		readOperand();
		status = 1;			
	    }

	    if ( status == -1)
		break;

	} /* while */

	// With only a command name the loop never runs, and the 1 from checkCommand is returned.
	return status;
    }

    private void createCommand() 
	throws CommandNotFoundException 
    {
	// create command
	command
	    = CommandFactory.createCommand(commandMatched,options,operands);
    }    
     
    public Command getCommand() {
	return command;
    }
     
    /**
     * read in a long option portion of the command line, make sure that it
     * matches what is valid
     */
    public int checkLongOption() throws CommandException, CommandValidationException {

	int status = -1;
	int equalsIndex = arguments[commandind].indexOf("=");
	boolean negatedBoolean = false;		// flag to denote long option was negated using the --no- prefix
	int nameFoundIndex = -1;
	boolean nameExactFlag = false;
	boolean nameDuplicateFlag = false;	// set flag informing user that it's best to enter longer option name

	Option optionToAdd = null;
	String optionName = null;

	// if no "=" was found, reset the index to the length of the string
	// meaning that the "=" was not supplied
	if ( equalsIndex == -1 )
	    equalsIndex = arguments[commandind].length();

	// figure out if this could be a negated boolean
	if (arguments[commandind].startsWith( this.NO_LONG_OPTION_PREFIX))
	    negatedBoolean = true;

	// the arguments[commandind] looks something like this..., beginning is "--"
	// --<option name>=<option value>   or
	// --no-<option name>		
	int nameBeginIndex = (negatedBoolean == true ? 5 : 2);
	// The name lies between the prefix and the first "=": "--no-debug" gives "debug", "--prop=a=b"
	// gives "prop". A name beginning with "no-" is always read as a negation.
	optionName = arguments[commandind].substring( nameBeginIndex, equalsIndex);

	/*
	  At this point, we have the supposed name of the long option.
	  Iterate through the options list, see if there is a match.
	  First check for exact match. Even if one is found, we need to
	  iterate over the rest of them to make sure that there isn't a
	  subset. Otherwise, check if the argument entered matches at
	  least part of the allowed options. We allow the user to only enter
	  a minimum amount to identify their option to be compliant with
	  POSIX standards.
	*/

	// check against all long options
	Vector longOptions = commandMatched.getOptions();
		 
	// An exact name stops the search. Otherwise the first prefix match is kept and a second one
	// marks the name as ambiguous: with "user" and "userpassword", "--us" is ambiguous.
	for (int i = 0; i < longOptions.size(); i++) {

	    ValidOption option = (ValidOption) longOptions.get(i);

	    if (option.getName().startsWith(optionName)) {

		// check for exact match
		if (option.getName().equals( optionName)) {
		    nameFoundIndex = i;
		    nameExactFlag = true;

		    break;
		}
				
		// if we already found one, use this as duplicate
		if (nameFoundIndex == -1)
		    nameFoundIndex = i;
		else {
		    nameDuplicateFlag = true;
		}
	    }
	}

	// found a match based on length but it wasn't exact and there was a collision
	if ( nameDuplicateFlag == true && nameExactFlag == false ) {
	    String result = optionName + " : " 
		+ GlobalsManager.getLocalizedString("OptionAmbiguos");
	    
	    throw new 
		CommandException(result + "\n" + commandMatched.getUsageText());
	} else	if (nameExactFlag == false) {
	    // Only exact names are accepted. A unique prefix match is offered as the closest match in
	    // the error and is never used.
	    String closest = "";

	    if ( nameFoundIndex != -1 ) {
		closest = ", " +  GlobalsManager.getLocalizedString("ClosestMatchIs") + " " + "'" + ((ValidOption) longOptions.get(nameFoundIndex)).getName() + "'";
	    }

	    String result = LONG_OPTION_PREFIX + optionName + " : "
		+ GlobalsManager.getLocalizedString("NoExactOptionMatch") + 
			    closest;
	    throw new CommandException(result + "\n" + commandMatched.getUsageText() );
	}

	String optionValue = null;		// value of the option

	// nameFoundIndex is valid here, since both non-exact cases have already thrown.
	ValidOption option = (ValidOption) longOptions.get(nameFoundIndex);
		
	optionToAdd = createOption(option);	
		
	// The "--no-" form is allowed only on options whose type is "boolean", compared ignoring case.
	if ( negatedBoolean == true ) {
	    // negated booleans are only booleans 
	    if (! option.getType().equalsIgnoreCase("boolean"))
		throw new CommandException(option.getName() + " : "
					   + GlobalsManager.getLocalizedString("NotBooleanOption"));
	    // else nothing to do
	}

	if (nameFoundIndex != -1) {

	    // nothing follows option, i.e. "=" wasn't supplied
	    if ( equalsIndex == arguments[commandind].length()) {
		// isValueRequired codes: 1 means a value is required, 2 means the value is optional, 3
		// means no value.
		if (option.isValueRequired() == 1) {
		    // Step past the name so that commandind points at the candidate value.
		    commandind++;
		    // this option requires a value
		    if ( negatedBoolean == true ) {
			// this is a negated boolean,  invert the default value
			optionValue = String.valueOf( ! (new Boolean(option.getDefaultValue())).booleanValue());
			optionToAdd.setValue( optionValue);
		    } else {
			if ( commandind >= arguments.length ) {
			    throw new CommandException(option.getName() + " : "
						       + GlobalsManager.getLocalizedString("OptionNotSpecified"));
			}
			// check that there isn't a premature option, i.e. -u after --user
			else if ( CheckArgumentForNonOption(arguments[commandind]) ) {

			    optionToAdd.setValue( arguments[commandind]);
			    commandind++;
			}
			else {
			    throw new CommandException(option.getName() + " : "
						       + GlobalsManager.getLocalizedString("OptionNotSpecified"));
			}
		    }
		} 
		else if (option.isValueRequired() == 2) {
		    // this option has an optional value, set boolean true
		    if (negatedBoolean == true)
			optionToAdd.setValue("false");
		    else
			optionToAdd.setValue("true");
		    // A bare flag stores "true", or "false" when negated.
		    commandind++;
		}
		else {
		    commandind++;
		}

	    } else {
		if (option.isValueRequired() == 3) {
		    // this option takes no value, so "=" is not allowed
		    throw new CommandException(option.getName() + " " + GlobalsManager.getLocalizedString("DoesNotTakeArgument"));
		}
		else {
		    String valuePart;

		    // The value is everything after the first "=": "--user=" gives an empty string, and
		    // "--prop=a=b" gives "a=b".
		    if (arguments[commandind].substring(equalsIndex).length() > 1)
			valuePart = arguments[commandind].substring(equalsIndex + 1);
		    else
			valuePart = "";

		    // A negated option never accepts an "=" value.
		    if (negatedBoolean == true) {
			throw new CommandException(option.getName() + " " + GlobalsManager.getLocalizedString("DoesNotTakeArgument"));
		    }

		    optionToAdd.setValue(valuePart);
		    commandind++;
		}
	    }
	}
		
	// enter the option into the collection			
	addOption(optionToAdd);
		
	status = 1;

	return status;
    }

    /**
     * Check for grouped short options Ex) -abcd
     */
    public int checkShortOptionGroup()
	throws CommandException, CommandValidationException
    {
	int status = 1;

	// These are the letters after the hyphen: "-abc" gives "abc".
	String shortOptions 
	    = arguments[commandind].substring(1, 
					      arguments[commandind].length());

	Vector options = commandMatched.getShortOptions();

	for ( int i=0; i < shortOptions.length(); i++ ) {
				
	    int index = findShortOptionIndex(shortOptions.charAt(i));

	    if (index != -1) {

		ValidOption validOption = (ValidOption) options.get(index);

		Option op = createOption(validOption);

		// Options that need a value cannot be grouped; "-ab" fails if b needs one.
		if (validOption.isValueRequired() == 1) {
		    throw new CommandException(validOption.getName() + " : "
					       + GlobalsManager.getLocalizedString("OptionTakesAnArgument"));
		}

		// Optional-value options get the inverted default when boolean, otherwise the default
		// itself. A null default leaves the value unset.
		if (validOption.isValueRequired() == 2) {
		    // option is boolean by default
		    String defaultValue = validOption.getDefaultValue();

		    if ( defaultValue != null ) {
			if (validOption.getType().equalsIgnoreCase("boolean")) {
			    // since this was an argument on the command line, 
			    // the negation of the default value is sensible
			    op.setValue( String.valueOf( ! (new Boolean(defaultValue)).booleanValue()));  
			}
			else
			    op.setValue(defaultValue);
		    }
		}

		// add the option
		addOption(op);

	    } else {
		// An unknown letter aborts the group, but options already added for earlier letters stay
		// in the list.
		String result =  shortOptions.charAt(i)  + " : " 
		    + GlobalsManager.getLocalizedString("InvalidShortOption");

		throw new CommandException(result);
	    }
	}

	// A group always occupies exactly one argument.
	commandind++;

	return status;
    }

    /**
     * Search for short option Ex) -a firstarg Ex) -h
     */
    public int checkShortOption()
	throws CommandException, CommandValidationException {
	int status = 1;

	int equalsIndex = arguments[commandind].indexOf("=");
	String optionValue = null;
		
	// if no "=" was found, reset the index to the length of the string
	// meaning that the "=" was not supplied
	if (equalsIndex == -1)
	    equalsIndex = arguments[commandind].length();
			
	// assuming that this is a short option (-), and we've at least
	// gotten one character that is the option specifier
	int index 
	    = findShortOptionIndex(arguments[commandind].charAt(1));

	if (index != -1) {
	    Option op;

	    ValidOption option = 
		(ValidOption) commandMatched.getShortOptions().get(index);
			
	    op = createOption(option);

	    // we're at the end of the string and will need to look at the next argument
	    if ( equalsIndex == arguments[commandind].length()) {
		if (option.isValueRequired() == 1) {
		    commandind++;
		    // this option requires a value
		    if ( commandind >= arguments.length) {
			// not sure if I should validate the value - shouldn't options be able to take "free" text anyway?
			throw
			    new CommandException(option.getName() + " : " 
						 + GlobalsManager.getLocalizedString("ShortOptionTakesAnArgument"));
		    }
		    else if (CheckArgumentForNonOption(arguments[commandind])) {
			// Values starting with "-" are refused here too, so such values need the "-x=value"
			// form.
			op.setValue( arguments[commandind]);
			commandind++;
		    } else {
			throw
			    new CommandException(option.getName() + " : " 
						 + GlobalsManager.getLocalizedString("ShortOptionTakesAnArgument"));
		    }
		}
		else if (option.isValueRequired() == 2) {
		    // this option has an optional value
		    String defaultValue = option.getDefaultValue();

		    if ( defaultValue != null ) {
			if (option.getType().equalsIgnoreCase("boolean")) {
			    // since this was an argument on the command line, 
			    // the negation of the default value is sensible
			    op.setValue(String.valueOf( ! (new Boolean(defaultValue)).booleanValue()));  
			}
			else
			    op.setValue(defaultValue);
		    }

		    // eat the option
		    commandind++;
		}
		else {
		    // if there is no value required, just eat the option
		    commandind++;
		}
	    }
	    else {

		// option value is at the end of this string
        
		// this option requires no value
		if (option.isValueRequired() == 3) {
		    throw new CommandException(option.getName() + " " + GlobalsManager.getLocalizedString("DoesNotTakeArgument"));
		}
		else {
                    String valuePart;
                    
                    // "-u=admin" gives "admin"; "-u=" gives an empty value.
                    if (arguments[commandind].substring(equalsIndex).length() > 1)
			valuePart = arguments[commandind].substring(equalsIndex + 1);
		    else
			valuePart = "";

		    op.setValue(valuePart);
		    commandind++;
		}
	    }

	    // add the option
	    addOption(op);

	} else {
	    status = -1;
	    String result = "-" + arguments[commandind].charAt(1)
		+ " : " 
		+ GlobalsManager.getLocalizedString("InvalidShortOption");

	    throw new CommandException(result + "\n" + commandMatched.getUsageText());
	}

	return status;
    }

    /**
     * Find the option index of the short option as specified in the vector
     * 
     * @param c
     *            character to find, e.g. "a" in -a
     * 
     * @return index if found, -1 if not found
     */
    protected int findShortOptionIndex(char c) {

	int index = -1;
	Vector options = commandMatched.getShortOptions();

	/*
	  search through all options and look for match of single char option
	  specified just after this option
	*/
	for (int i = 0; i < options.size(); i++) {

	    String name = ((ValidOption) options.get(i)).getShortName();

	    // Options without a short name are skipped and the first matching letter wins. The index
	    // refers to getShortOptions().
	    if ((name != null) && (name.equals(String.valueOf(c)))) {
		index = i;
		break;
	    }
	}

	return index;
    }

    /**
     * No input options are checked; always succeeds.
     */
    public int checkInputOption() {

	int status = 1;

	return status;
    }

    /**
     * 
     * Check a command entered on the command line against the set of valid
     * commands
     */
    public int checkCommand(String str) 
	throws CommandNotFoundException, CommandValidationException {
		
	int status = -1;
	int index = -1;
	boolean found = false;
	Option op = null;
	Command command = null;	
	int commandIndex = -1;

	/** check all valid commands **/
	commandMatched = CommandFactory.getCommandsList().getValidCommand(str);

	// commandMatched is overwritten on every call, with null when the command is unknown. The
	// later check methods dereference it, so they depend on a successful match.
	if (commandMatched == null)
	    return status;

	status = 1;
		
	return status;
    }	

    /**
     * Create an option object that represents an element identified on the
     * command line string or environment
     */
    protected Option createOption(ValidOption option) {
	// Only the name is copied; callers set the value afterwards.
	return ( new Option(option.getName()));

    }

    /**
     * Store the undefined argument
     * 
     * @return 1
     */
    private int readOperand() {

	// The raw argument becomes the operand name, and its value stays null.
	addOperand(new Operand(arguments[commandind], null));
	commandind++;

	return 1;
    }

    private int readOperands() {
	// This skips the "--" itself. readOperand advances commandind, so i only counts the remaining
	// arguments, and the outer loop ends afterwards.
	commandind++;
	for (int i=commandind; i < arguments.length; i++)
	    readOperand();

	return 1;
    }


    /**
     * Check the argument to make sure it's not an option or resembles an
     * option. Backup in case options are entered incorrectly and the user does
     * not have a valid option specified.
     * 
     * @param input
     *            argument string to check
     * 
     * @return false if the argument starts with option characters, true otherwise
     */
    private boolean CheckArgumentForNonOption(String input) {

	boolean valid = true;

	// Every prefix tested begins with "-", so any argument starting with a hyphen, "-" alone
	// included, is refused as a value.
	if (input.startsWith(this.LONG_OPTION_PREFIX)
	    // single and double hyphens
	    || input.startsWith(this.SHORT_OPTION_PREFIX)
	    || input.startsWith(this.LONG_OPTION_PREFIX)
	    || input.startsWith(this.NO_LONG_OPTION_PREFIX)) {
	    valid = false;
	}

	return valid;
    }

    /**
     * @return the options
     */
    public Vector getOptions() {
	// This returns the parser's own vector, not a copy.
	return options;
    }

    /**
     * @param options
     *            the options to set
     */
    void setOptions(Vector options) {
	this.options = options;
    }

    /**
     * @return the operands
     */
    public Vector getOperands() {
	return operands;
    }

    /**
     * @param operands
     *            the operands to set
     */
    void setOperands(Vector operands) {
	this.operands = operands;
    }

    /**
     * @param operand
     * 
     * @return 1
     * 
     */
    public int addOperand(Operand operand) {

	int status = 1;

	operands.add(operand);

	return status;
    }


    /**
     * @param operand,
     *            command that represents an  operand
     * 
     * @return 1 if removed, -1 if not found
     * 
     */
    public int removeOperand(Operand operand) {
	int status = -1;
	int i = 0;

	for (i = 0; i < operands.size(); i++) {

	    Operand validOperandIter = (Operand) operands.get(i);

	    // Matches by name only and removes just the first match.
	    if (validOperandIter.getName().equals(operand.getName())) {
		operands.remove(validOperandIter);
		status = 1;
		break;
	    } // known option
	}
	return status;
    }


    /**
     * @param operand,
     *            command that represents any  operand
     * 
     * @return true if already specified/false otherwise
     * 
     */
    private boolean hasOperand(Operand operand) {
	int i = 0;

	for (i = 0; i < operands.size(); i++) {

	    Operand validOperandIter = (Operand) operands.get(i);

	    if (validOperandIter.getName().equals(operand.getName())) {
		return true;
	    } // known option
	}
	return false;
    }


    /**
     * @param option,
     *            command that represents an option
     * 
     * @return 1
     * 
     */
    public int addOption(Option option) throws CommandValidationException 
	{
	    // check to see if this option has been specified more than once
	    if (hasOption(option)) {
		// only the last one which will be used 
	    
		GlobalsManager.getInstance().getInputsAndOutputs().getUserOutput().println(GlobalsManager.getLocalizedString("OptionSpecifiedMoreThanOnce",
															      new Object[] 
		{option.getName(),
		 option.getValue()}));
		// remove the version on the list and replace with the one
		// that came in
		removeOption(option);
	
	    }

	    // The earlier entry was removed above, so the list holds one option per name: the last one
	    // given, placed at the end.
	    options.add(option);

	    return 1;

	}


    /**
     * @param option,
     *            command that represents an option
     * 
     * @return 1 if removed, -1 if not found
     * 
     */
    private int removeOption(Option option) {
	int status = -1;
	int i = 0;

	for (i = 0; i < options.size(); i++) {

	    Option validOption = (Option) options.get(i);

	    if (validOption.getName().equals(option.getName())) {
		options.remove(validOption);
		status = 1;
		break;
	    } // known option
	}
	return status;
    }


    /**
     * @param option,
     *            command that represents an option
     * 
     * @return true if already specified/false otherwise
     * 
     */
    private boolean hasOption(Option option) {
	int i = 0;
	boolean found = false;

	for (i = 0; i < options.size(); i++) {

	    Option validOption = (Option) options.get(i);

	    if (validOption.getName().equals(option.getName())) {
		found = true;
		break;
	    } // known option
	}
	return found;
    }


    /**
     * Read arguments of the form NAME=value and store those whose name starts
     * with the environment prefix and names a valid option as operands.
     * 
     * @return true when all arguments were read
     */
    private boolean isSetEnvOperands() throws CommandNotFoundException, CommandValidationException {
	Vector envOperands = new Vector();
	ValidOptionsList validOptions = CommandFactory.getOptionsList();

	for (int i = 0; i < arguments.length; i++) {
	    int equalsIndex = arguments[i].indexOf(OPTION_VALUE_DELIMETER);

	    // every argument must contain "="
	    if (equalsIndex == -1 || equalsIndex == arguments[i].length()) {
		String message = GlobalsManager.getLocalizedString("InvalidSyntax");
		// A missing "=" in the first argument is reported as an unknown command.
		if (i == 0)
		    message = GlobalsManager.getLocalizedString("CommandNotFound");
		throw new CommandNotFoundException(arguments[i] + " : " + message);
	    }

	    String name = arguments[i].substring(0, equalsIndex);

	    // The prefix is matched ignoring case, so "as_admin_User=x" yields option "user" with
	    // value "x".
	    if (name.regionMatches(true, 0, sEnvPrefix, 0, sEnvPrefix.length())) {
		String optionName = name.substring(sEnvPrefix.length()).toLowerCase();
		Debug.println("optionName = " + optionName);

		// Names that are not valid options are ignored, apart from debug output.
		if (validOptions.getValidOption(optionName) != null) {
		    Operand operand = new Operand();
		    operand.setName(optionName);
		    operand.setValue(arguments[i].substring(equalsIndex + 1));
		    envOperands.add(operand);
		} else {
		    Debug.println("Not a valid option : " + optionName);
		}
	    }
	}

	// Operands are added only after every argument has passed the "=" check, so one bad argument
	// adds none.
	for (int i = 0; i < envOperands.size(); i++)
	    operands.add(envOperands.get(i));

	return true;
    } /* isSetEnvOperands () */
    

} /* class CommandLineParser */
