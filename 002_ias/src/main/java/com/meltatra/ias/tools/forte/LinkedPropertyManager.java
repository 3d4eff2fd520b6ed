package com.meltatra.ias.tools.forte;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.netbeans.modules.schema2beans.BaseBean;

/**
 * Links the server descriptor's entries to the standard descriptor's entries that they stand
 * for, by the value of a property: each standard entry is a source under its value, and each
 * server entry joined with a source follows it: when the source's property changes, the target's
 * property of the name given at the join takes the new value.
 */
public class LinkedPropertyManager {

    private final String property;
    private final Map sources = new HashMap();
    private final Map targets = new HashMap();
    private final PropertyChangeListener follower = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            String name = e.getPropertyName();
            if (name != null && name.endsWith("/" + property) && e.getOldValue() != null) {
                List joined = (List) targets.remove(e.getOldValue());
                for (int i = 0; joined != null && i < joined.size(); i++) {
                    Object[] target = (Object[]) joined.get(i);
                    ((BaseBean) target[0]).setValue((String) target[1], e.getNewValue());
                }
                if (joined != null) {
                    targets.put(e.getNewValue(), joined);
                }
                sources.put(e.getNewValue(), sources.remove(e.getOldValue()));
            }
        }
    };

    public LinkedPropertyManager(String property) {
        this.property = property;
    }

    public void addNewSource(String value, Object source) {
        sources.put(value, source);
        if (source instanceof BaseBean) {
            ((BaseBean) source).addPropertyChangeListener(follower);
        }
    }

    /** Joins the target, whose property of the given name holds the value, with the value's source. */
    public void joinWithSource(String value, Object target, String targetProperty) {
        List joined = (List) targets.get(value);
        if (joined == null) {
            targets.put(value, joined = new ArrayList());
        }
        joined.add(new Object[] {target, targetProperty});
    }
}
