package com.meltatra.ias.tools.cli.framework;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads a password from the terminal without echoing it.
 */
public class CliUtil {

    /**
     * @return the password typed, or null when the input has ended
     */
    public String getPassword() {
        Console console = System.console();
        if (console != null) {
            char[] password = console.readPassword();
            return password == null ? null : new String(password);
        }
        try {
            return new BufferedReader(new InputStreamReader(System.in)).readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
