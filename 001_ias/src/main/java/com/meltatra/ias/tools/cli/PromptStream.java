package com.meltatra.ias.tools.cli;

import com.meltatra.ias.tools.cli.framework.IUserInput;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Interactive user input: prompts on one stream and reads a line from the other.
 */
public class PromptStream implements IUserInput {

    private final InputStream in;
    private final PrintStream out;

    public PromptStream(InputStream in, PrintStream out) {
        this.in = in;
        this.out = out;
    }

    public boolean isInteractive() {
        return true;
    }

    /**
     * @return the line read, or null when the input has ended
     */
    public String getLine() {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        try {
            int c = in.read();
            if (c == -1) {
                return null;
            }
            while (c != -1 && c != '\n') {
                if (c != '\r') {
                    line.write(c);
                }
                c = in.read();
            }
        } catch (IOException e) {
            return null;
        }
        return line.toString();
    }

    /**
     * Prompts with the name and reads the answer.
     */
    public String readln(String prompt) {
        out.print(prompt + "> ");
        out.flush();
        return getLine();
    }
}
