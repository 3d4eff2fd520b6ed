/*
 * Stand-in for the CMP mapping model (com.sun.jdo), an outside library with no usable artifact:
 * only the members that the plug-in calls. The model is held in memory; each class's mapping, with its
 * persistent fields, is stored as the mapping file beside the class's source (found on the IDE's source
 * path), in the XML of the served schema module's archiver, and read from there when first asked for.
 */
package com.sun.jdo.api.persistence.model;

import com.sun.jdo.api.persistence.model.jdo.PersistenceClassElement;
import com.sun.jdo.api.persistence.model.jdo.PersistenceFieldElement;
import com.sun.jdo.api.persistence.model.jdo.RelationshipElement;
import com.sun.jdo.api.persistence.model.mapping.MappingClassElement;
import com.sun.jdo.api.persistence.model.mapping.impl.MappingClassElementImpl;
import com.sun.jdo.modules.persistence.mapping.core.MappingDataObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.netbeans.api.java.classpath.GlobalPathRegistry;
import org.netbeans.modules.dbschema.migration.archiver.XMLInputStream;
import org.netbeans.modules.dbschema.migration.archiver.XMLOutputStream;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.src.ClassElement;
import org.openide.src.FieldElement;
import org.openide.src.SourceElement;

/**
 * The persistent classes being developed and their mappings, by class name. A class is made persistent
 * with the fields of its source: those whose type is a collection or another class (not of java.*) are
 * relationships.
 */
public class Model {

    /** The model of the classes being developed in the IDE. */
    public static final Model DEVELOPMENT = new Model();

    private final Map<String, MappingClassElementImpl> classes = new HashMap<>();

    /** @return the mapping of the class, or null if it is not persistent */
    public synchronized MappingClassElement getMappingClass(String className) {
        return load(className);
    }

    /** @return the persistent class, or null if it is not persistent */
    public synchronized PersistenceClassElement getPersistenceClass(String className) {
        MappingClassElementImpl mapping = load(className);
        return mapping == null ? null : mapping.getPersistenceClass();
    }

    public synchronized PersistenceFieldElement getPersistenceField(String className, String fieldName) {
        PersistenceClassElement pce = getPersistenceClass(className);
        return pce == null ? null : pce.getField(fieldName);
    }

    /** Makes the class persistent with the fields of its source, mapped to no table yet, and stores its mapping. */
    public synchronized void convertToPersistenceCapable(String className) throws IOException {
        ClassElement ce = sourceClass(className);
        if (ce == null) {
            throw new IOException("No source of " + className); // NOI18N
        }
        MappingClassElementImpl mapping = new MappingClassElementImpl(className);
        mapping.setPersistenceClass(new PersistenceClassElement(className));
        classes.put(className, mapping);
        ArrayList names = new ArrayList();
        for (FieldElement f : ce.getFields()) {
            names.add(f.getName().toString());
        }
        convertFields(className, names);
        storeMappingClass(mapping);
    }

    /** Makes persistent fields of the class's fields of those names that are not yet. */
    public synchronized void convertFields(String className, ArrayList fieldNames) {
        PersistenceClassElement pce = getPersistenceClass(className);
        ClassElement ce = sourceClass(className);
        for (Object name : fieldNames) {
            FieldElement f = ce == null ? null : ce.getField(org.openide.src.Identifier.create((String) name));
            if (pce != null && f != null && pce.getField((String) name) == null
                    && (f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                String type = f.getType().toString();
                boolean related = !f.getType().isPrimitive() && !f.getType().isArray() && !type.startsWith("java.lang.") // NOI18N
                    && (type.equals("java.util.Collection") || type.equals("java.util.Set") || !type.startsWith("java.")); // NOI18N
                pce.addField(related ? new RelationshipElement((String) name) : new PersistenceFieldElement((String) name));
                changed(className);
            }
        }
    }

    /** Adds a persistent field of the name to the class. */
    public synchronized void addFieldElement(PersistenceClassElement pce, String fieldName) {
        pce.addField(new PersistenceFieldElement(fieldName));
        changed(pce.getName());
    }

    public synchronized void removeFieldElement(PersistenceFieldElement field) {
        for (MappingClassElementImpl mapping : classes.values()) {
            PersistenceClassElement pce = mapping.getPersistenceClass();
            if (pce != null && pce.getField(field.getName()) == field) {
                pce.removeField(field);
                changed(pce.getName());
            }
        }
    }

    /** The class was renamed, its mapping file with it: its mapping and persistent class take the new name. */
    public synchronized void renameClass(String oldName, String newName) {
        MappingClassElementImpl mapping = classes.remove(oldName);
        if (mapping != null) {
            mapping.setName(newName);
            mapping.getPersistenceClass().setName(newName);
            classes.put(newName, mapping);
        }
    }

    public void storeMappingClass(String className) throws IOException {
        MappingClassElement mapping = getMappingClass(className);
        if (mapping != null) {
            storeMappingClass(mapping);
        }
    }

    /** Writes the mapping to the mapping file beside its class's source. */
    public synchronized void storeMappingClass(MappingClassElement mapping) throws IOException {
        FileObject src = source(mapping.getName());
        if (src == null) {
            throw new IOException("No source of " + mapping.getName()); // NOI18N
        }
        FileObject fo = FileUtil.findBrother(src, "mapping"); // NOI18N
        if (fo == null) {
            fo = src.getParent().createData(src.getName(), "mapping"); // NOI18N
        }
        FileLock lock = fo.lock();
        try (OutputStream out = fo.getOutputStream(lock)) {
            XMLOutputStream xml = new XMLOutputStream(out);
            xml.writeObject(mapping);
            xml.flush();
        } finally {
            lock.releaseLock();
        }
        ((MappingClassElementImpl) mapping).setModified(false);
    }

    private void changed(String className) {
        MappingClassElementImpl mapping = classes.get(className);
        if (mapping != null) {
            mapping.setModified(true);
        }
    }

    /** @return the class's mapping, read from its mapping file the first time; null if there is none */
    private MappingClassElementImpl load(String className) {
        MappingClassElementImpl mapping = classes.get(className);
        FileObject src = mapping == null ? source(className) : null;
        FileObject fo = src == null ? null : FileUtil.findBrother(src, "mapping"); // NOI18N
        if (fo != null && fo.getSize() > 0) {
            try (InputStream in = fo.getInputStream()) {
                mapping = (MappingClassElementImpl) new XMLInputStream(in, Model.class.getClassLoader()).readObject();
            } catch (IOException | ClassNotFoundException | RuntimeException e) {
                return null;
            }
            mapping.setName(className);
            mapping.setModified(false);
            classes.put(className, mapping);
            if (mapping.getPersistenceClass() == null) {
                mapping.setPersistenceClass(new PersistenceClassElement(className));
                ArrayList names = new ArrayList();
                for (FieldElement f : sourceClass(className).getFields()) {
                    names.add(f.getName().toString());
                }
                convertFields(className, names);
            }
            mapping.getPersistenceClass().setName(className);
        }
        return mapping;
    }

    /** @return the source file of the class on the IDE's source path, or null */
    private static FileObject source(String className) {
        return GlobalPathRegistry.getDefault().findResource(className.replace('.', '/') + ".java"); // NOI18N
    }

    /** @return the class as its source declares it now, or null */
    private static ClassElement sourceClass(String className) {
        FileObject src = source(className);
        SourceElement s = src == null ? null : MappingDataObject.parse(src);
        return s == null || s.getClasses().length == 0 ? null : s.getClasses()[0];
    }
}
