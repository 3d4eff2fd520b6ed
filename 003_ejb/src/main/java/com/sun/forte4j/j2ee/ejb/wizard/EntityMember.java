package com.sun.forte4j.j2ee.ejb.wizard;

/**
 * A container-managed field of an entity bean that a wizard makes: its name, its Java type, whether
 * it belongs to the primary key, and the column it is mapped to, if any.
 */
public class EntityMember {

    private String memberName;
    private final String type;
    private final boolean primaryKey;
    private final String columnName;

    /**
     * @param columnName the column of the bean's table, or null for a field mapped to none
     */
    public EntityMember(String memberName, String type, boolean primaryKey, String columnName) {
        this.memberName = memberName;
        this.type = type;
        this.primaryKey = primaryKey;
        this.columnName = columnName;
    }

    public String getMemberName() {
        return memberName;
    }

    void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    /** @return the field's class name, e.g. java.lang.String */
    public String getType() {
        return type;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    boolean isMapped() {
        return columnName != null;
    }
}
