package com.meltatra.ias.tools.forte.editors;

/**
 * Edits a value that is "true" or "false".
 */
public class booleanEditor extends ChoicePropertyEditor {

    public booleanEditor() {
        super(new int[] {0, 1}, new String[] {"true", "false"}); // NOI18N
    }
}
