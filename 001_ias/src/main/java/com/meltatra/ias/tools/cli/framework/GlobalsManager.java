package com.meltatra.ias.tools.cli.framework;

import com.meltatra.ias.admin.util.LocalStringsManager;

/**
 * This class manages global and local command options including
 * user specified values and defaults.
 */
public class GlobalsManager {

	// singleton instance of globals manager object
	private static GlobalsManager globalsMgr = null;

	// holds global options specified by the user or default globals
	private ICommandEnvironment mGlobalCommandEnvironment = null;


	// holds command flags specified by user
	private ICommandEnvironment mLocalCommandEnvironment = null;;

	/**
	 * Contains the input and outputs that this command
	 * will be working with. 
	 */
	private static InputsAndOutputs mInputsAndOutputs = null;	

	private static LocalStringsManager localizedStrMgr = null;
	private static String BASE_PACKAGE = "com.meltatra.ias.tools.cli";
	private static String PROPERTY_FILE_NAME = "bundle";	
	
	/**
	 * The global environment starts as null. getOption, setOption and removeOption need
	 * setGlobalsEnv to be called first.
	 */
	protected GlobalsManager() {

		mLocalCommandEnvironment	= new CommandEnvironment();

	}

	/**
	 * Set an instance to use in the CLI. This is done if the user wants
	 * to override the behavior of the current GlobalsMgr created by default.
	 */
	public static void setInstance(GlobalsManager gm) {
		// Passing null clears the singleton, so the next getInstance creates a fresh default.
		if (globalsMgr != gm) {
			globalsMgr = gm;
		}
	}
	/**
	 * Access method for singleton instance
	 */
	public static GlobalsManager getInstance() {
		// The singleton is created on first use.
		if (globalsMgr == null)
			globalsMgr = new GlobalsManager();

		return globalsMgr;
	}

	
	/**
	 * @return the local settings
	 */
	public ICommandEnvironment getLocalEnv() {
		return mLocalCommandEnvironment;
	}

	
	/**
	 * @return the globals
	 */
	public ICommandEnvironment getGlobalsEnv() {
		return mGlobalCommandEnvironment;
	}

	
	/**
	 * @param commandEnv
	 */
	public void setGlobalsEnv(ICommandEnvironment commandEnv) {
		mGlobalCommandEnvironment = commandEnv;
	}

	/**
	 * @return the mInputsAndOutputs
	 */
	public static InputsAndOutputs getInputsAndOutputs() {
		// Static, so every instance shares it. It stays null until setInputsAndOutputs is called,
		// and the parser's duplicate-option message depends on it.
		return mInputsAndOutputs;
	}

	/**
	 * @param inputsAndOutputs the mInputsAndOutputs to set
	 */
	public static void setInputsAndOutputs(InputsAndOutputs inputsAndOutputs) {
		mInputsAndOutputs = inputsAndOutputs;
	}

	/**
	 * @return Option
	 */
	public Option getOption(String name) {
		return mGlobalCommandEnvironment.findOption(name);
	}

	/**
	 * @param option
	 */
	public void setOption(Option option) {
		mGlobalCommandEnvironment.setOption(option);
	}

	/**
	 * @param name
	 */
	public void removeOption(String name) {
		mGlobalCommandEnvironment.removeOption(name);
	}

    public static String getLocalizedString(String key) {
        // The string manager is created lazily, and both overloads share it.
        if (localizedStrMgr == null) {
            localizedStrMgr = new LocalStringsManager(BASE_PACKAGE, PROPERTY_FILE_NAME);
        }
        return localizedStrMgr.getString(key, key);
    }
	
    public static String getLocalizedString(String key, Object[] o) {
        if (localizedStrMgr == null) {
            localizedStrMgr = new LocalStringsManager(BASE_PACKAGE, PROPERTY_FILE_NAME);
        }
        return localizedStrMgr.getString(key, key, o);
    }
}
