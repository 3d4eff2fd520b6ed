package com.meltatra.ias.tools.forte.pool;

import com.meltatra.ias.tools.forte.editors.ChoicePropertyEditor;

/**
 * Edits the way a pool validates its connections, one of the server's names for it.
 */
public class ValidationTypeEditor extends ChoicePropertyEditor {

    public ValidationTypeEditor() {
        super(new int[] {0, 1, 2}, new String[] {"auto-commit", "meta-data", "table"}); // NOI18N
    }
}
