/*
 * Stand-in for the old IDE's J2EE deployment API (org.netbeans.modules.j2ee.deployment.api), which no registry serves:
 * an element of a standard descriptor, at the path a listener listens to, was added, changed or removed.
 */
package org.netbeans.modules.j2ee.deployment.api;

import java.beans.PropertyChangeEvent;

public class XpathEvent {

    private final StandardDDBean bean;
    private final PropertyChangeEvent change;

    /**
     * @param bean the element that the listener listens below
     * @param change the change of the descriptor: no old value for an addition, no new one for a removal
     */
    public XpathEvent(StandardDDBean bean, PropertyChangeEvent change) {
        this.bean = bean;
        this.change = change;
    }

    public StandardDDBean getBean() {
        return bean;
    }

    public PropertyChangeEvent getChangeEvent() {
        return change;
    }

    public boolean isAddEvent() {
        return change.getOldValue() == null && change.getNewValue() != null;
    }

    public boolean isRemoveEvent() {
        return change.getNewValue() == null;
    }

    public boolean isChangeEvent() {
        return change.getOldValue() != null && change.getNewValue() != null;
    }
}
