package com.meltatra.ias.tools.forte.ejb;

import java.lang.reflect.Modifier;

import org.openide.src.ClassElement;
import org.openide.src.Identifier;
import org.openide.src.SourceElement;
import org.openide.src.SourceException;

/**
 * The source of a bean's shadow class, made in memory: the public class named as the shadow and its
 * public static inner key class Oid. Their fields are added first; finish puts them into the source.
 */
class MemorySourceImpl implements SourceElement.Impl {

    /** The shadow class. */
    final ClassElement implClass = new ClassElement();

    /** The shadow's key class, which holds the key fields. */
    final ClassElement keyClass = new ClassElement();

    private final Identifier pack;
    private SourceElement source;

    /**
     * @param packageName the shadow's package
     * @param className the shadow's class name, qualified or not
     * @param keyField the bean's primary key field, or null when a key class holds its key: the key class
     *        holds the key fields either way
     */
    MemorySourceImpl(String packageName, String className, String keyField) throws SourceException {
        pack = Identifier.create(packageName);
        implClass.setName(Identifier.create(className.substring(className.lastIndexOf('.') + 1)));
        implClass.setModifiers(Modifier.PUBLIC);
        keyClass.setName(Identifier.create("Oid"));
        keyClass.setModifiers(Modifier.PUBLIC | Modifier.STATIC);
    }

    public Identifier getPackage() {
        return pack;
    }

    public void attachedToElement(SourceElement element) {
        source = element;
    }

    /** Puts the key class into the shadow class and the shadow class into the source. */
    void finish() throws SourceException {
        implClass.addClass(keyClass);
        source.addClass(implClass);
    }
}
