/*
 * Stand-in for the IDE's CMP mapping module (com.sun.jdo.modules.persistence.mapping.core), which no
 * registry serves: the data object of a class's mapping file (.mapping) and of the class's source beside it.
 */
package com.sun.jdo.modules.persistence.mapping.core;

import com.sun.jdo.api.persistence.model.Model;
import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.ImportTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.ModifiersTree;
import com.sun.source.tree.Tree;
import com.sun.source.tree.VariableTree;
import com.sun.source.util.JavacTask;
import com.sun.source.util.SourcePositions;
import com.sun.source.util.Trees;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import org.openide.cookies.SourceCookie;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.src.ClassElement;
import org.openide.src.DefaultElementPrinter;
import org.openide.src.FieldElement;
import org.openide.src.Identifier;
import org.openide.src.Import;
import org.openide.src.MethodElement;
import org.openide.src.MethodParameter;
import org.openide.src.SourceElement;
import org.openide.src.SourceException;
import org.openide.src.Type;

/**
 * A mapping file and the source of the class it maps. Its source cookie gives the class's source, read once;
 * a change of it is written to the source file at once. Renaming it renames both files, the class and its
 * mapping.
 */
public class MappingDataObject extends MultiDataObject implements SourceCookie {

    private SourceElement source;

    public MappingDataObject(FileObject file, MultiFileLoader loader) throws DataObjectExistsException {
        super(file, loader);
        getCookieSet().add(this);
    }

    /** @return the source file of the mapped class */
    private FileObject java() {
        return getPrimaryFile().getParent().getFileObject(getPrimaryFile().getName(), "java"); // NOI18N
    }

    public synchronized SourceElement getSource() {
        if (source == null) {
            source = parse(java());
            if (source != null) {
                source.addPropertyChangeListener(e -> write());
            }
        }
        return source;
    }

    /** Writes the source to its file. */
    private synchronized void write() {
        try {
            FileObject fo = java();
            FileLock lock = fo.lock();
            try (OutputStream out = fo.getOutputStream(lock); Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8)) {
                source.print(new DefaultElementPrinter(w));
            } finally {
                lock.releaseLock();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected FileObject handleRename(String name) throws IOException {
        String oldClass = className();
        Model.DEVELOPMENT.storeMappingClass(oldClass);
        SourceElement s = getSource();
        FileObject fo = super.handleRename(name);
        Model.DEVELOPMENT.renameClass(oldClass, className());
        try {
            s.getClasses()[0].setName(Identifier.create(name));
        } catch (SourceException e) {
            throw new IOException(e);
        }
        Model.DEVELOPMENT.storeMappingClass(className());
        return fo;
    }

    /** @return the name of the mapped class, by the file's place on the source path */
    private String className() {
        String path = getPrimaryFile().getPath();
        return path.substring(0, path.lastIndexOf('.')).replace('/', '.');
    }

    /** @return the source of the Java file, read with the JDK's parser, or null if it cannot be read */
    public static SourceElement parse(FileObject java) {
        try {
            String text = java.asText("UTF-8"); // NOI18N
            JavaFileObject file = new SimpleJavaFileObject(URI.create("string:///" + java.getNameExt()), JavaFileObject.Kind.SOURCE) { // NOI18N
                public CharSequence getCharContent(boolean ignoreErrors) {
                    return text;
                }
            };
            JavacTask task = (JavacTask) ToolProvider.getSystemJavaCompiler().getTask(null, null, d -> { }, List.of("-proc:none"), null, List.of(file)); // NOI18N
            CompilationUnitTree unit = task.parse().iterator().next();
            SourcePositions positions = Trees.instance(task).getSourcePositions();
            SourceElement s = new SourceElement(unit.getPackageName() == null ? null : Identifier.create(unit.getPackageName().toString()));
            List<Import> imports = new ArrayList<>();
            for (ImportTree i : unit.getImports()) {
                String n = i.getQualifiedIdentifier().toString();
                imports.add(n.endsWith(".*") ? new Import(Identifier.create(n.substring(0, n.length() - 2)), true) // NOI18N
                    : new Import(Identifier.create(n), false));
            }
            s.addImports(imports.toArray(new Import[0]));
            for (Tree t : unit.getTypeDecls()) {
                if (t instanceof ClassTree) {
                    s.addClass(toClass((ClassTree) t, unit, positions, text));
                }
            }
            return s;
        } catch (IOException | SourceException | RuntimeException e) {
            return null;
        }
    }

    private static ClassElement toClass(ClassTree tree, CompilationUnitTree unit, SourcePositions positions, String text) throws SourceException {
        ClassElement c = new ClassElement();
        c.setName(Identifier.create(tree.getSimpleName().toString()));
        c.setModifiers(modifiers(tree.getModifiers()));
        for (Tree member : tree.getMembers()) {
            if (member instanceof VariableTree) {
                VariableTree v = (VariableTree) member;
                FieldElement f = new FieldElement();
                f.setName(Identifier.create(v.getName().toString()));
                f.setType(Type.parse(v.getType().toString()));
                f.setModifiers(modifiers(v.getModifiers()));
                c.addField(f);
            } else if (member instanceof MethodTree && ((MethodTree) member).getReturnType() != null) {
                MethodTree m = (MethodTree) member;
                MethodElement me = new MethodElement();
                me.setName(Identifier.create(m.getName().toString()));
                me.setReturn(Type.parse(m.getReturnType().toString()));
                me.setModifiers(modifiers(m.getModifiers()));
                List<MethodParameter> params = new ArrayList<>();
                for (VariableTree p : m.getParameters()) {
                    params.add(new MethodParameter(p.getName().toString(), Type.parse(p.getType().toString()),
                        p.getModifiers().getFlags().contains(javax.lang.model.element.Modifier.FINAL)));
                }
                me.setParameters(params.toArray(new MethodParameter[0]));
                if (m.getBody() != null) {
                    int start = (int) positions.getStartPosition(unit, m.getBody());
                    int end = (int) positions.getEndPosition(unit, m.getBody());
                    me.setBody(text.substring(start + 1, end - 1).trim());
                }
                c.addMethod(me);
            } else if (member instanceof ClassTree) {
                c.addClass(toClass((ClassTree) member, unit, positions, text));
            }
        }
        return c;
    }

    private static int modifiers(ModifiersTree tree) {
        int mods = 0;
        for (javax.lang.model.element.Modifier m : tree.getFlags()) {
            try {
                mods |= java.lang.reflect.Modifier.class.getField(m.name()).getInt(null);
            } catch (ReflectiveOperationException e) {
                // a modifier that a class file does not hold, such as default
            }
        }
        return mods;
    }
}
