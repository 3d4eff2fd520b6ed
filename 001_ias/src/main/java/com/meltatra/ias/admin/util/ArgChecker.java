package com.meltatra.ias.admin.util;

/**
 * Checks the arguments of a method.
 */
public class ArgChecker {

    /**
     * @throws IllegalArgumentException when the argument is null
     */
    public static void checkValid(Object arg, String name) {
        if (arg == null) {
            throw new IllegalArgumentException(name + " : null argument not allowed");
        }
    }

    /**
     * @throws IllegalArgumentException when the argument is null or the validator refuses it
     */
    public static void checkValid(Object arg, String name, StringValidator validator) {
        checkValid(arg, name);
        if (!validator.validate(arg)) {
            throw new IllegalArgumentException(name + " : invalid argument");
        }
    }
}
