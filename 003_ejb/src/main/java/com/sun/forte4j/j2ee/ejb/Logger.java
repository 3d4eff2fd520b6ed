package com.sun.forte4j.j2ee.ejb;

/**
 * The debug switch of the EJB modules: while set, failures that are otherwise ignored print their
 * stack traces.
 */
public class Logger {

    public static boolean debug = false;
}
