package com.meltatra.ias.tools.forte.pool;

import com.meltatra.ias.tools.forte.editors.ChoicePropertyEditor;

/**
 * Edits the type of a pool's data source, one of the server's names for it.
 */
public class DataSourceTypeEditor extends ChoicePropertyEditor {

    public DataSourceTypeEditor() {
        super(new int[] {0, 1, 2}, new String[] {"javax.sql.DataSource", "javax.sql.XADataSource", "javax.sql.ConnectionPoolDataSource"}); // NOI18N
    }
}
