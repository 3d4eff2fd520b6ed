package com.meltatra.ias.tools.forte.pool;

import com.meltatra.ias.tools.forte.editors.ChoicePropertyEditor;

/**
 * Edits the transaction isolation level of a pool's connections, one of the server's names for it.
 */
public class IsolationLevelEditor extends ChoicePropertyEditor {

    public IsolationLevelEditor() {
        super(new int[] {0, 1, 2, 3}, new String[] {"read-uncommitted", "read-committed", "repeatable-read", "serializable"}); // NOI18N
    }
}
