/*
 * The host's part (stand-in for the IDE's output window): each named output is a tab, a TopComponent
 * in the window's tabbed pane, whose text is kept and also printed to the standard output, each line
 * after the tab's name in brackets. It is the IDE's IOProvider, registered in META-INF/services.
 */
package stubs.ide;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.OutputListener;
import org.openide.windows.OutputWriter;
import org.openide.windows.TopComponent;

public class OutputWindow extends IOProvider {

    /** The window's tabs; the launcher shows it below its explorer. */
    static final JTabbedPane TABS = new JTabbedPane();
    private static final Map<String, Tab> OPEN = new HashMap<>();

    public InputOutput getIO(String name, boolean newIO) {
        synchronized (OPEN) {
            Tab tab = newIO ? null : OPEN.get(name);
            if (tab == null) {
                tab = new Tab(name);
                OPEN.put(name, tab);
                Tab added = tab;
                SwingUtilities.invokeLater(() -> TABS.addTab(name, added));
            }
            return tab;
        }
    }

    public OutputWriter getStdOut() {
        return getIO("Output", false).getOut(); // NOI18N
    }

    /** @return the text of the tab of that name, empty when there is none */
    public static String text(String name) {
        synchronized (OPEN) {
            Tab tab = OPEN.get(name);
            return tab == null ? "" : tab.text.toString(); // NOI18N
        }
    }

    /** A tab of the output window. */
    static class Tab extends TopComponent implements InputOutput {
        final StringBuffer text = new StringBuffer();
        final JTextArea area = new JTextArea();
        private final OutputWriter out;
        private boolean closed;
        private boolean focusTaken;

        Tab(String name) {
            setName(name);
            setLayout(new BorderLayout());
            area.setEditable(false);
            add(new JScrollPane(area), BorderLayout.CENTER);
            out = new Out(name, this);
        }

        public OutputWriter getOut() {
            return out;
        }

        public OutputWriter getErr() {
            return out;
        }

        public Reader getIn() {
            return new StringReader(""); // NOI18N
        }

        public Reader flushReader() {
            return getIn();
        }

        public void closeInputOutput() {
            closed = true;
        }

        public boolean isClosed() {
            return closed;
        }

        public void select() {
        }

        public void setOutputVisible(boolean value) {
        }

        public void setErrVisible(boolean value) {
        }

        public void setInputVisible(boolean value) {
        }

        public boolean isErrSeparated() {
            return false;
        }

        public void setErrSeparated(boolean value) {
        }

        public boolean isFocusTaken() {
            return focusTaken;
        }

        public void setFocusTaken(boolean value) {
            focusTaken = value;
        }
    }

    /** Writes to its tab and, line by line, to the standard output. */
    private static class Out extends OutputWriter {
        private final Tab tab;

        Out(String name, Tab tab) {
            super(new Writer() {
                private final StringBuilder line = new StringBuilder();

                public synchronized void write(char[] buf, int off, int len) {
                    tab.text.append(buf, off, len);
                    String written = new String(buf, off, len);
                    SwingUtilities.invokeLater(() -> tab.area.append(written));
                    for (int i = off; i < off + len; i++) {
                        if (buf[i] == '\n') {
                            System.out.println("[" + name + "] " + line); // NOI18N
                            line.setLength(0);
                        } else if (buf[i] != '\r') {
                            line.append(buf[i]);
                        }
                    }
                }

                public void flush() {
                }

                public void close() {
                }
            });
            this.tab = tab;
        }

        public void println(String s, OutputListener l) throws IOException {
            println(s);
        }

        public void reset() throws IOException {
            tab.text.setLength(0);
            SwingUtilities.invokeLater(() -> tab.area.setText("")); // NOI18N
        }
    }
}
