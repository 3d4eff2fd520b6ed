package com.sun.forte4j.j2ee.ejb.wizard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The state of a wizard that makes an enterprise bean: the template it starts from, the bean's name
 * and, for an entity bean, its container-managed fields and how its primary key is formed.
 */
public class CreateEJBWizardHelper {

    private final int template;
    private String ejbName;
    private List members = Collections.EMPTY_LIST;
    private boolean usePkField;
    private int transactionType;
    private int dbChoice;

    /**
     * @param template the kind of bean, 1 for an entity bean with container-managed persistence
     */
    public CreateEJBWizardHelper(int template, String ejbName) {
        this.template = template;
        this.ejbName = ejbName;
    }

    public String getEJBName() {
        return ejbName;
    }

    public void setEJBName(String ejbName) {
        this.ejbName = ejbName;
    }

    /** @return the name of the bean's abstract persistence schema, which is its name */
    public String getAbstractSchemaName() {
        return getEJBName();
    }

    /** @param members the bean's fields, EntityMember objects */
    public void setMembers(List members) {
        this.members = members;
    }

    public List getMembers() {
        return members;
    }

    /** @return the fields that are mapped to a column */
    public List getMappedMembers() {
        List mapped = new ArrayList();
        for (Object m : members) {
            if (((EntityMember) m).isMapped()) {
                mapped.add(m);
            }
        }
        return mapped;
    }

    /** Numbers the second and later of fields of one name: id, id1, id2. */
    public void makeMembersUnique() {
        List names = new ArrayList();
        for (Object o : members) {
            EntityMember m = (EntityMember) o;
            String name = m.getMemberName();
            for (int i = 1; names.contains(name); i++) {
                name = m.getMemberName() + i;
            }
            m.setMemberName(name);
            names.add(name);
        }
    }

    /**
     * @return whether the primary key needs a class of its own: unless exactly one field forms it
     */
    public boolean isKeyGenerationRequired() {
        int keys = 0;
        for (Object m : members) {
            if (((EntityMember) m).isPrimaryKey()) {
                keys++;
            }
        }
        return keys != 1;
    }

    /** @param use whether the single primary key field is the bean's primkey-field */
    public void setUsePkField(boolean use) {
        usePkField = use;
    }

    public boolean isUsePkField() {
        return usePkField;
    }

    /** @param type 0 for container-managed transactions, 1 for bean-managed */
    public void setTransactionType(int type) {
        transactionType = type;
    }

    /** @param choice where the fields come from: 0 none, 1 a live connection, 2 a database schema */
    public void setDbChoice(int choice) {
        dbChoice = choice;
    }
}
