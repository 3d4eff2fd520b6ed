/*
 * Checks how CommandLineParser turns an argument array into a Command. The command name comes
 * first, followed by options in long, short, grouped, negated and name=value forms, which may be
 * mixed with operands. Each test installs a user output captured in memory and a new, empty global
 * environment through the GlobalsManager singleton. Options missing from the line are filled from
 * that environment or from the command's defaults. Required options and operand counts are checked
 * only later, when validateOptions is called.
 */
package com.meltatra.ias.tools.cli.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandLineParserTest {

    /**
     * Collects what the parser writes to the user; theLastOfARepeatedOptionWins reads it back.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void setUp() {
        InputsAndOutputs io = new InputsAndOutputs();
        io.setUserOutput(out);
        GlobalsManager.setInputsAndOutputs(io);
        // The environment is replaced before every test, so the user option set in
        // defaultsAndGlobalsFillTheOptionsNotGiven does not reach later tests.
        GlobalsManager.getInstance().setGlobalsEnv(new CommandEnvironment());
    }

    private Command parse(String... args) throws Exception {
        // Parsing happens in getCommand, so that is where CommandException and
        // CommandNotFoundException come from in the tests below.
        return new CommandLineParser(args).getCommand();
    }

    private static String value(Command command, String option) {
        // Throws a NullPointerException when findOption returns null, so tests about absent
        // options, such as host, call findOption themselves.
        return command.findOption(option).getValue();
    }

    private static String operands(Command command) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < command.getOperands().size(); i++) {
            // The cast is needed because getOperands is used untyped; names are joined by one
            // space and the last one trimmed, so operands A=1 and B=2 give "A=1 B=2".
            s.append(((Operand) command.getOperands().get(i)).getName()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    void optionForms() throws Exception {
        // "d 1" is a single argument, so its space stays in the value; -u and -w set user and
        // password, --no-terse sets false, and a bare --echo sets true.
        Command c = parse("create-jdbc-resource", "--connectionpoolid=p1", "--description", "d 1",
            "-u", "admin", "-w=secret", "--no-terse", "--echo", "r1");
        assertEquals("p1", value(c, "connectionpoolid"));
        assertEquals("d 1", value(c, "description"));
        assertEquals("admin", value(c, "user"));
        assertEquals("secret", value(c, "password"));
        assertEquals("false", value(c, "terse"));
        assertEquals("true", value(c, "echo"));
        assertEquals("r1", operands(c));
        assertEquals("create-jdbc-resource", c.getName());
    }

    @Test
    void defaultsAndGlobalsFillTheOptionsNotGiven() throws Exception {
        // The global value is used only because the line lacks -u; the last assertion shows that a
        // value given on the line wins.
        GlobalsManager.getInstance().getGlobalsEnv().setOption(new Option("user", "fromenv"));
        Command c = parse("create-jdbc-resource", "--connectionpoolid", "p1", "r1");
        assertEquals("fromenv", value(c, "user"));
        // instance and interactive come from the command's defaults, while host has neither a
        // default nor a global value.
        assertEquals("server1", value(c, "instance"));
        assertEquals("true", value(c, "interactive"));
        assertNull(c.findOption("host"));
        assertEquals("given", value(parse("create-jdbc-resource", "-u", "given", "r1"), "user"));
    }

    @Test
    void shortOptionGroupsInvertBooleanDefaults() throws Exception {
        Command c = parse("create-jdbc-resource", "-teI", "r1");
        assertEquals("true", value(c, "terse"));
        assertEquals("true", value(c, "echo"));
        assertEquals("false", value(c, "interactive"));
        // A group may not hold an option that takes a value (u) or an unknown letter (z); the
        // error message starts with that name.
        CommandException e = assertThrows(CommandException.class, () -> parse("create-jdbc-resource", "-tu", "r1"));
        assertTrue(e.getMessage().startsWith("user : "), e.getMessage());
        e = assertThrows(CommandException.class, () -> parse("create-jdbc-resource", "-tz", "r1"));
        assertTrue(e.getMessage().startsWith("z : "), e.getMessage());
    }

    @Test
    void operandsMayStandBetweenOptionsAndAfterDoubleDash() throws Exception {
        // After -- every argument counts as an operand, even one starting with a dash, so echo
        // keeps its default of false.
        Command c = parse("export", "A=1", "--terse", "B=2", "--", "--echo", "-t");
        assertEquals("A=1 B=2 --echo -t", operands(c));
        assertEquals("true", value(c, "terse"));
        assertEquals("false", value(c, "echo"));
    }

    @Test
    void theLastOfARepeatedOptionWins() throws Exception {
        // --user=second replaces the earlier -u first, and a notice naming user goes to the
        // captured output.
        Command c = parse("create-jdbc-resource", "-u", "first", "--user=second", "r1");
        assertEquals("second", value(c, "user"));
        assertTrue(out.toString().contains("user"), out.toString());
    }

    @Test
    void valueErrors() {
        // An argument starting with -- is not taken as the value of --user, so user is reported as
        // lacking one, as it is below when -u is last.
        CommandException e = assertThrows(CommandException.class,
            () -> parse("create-jdbc-resource", "--user", "--password", "x", "r1"));
        assertTrue(e.getMessage().startsWith("user : "), e.getMessage());
        e = assertThrows(CommandException.class, () -> parse("create-jdbc-resource", "r1", "-u"));
        assertTrue(e.getMessage().startsWith("user : "), e.getMessage());
        // The negated form of a boolean accepts no =value.
        e = assertThrows(CommandException.class, () -> parse("create-jdbc-resource", "--no-terse=true", "r1"));
        assertTrue(e.getMessage().startsWith("terse "), e.getMessage());
        assertThrows(CommandNotFoundException.class, () -> parse("no-such-command"));
    }

    @Test
    void requiredOptionsAndOperandCountsAreChecked() throws Exception {
        // Parsing succeeds; only validateOptions reports that connectionpoolid is missing.
        CommandValidationException e = assertThrows(CommandValidationException.class,
            () -> parse("create-jdbc-resource", "r1").validateOptions());
        assertTrue(e.getMessage().contains("connectionpoolid"), e.getMessage());
        // Validation fails with no operand and, below, with two, so only one operand passes for
        // this command.
        assertThrows(CommandValidationException.class,
            () -> parse("create-jdbc-resource", "--connectionpoolid", "p1").validateOptions());
        assertThrows(CommandValidationException.class,
            () -> parse("create-jdbc-resource", "--connectionpoolid", "p1", "r1", "r2").validateOptions());
        assertTrue(parse("create-jdbc-resource", "--connectionpoolid", "p1", "-H", "h", "-p", "1", "-u", "u",
            "-w", "pw", "r1").validateOptions());
    }
}
