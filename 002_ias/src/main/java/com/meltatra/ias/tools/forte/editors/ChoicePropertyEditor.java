package com.meltatra.ias.tools.forte.editors;

import java.beans.PropertyEditorSupport;

/**
 * Edits a value that is one of a list of choices, shown by their names: the value is the Integer
 * value of the choice.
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

    /** @return the name of the choice of the value */
    public String getAsText() {
        Object value = getValue();
        for (int i = 0; i < values.length; i++) {
            if (value instanceof Integer && values[i] == ((Integer) value).intValue()) {
                return names[i];
            }
        }
        return value == null ? "" : value.toString();
    }

    public void setAsText(String text) {
        for (int i = 0; i < values.length; i++) {
            if (names[i].equals(text)) {
                setValue(Integer.valueOf(values[i]));
                return;
            }
        }
        throw new IllegalArgumentException(text);
    }
}
