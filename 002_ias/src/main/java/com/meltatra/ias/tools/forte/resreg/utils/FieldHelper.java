package com.meltatra.ias.tools.forte.resreg.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds the fields of a group of a wizard description, and their values.
 */
public class FieldHelper {

    /** @return the group's field of that name, or null */
    public static Field getField(FieldGroup group, String name) {
        Field[] fields = group.getField();
        for (int i = 0; i < fields.length; i++) {
            if (name.equals(fields[i].getName())) {
                return fields[i];
            }
        }
        return null;
    }

    /** @return the value the field starts with, "" when it has none or there is no field */
    public static String getDefaultValue(Field field) {
        return field == null || field.getDefaultValue() == null ? "" : field.getDefaultValue();
    }

    /** @return the names of the group's fields that are not among the names given, in their order */
    public static String[] getRemainingFieldNames(FieldGroup group, String[] names) {
        List used = Arrays.asList(names);
        List remaining = new ArrayList();
        Field[] fields = group.getField();
        for (int i = 0; i < fields.length; i++) {
            if (!used.contains(fields[i].getName())) {
                remaining.add(fields[i].getName());
            }
        }
        return (String[]) remaining.toArray(new String[remaining.size()]);
    }
}
