package com.meltatra.ias.tools.forte.editors;

import java.beans.PropertyEditorSupport;

/**
 * Edits a value that is one of a list of choices, shown by their names: the value is the name
 * of the choice.
 */
public class ChoicePropertyEditor extends PropertyEditorSupport {

    private final int[] values;
    private final String[] names;

    public ChoicePropertyEditor(int[] values, String[] names) {
        this.values = values.clone();
        this.names = names.clone();
    }

    public String[] getTags() {
        return names.clone();
    }

    public String getAsText() {
        Object value = getValue();
        return value == null ? "" : value.toString();
    }

    public void setAsText(String text) {
        for (int i = 0; i < values.length; i++) {
            if (names[values[i]].equals(text)) {
                setValue(text);
                return;
            }
        }
        throw new IllegalArgumentException(text);
    }
}
