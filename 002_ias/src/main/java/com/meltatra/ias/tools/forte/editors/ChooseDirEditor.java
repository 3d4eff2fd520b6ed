/*
 * A property editor whose String value is a directory path, set either as typed text or by
 * approving a directory in the custom file chooser.
 */
package com.meltatra.ias.tools.forte.editors;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Edits the path of a directory, typed or chosen in a file chooser that opens at the directory.
 */
public class ChooseDirEditor extends PropertyEditorSupport {

    private final String start;

    public ChooseDirEditor(String start) {
        this.start = start;
        setValue(start);
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    public Component getCustomEditor() {
        // A null start opens the chooser at its default directory, and because start is final,
        // each new chooser opens at the constructor's path rather than at the last value.
        JFileChooser chooser = new JFileChooser(start == null ? null : new File(start));
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.addActionListener(e -> {
            // Cancelling sends a different command, so the value stays as it was.
            if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
                setValue(chooser.getSelectedFile().getPath());
            }
        });
        return chooser;
    }

    public String getAsText() {
        return (String) getValue();
    }

    public void setAsText(String text) {
        setValue(text);
    }
}
