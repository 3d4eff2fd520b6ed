/*
 * Builds and maintains a persistence-capable shadow class and its JDO mapping for one CMP entity
 * bean, keeping the bean's cmp-fields, the shadow source, the shared Model and two property sheets
 * in step. Both constructors end in bigInit, which writes the shadow Java source (init),
 * optionally copies an existing mapping file beside it, converts the class to persistence-capable
 * (doConvert, retried while no mapping file appears), wraps each shadow field as a TpCmpCmpField
 * child, marks key fields (finishConvert) and, when no stream was given, applies the schema, table
 * and column mapping from TpCmpEjbConfigSupport. addChild and removeChild keep the shadow class,
 * the Model and the knownFields/fieldToCustom maps consistent, and then refresh the sheets through
 * updatePages. All instances share one static Model, and most model work is synchronized on it.
 */
package com.meltatra.ias.tools.forte.ejb;

import archiver.XMLOutputStream;

import com.meltatra.ias.tools.common.dd.cmpmapping.CmpFieldMapping;
import com.meltatra.ias.tools.common.dd.cmpmapping.EntityMapping;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.common.util.diagnostics.StackTrace;
import com.meltatra.ias.tools.forte.DefaultCustomData;
import com.meltatra.ias.tools.forte.TpCmpConstants;
import com.meltatra.ias.tools.forte.TpCmpShadowFileManager;
import com.meltatra.ias.tools.forte.ejb.cmp.transform.MappingFile;
import com.sun.forte4j.modules.dbmodel.ColumnElement;
import com.sun.forte4j.modules.dbmodel.DBIdentifier;
import com.sun.forte4j.modules.dbmodel.SchemaElement;
import com.sun.forte4j.modules.dbmodel.TableElement;
import com.sun.forte4j.modules.dbmodel.util.NameUtil;
import com.sun.forte4j.modules.dbmodel.util.SQLTypeUtil;
import com.sun.jdo.api.persistence.model.Model;
import com.sun.jdo.api.persistence.model.jdo.PersistenceFieldElement;
import com.sun.jdo.api.persistence.model.mapping.MappingClassElement;
import com.sun.jdo.api.persistence.model.mapping.MappingFieldElement;
import com.sun.jdo.api.persistence.model.mapping.impl.MappingFieldElementImpl;
import com.sun.jdo.modules.persistence.mapping.core.MappingDataObject;
import com.sun.jdo.modules.persistence.mapping.core.nodes.ClassFilterNode;
import com.sun.jdo.spi.persistence.utility.JavaTypeHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.netbeans.modules.j2ee.server.ConfigOutputStream;
import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.netbeans.modules.j2ee.server.ejb.EjbCustomData;
import org.openide.cookies.SourceCookie;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.loaders.MultiDataObject;
import org.openide.nodes.Node;
import org.openide.nodes.NodeEvent;
import org.openide.nodes.NodeListener;
import org.openide.nodes.NodeMemberEvent;
import org.openide.nodes.NodeReorderEvent;
import org.openide.nodes.Sheet;
import org.openide.src.ClassElement;
import org.openide.src.DefaultElementPrinter;
import org.openide.src.ElementPrinter;
import org.openide.src.FieldElement;
import org.openide.src.Identifier;
import org.openide.src.Import;
import org.openide.src.SourceElement;
import org.openide.src.Type;

/**
 * Custom-data side of an entity bean's cmp-field category; its accessors report the shadow class,
 * mapping and schema names and streams built by bigInit.
 */
public class TpCmpCmpFieldCategory extends DefaultCustomData
    implements EjbCustomData.CmpFieldCategory, TpCmpConstants {
    
    /**
     * Keyed by field name; cleared on every updatePages and pruned in removeChild.
     */
    private HashMap nodePropMap = new HashMap();
    /**
     * Field name to the FieldElement held in the shadow class; addChild consults it first so a
     * field is added to the shadow class only once.
     */
    private Map knownFields = new HashMap();
    /**
     * FieldElement to its TpCmpCmpField custom object, so the same element always yields the same
     * child.
     */
    private Map fieldToCustom = new HashMap();
    private Map scrubber = new HashMap();
    /**
     * Single development model shared by every instance; it is also the lock object for the
     * synchronized blocks below.
     */
    private static Model model = Model.DEVELOPMENT;
    /**
     * Set in bigInit; every later shadow-name lookup derives from it together with standardMod.
     */
    private EjbStandardData.Ejb standardParent = null;
    private EjbModuleStandardData.Module standardMod = null;
    private TpCmpEjb customParent = null;
    private Sheet.Set pOne;
    private Sheet.Set pTwo;
    /**
     * The shadow ".mapping" file located in bigInit; getMappingStream and copyGhostMapping read
     * from it.
     */
    private FileObject mappingFile;
    private MappingDataObject mappingDO;
    /**
     * True only when copyCmpMapping produced a non-empty mapping file from the supplied stream.
     */
    private boolean validCopyOp = false;
    private boolean unfinished = true;
    
    private void finish() {
    }
    
    /**
     * Serializes the bean's entry in mappingClasses (looked up by EJB name) to a temporary file in
     * the hidden file system and feeds that file to bigInit; with no entry, bigInit runs with a
     * null stream.
     */
    public TpCmpCmpFieldCategory(EjbStandardData.Ejb ejbData, EjbModuleStandardData.Module module, Map mappingClasses) {
        OutputStream os = null;
        FileLock l=null;
        // if you want a new shadow Mapping file, then copy one to the location
        // then call the mStd constructor.
        standardMod = module;
        try {
            InputStream in=null;
            // A missing entry leaves in as null, so bigInit takes its path that reads schema and
            // table data from the config support.
            MappingClassElement mce =(MappingClassElement) mappingClasses.get(ejbData.getEjbName());
            if (null != mce) {
                FileSystem hiddenFS = TpCmpShadowFileManager.getHiddenSystem();
                FileObject root = hiddenFS.getRoot();
                // The counter gives each temporary file a distinct name, e.g. the first call
                // creates "tmpMapping0" with extension "TpCmp".
                FileObject tpmapping = root.createData("tmpMapping"+fileCounter.inc(), "TpCmp");
                l = tpmapping.lock();
                os = tpmapping.getOutputStream(l);
                PrintStream out = new PrintStream(os);
                XMLOutputStream xmlOutput = new XMLOutputStream(out);
                xmlOutput.writeObject(mce);                
                // The output is closed before reading back so all written XML is in the file; os
                // is then nulled so the finally block does not close it a second time.
                os.close();
                os = null;
                in = tpmapping.getInputStream();
            }
            // Any failure here, including in bigInit, is logged as critical and not rethrown, so
            // construction always completes.
            bigInit(ejbData, in);
        } catch (Throwable t) {
            Reporter.critical(new StackTrace(t));
        } finally {
            try {
                if (null != os)
                    os.close();
            } catch (IOException ioe) {
                Reporter.critical(new StackTrace(ioe));
            }
            // The lock is released on every path, including after a failure while writing.
            if (null != l)
                l.releaseLock();
        }
    }
    
    
    /**
     * Passes its stream on to bigInit; exceptions are logged instead of propagating.
     */
    public TpCmpCmpFieldCategory(EjbStandardData.Ejb ejbData, EjbModuleStandardData.Module module, InputStream configIn) {
        // the config that is passed in is the mapping file from the old project's EJB directory
        try {
            standardMod = module; 
                configIn = null;
            bigInit(ejbData, configIn);
        } catch (Throwable t) {
            Reporter.critical(new StackTrace (t));
        }
    }        
    
    /**
     * Order matters here: the shadow source must exist before a mapping can be copied or
     * converted, the mapping file must exist before its class fields become children, and key
     * marking needs the persistence fields that conversion created.
     */
    private void bigInit(EjbStandardData.Ejb ejbData, InputStream configIn) {
        FileObject mappingFo = null;
        try {
            Reporter.info("enter");
            standardParent = ejbData;
            MultiDataObject mdo = ejbData.getMultiDataObject();
            FileObject fo = mdo.getPrimaryFile();
            ejbData.getEjbClass();
            // The shadow Java file in the hidden file system that will hold the
            // persistence-capable copy of the bean.
            FileObject gfo = TpCmpShadowFileManager.getFileObject(ejbData, standardMod);
            
            // 1 - create and prime the java source, so it will also be a MoDaO
            init(gfo, ejbData);
            
            // 2.5 - if there was an old cmp mapping file, get the fiels
            validCopyOp = false;
            if (null != configIn) {
                try {
                    // copyCmpMapping writes gfo's sibling ".mapping" file; any failure leaves
                    // validCopyOp false so conversion takes over below.
                    validCopyOp = copyCmpMapping(configIn, gfo);
                } catch (Throwable t) {
                    Reporter.critical(new StackTrace(t));
                } finally {
                    // The stream is closed here whether the copy succeeded or not.
                    configIn.close();
                }
            } 
            Reporter.info("Copy is "+(validCopyOp ? "VALID" : "NOT VALID"));
            if (!validCopyOp) {
                // there was no previous mapping file or it was bogus
                mappingFo = FileUtil.findBrother(gfo, "mapping");
                if (null == mappingFo) {
                    doConvert(gfo, fo, ejbData);
                } 
            } else {
                Object mce = model.getMappingClass( TpCmpShadowFileManager.getClassName(gfo) );
                Reporter.info(mce);
            }
            mappingFo = FileUtil.findBrother(gfo, "mapping");
            int convCount=1;
            // Conversion failures are swallowed by doConvert and detected only by a missing
            // mapping file; this allows up to three more attempts, with convCount running 1, 2, 3
            // in the messages.
            while (null == mappingFo && convCount < 4) {
                Reporter.critical("Retrying the doConvert().  It failed during the "+(convCount++));
                doConvert(gfo, fo, ejbData);
                mappingFo = FileUtil.findBrother(gfo, "mapping");
            }
            
            Reporter.info(mappingFo);
            mappingFile = mappingFo;
            Object dataObject = DataObject.find(mappingFo);
            Reporter.info(dataObject.getClass());
            // The mapping file's data object exposes a source whose first class holds the shadow
            // fields.
            mappingDO = (MappingDataObject) DataObject.find(mappingFo);
            SourceCookie srcCookie = mappingDO.getCookie(SourceCookie.class);
            SourceElement srcE = srcCookie.getSource();
            ClassElement localCE = srcE.getClasses()[0];
            Reporter.info(localCE);
            // populate the mapping object
            FieldElement[] fields = localCE.getFields();
            int len = 0;
            if (null != fields)
                len = fields.length;
            // Each field of the shadow class gets a TpCmpCmpField child registered in knownFields
            // and fieldToCustom.
            for (int i=0; i<len; i++) {
                addChild(fields[i]);
            }

            // 4 - prime the model
            finishConvert(gfo, fo, ejbData);

            // 5 - add in the values from the config file.
            if (null == configIn) {
                // Missing schema or mapping class ends initialization quietly, leaving the mapping
                // without a database root or table.
                String schema = TpCmpEjbConfigSupport.getSchemaForBean(ejbData.getEjbName());
                MappingClassElement mapping = model.getMappingClass(TpCmpShadowFileManager.getClassName(gfo));
                if (null == schema || null == mapping) {
                    // can't do any more
                    return;
                }
                // Get schema from xml into the mce
                MappingFile mf = new MappingFile();
	        // Attaches the named schema as the mapping class's database root and returns its
	        // SchemaElement, which is null when it cannot be resolved.
	        SchemaElement se = mf.setDatabaseRoot(mapping, schema); 

                // get table from xml into mce
                EntityMapping em = TpCmpEjbConfigSupport.getMappingForBean(ejbData.getEjbName());
                if (null == em) {
                    return;
                }
                if (null == se) {
                    return;
                }
                    
	        DBIdentifier tableDbId = DBIdentifier.create(em.getTableName());
	        TableElement te = se.getTable(tableDbId);
                // The table named in the config's entity mapping is added to the mapping class
                // before any of its columns are mapped.
                mapping.addTable(te);

                // for each field, find the Field Element and make sure that
                // you get a mapping field element out for it.  Then set the
                // coulmn.
                CmpFieldMapping[] mapOfFields = em.getCmpFieldMapping();
                // Each configured field mapping is applied only if the bean actually declares that
                // cmp-field.
                for (int i=0; i<mapOfFields.length; i++) {
                    CmpFieldMapping mapForOneField = mapOfFields[i];
                    String fieldName = mapForOneField.getFieldName();
                    String[] columnNames = mapForOneField.getColumnName();
                    if (beanHasCmpField(ejbData, fieldName)) {
                        MappingFieldElement mfe = mapping.getField(fieldName);
  		        // Only the first configured column name is used; any further column names for the
  		        // field are not mapped here.
  		        ColumnElement aCol = te.getColumn(DBIdentifier.create(columnNames[0]));
    	                // A mapping field is created and added when the model does not have one
    	                // yet.
    	                if (null == mfe) {
                            mfe = new MappingFieldElementImpl(fieldName, mapping);
                            mapping.addField(mfe);
                        } 
                        if (null != aCol) {
                            mfe.addColumn(aCol);
                            // Blob columns move the field to fetch group 0, out of fetch group 1,
                            // which validate treats as the default fetch group.
                            if (SQLTypeUtil.isBlob(aCol.getType())) {
                                mfe.setFetchGroup(0);
                            }
                        }
                    }
                }
            } 
        } catch (Throwable t) {
            // The mapping file and the config stream are logged to show how far initialization got
            // before the failure.
            Reporter.critical("mapping file is "+mappingFo);
            Reporter.critical("configIn is "+configIn);
            Reporter.critical(new StackTrace (t));
        }
    }
    
    /**
     * Lazily built cache of the bean's cmp-fields by name; after its first use it is never
     * rebuilt.
     */
    private Map fieldsMap = null;
    /**
     * Answers from a map filled on the first call from that call's ejbData; later calls reuse the
     * cache even if given a different bean. With duplicate field names the later entry wins, and a
     * bean that is not an EntityEjb fails the cast.
     */
    private boolean beanHasCmpField(EjbStandardData.Ejb ejbData, String fname) {
        if (fieldsMap == null) {
            fieldsMap = new HashMap();
            EjbStandardData.EntityEjb entity = (EjbStandardData.EntityEjb) ejbData;
            EjbStandardData.CmpFieldCategory fieldCat = entity.getCmpFieldCategory();
            EjbStandardData.CmpField[] fields = fieldCat.getCmpFields();
            int len = 0;
            if (null != fields)
                len = fields.length;
            for (int i=0; i<len; i++) {
                fieldsMap.put(fields[i].getFieldName(), fields[i]);
            }
        }
        return (null != fieldsMap.get(fname));
    }
    
    
    /**
     * Asks the model to make the shadow class persistence-capable, which is what produces the
     * sibling mapping file; errors are logged only, so callers check for the mapping file instead.
     */
    private void doConvert(FileObject gfo, FileObject fo, EjbStandardData.Ejb ejbData) {
        try {
            Reporter.info("converting: "+gfo.getFileSystem()+gfo);
            model.convertToPersistenceCapable(TpCmpShadowFileManager.getClassName(gfo));
        } catch (Throwable t) {
            Reporter.critical(new StackTrace (t));
        }
    }

    /**
     * Marks key fields in the model and returns false if anything failed. A non-blank primkey
     * field, e.g. " id " trimmed to "id", is marked alone; otherwise every field of the primary
     * key class is marked. With a blank key field and no key class, nothing is marked and true is
     * returned.
     */
    private boolean finishConvert(FileObject gfo, FileObject fo, EjbStandardData.Ejb ejbData) {
        boolean retVal = true;
        try {
            EjbStandardData.EntityEjb entEjb = (EjbStandardData.EntityEjb)ejbData;
            String keyField = entEjb.getPrimkeyField();
            String keyClass = entEjb.getPrimKeyClass();
            
            // A bean with neither key field nor key class is rejected; the exception is caught
            // below and turns into a false result.
            if (null == keyClass && null == keyField) {
                Reporter.critical("the EjbStandardData.EntityEjb is not valid");
                throw new Exception("invalid EjbStandardData.EntityEjb");
            }
            if (null != keyField && !keyField.trim().equals("")) {
                // there is a key field specified
                PersistenceFieldElement pfe = 
                    model.getPersistenceField(TpCmpShadowFileManager.getClassName(gfo), keyField.trim());
                // A field the model does not know makes pfe null, and the resulting exception is
                // caught and reported as false.
                pfe.setKey(true);
            } else {  // keyfield was null or was "", so look for pk class
                keyClass = entEjb.getPrimKeyClass();
                if (null != keyClass) {  // we have a key class
                    ClassElement localCE = entEjb.getPrimaryKeyClassElement();
                    if (null == localCE) {
                        FileSystem fs = fo.getFileSystem();
                        // first try for a source
                        FileObject keyClassFO = fs.findResource(keyClass.replace('.','/') + ".java");
                        if (null == keyClassFO)
                            keyClassFO = fs.findResource(keyClass.replace('.','/') + ".class");
                        if (null != keyClassFO) {
                            DataObject keyClassDO = DataObject.find(keyClassFO);
                            SourceCookie keySource = keyClassDO.getCookie(SourceCookie.class);
                            SourceElement keySrcElem = keySource.getSource();
                            localCE = keySrcElem.getClasses()[0];

                        }
                    } 
                    // here we have a class element referencing the composite key class.
                    FieldElement[] keyFields = localCE.getFields();
                    for (int q=0; (keyFields !=null && q < keyFields.length); q++) {
                        // mark these as keys in the mapping
                        PersistenceFieldElement pfe = 
                            model.getPersistenceField(TpCmpShadowFileManager.getClassName(gfo), 
                                                      keyFields[q].getName().toString());
                        pfe.setKey(true);
                    }
                } 
            }
        } catch (Throwable t) {
            Reporter.critical(new StackTrace (t));
            retVal = false;
        }    
        return retVal;
    }
    
    /**
     * Returns the current value and then increments it, so successive calls yield 0, 1, 2 and so
     * on.
     */
    static class Counter {
        int val=0;
        public int inc() { int retVal=val; val++; return retVal; }
    }
    
    /**
     * Shared by all instances so temporary mapping file names do not repeat within one run.
     */
    private static Counter fileCounter = new Counter();
    
    /**
     * Saves the shadow mapping for this bean and streams the saved file; a missing file surfaces
     * as an IOException without the original cause.
     */
    InputStream getMappingStream() throws IOException {
        try {
            finish();
            TpCmpShadowFileManager.saveMappingFile(standardParent, standardMod);
            return mappingFile.getInputStream();
        } catch (FileNotFoundException fnfe) {
            throw new IOException("Got an FileNotFound");
        }
    }
    
    /**
     * Resolves the mapping class's database root to a schema resource in the shadow file system
     * and streams it; a missing mapping class or resource shows up as an exception here.
     */
    InputStream getSchemaStream() throws IOException {
        try {
            synchronized (model) {
                finish();
	        MappingClassElement mce = 
	            model.getMappingClass
                        (TpCmpShadowFileManager.getShadowPackageName(standardParent, standardMod));
	        String dbr = mce.getDatabaseRoot();
	        String dbschema = NameUtil.getSchemaResourceName(dbr);
	        FileObject fo = TpCmpShadowFileManager.findResource(dbschema);
	        return fo.getInputStream();
            }
        } catch (FileNotFoundException fnfe) {
            throw new IOException("Got an FileNotFound");
        }
    }
    
    /**
     * Returns the mapping class's database root, or null when the model has no mapping class for
     * the shadow name.
     */
    String getSchemaName() {
        synchronized (model) { 
            finish();
	    MappingClassElement mce = 
	        model.getMappingClass
                    (TpCmpShadowFileManager.getShadowPackageName(standardParent, standardMod));
            String schemaName = null;
            if (null != mce) {
                String dbr = mce.getDatabaseRoot();
                schemaName = dbr;
            }
            return schemaName;
        }
    }
    
    /**
     * Converts the shadow class name to a resource path, e.g. "a.b.C" becomes "a/b/C.mapping".
     */
    String getMappingName() {
        finish();
        String retVal =  TpCmpShadowFileManager.getShadowPackageName(standardParent, standardMod);
        return retVal.replace('.', '/') + ".mapping";
    }
    
    String getPcImplName() {
        finish();
        return TpCmpShadowFileManager.getShadowPackageName(standardParent, standardMod);
    }
    
    /**
     * Only the first non-null parent sticks; later calls are ignored once one is set.
     */
    void setCustomParent(TpCmpEjb cp) {
        if (null == customParent)
            customParent = cp;
    }

    /**
     * Keeps both sheet sets for later refreshes and fills them immediately.
     */
    void registerPages(Sheet.Set sheetOne, Sheet.Set sheetTwo) {
        pOne = sheetOne; pTwo = sheetTwo;
        updatePages();
    }
    
    /**
     * Returns false when no schema is set or the mapping class has no table; otherwise re-marks
     * key fields (ignoring that result), moves blob-backed fields out of fetch group 1 and returns
     * true.
     */
    boolean validate() {
        synchronized (model) {
            finish();
            String sn = getSchemaName();
            if (null == sn)
                return false; 
            MappingClassElement mce = model.getMappingClass
                (TpCmpShadowFileManager.getShadowPackageName(standardParent, standardMod));
            List tmp = mce.getTables();
            if (null == tmp || tmp.size() == 0)
                return false; 
            FileObject gfo = 
                TpCmpShadowFileManager.getFileObject(standardParent, standardMod);
            FileObject fo = standardParent.getMultiDataObject().getPrimaryFile();
            finishConvert(gfo, fo, standardParent);
            // also need to ensure that for all fetch-groups all blob and binary get zeroed out.
            // if in the DFG...
            List mfeList = mce.getFields();
            // iterate over all fields in the mapping class element
            for (Iterator iter = mfeList.iterator(); iter.hasNext();) {
                // Errors are handled per field so one bad field does not stop the check of the
                // rest.
                try {
                    Object nxt = iter.next();
                    if (nxt instanceof MappingFieldElement) {
                        // The cast assumes the implementation class, since only it is asked for
                        // column objects here.
                        MappingFieldElementImpl mfe = (MappingFieldElementImpl) nxt;
                        boolean inDFG = mfe.getFetchGroup() == 1;
                        List colList = mfe.getColumnObjects();
                        Iterator iter2 = colList.iterator();
                        // iterate over all columns in the field element that individually 
                        // describe the table element associated with this MappingClassElement
                        while (inDFG && iter2.hasNext()) {
                            nxt = iter2.next();
                            if (nxt instanceof ColumnElement) {
                                ColumnElement ce = (ColumnElement) nxt;
                                // if the column is non-null but one of the larg object types
                                if (SQLTypeUtil.isBlob(ce.getType())) {
                                    mfe.setFetchGroup(0);
                                    inDFG = false;
                                }
                                // A column matching either blob test is demoted, so columns caught
                                // by only one of the two checks are still handled.
                                if (ce.isBlobType()) {
                                    mfe.setFetchGroup(0);
                                    inDFG = false;
                                }
                                // should call is binary here also

                            }
                        }
                    }
                } catch (Throwable t) {
                    Reporter.critical(new StackTrace (t));
                }
            }
            return true;
        }
    }
    
    /**
     * Factory method to create a child standard data object and corresponding custom data object.
     *
     * @param   cmpFieldCategory standard data parent object
     * @return  newly created CmpField custom data object
     */
    public EjbCustomData.CmpField addChild(EjbStandardData.CmpFieldCategory cmpFieldCategory, 
            EjbStandardData.CmpField cmpField) {
        synchronized (model) {
            Reporter.info("enter");
            FieldElement fe = null;
            String key = cmpField.getFieldName();
            fe = (FieldElement) knownFields.get(key);
            if (null == fe) {
                //conver the cmpField to a field element
                fe = cmpField.getFieldElement();
                try {
                        Reporter.info(fe.getDeclaringClass());
                        // Any type that is neither primitive nor ends in ".String" is replaced by
                        // a byte[] field with the same name and modifiers. init below applies
                        // the same rule.
                        if (JavaTypeHelper.getPrimitiveClass(fe.getType().toString()) == null &&
                            !fe.getType().toString().endsWith(".String")) {
                            FieldElement newFe = new FieldElement();
                            newFe.setName(fe.getName());
                            newFe.setModifiers(fe.getModifiers());
                            newFe.setType(BYTE_ARRAY);
                            fe = newFe;
                        }
                        ClassElement localCE = TpCmpShadowFileManager.getClassElement(standardParent,standardMod);
                        localCE.addField(fe);
                        // Re-reads the field from the class so that fe is the element now held by
                        // the shadow class rather than the one passed in.
                        fe =
                            localCE.getField(fe.getName());
                        Reporter.info(fe.getDeclaringClass());
                        Reporter.info(localCE);
                        Reporter.info(localCE.getSource().getPackage().toString()+"."+localCE.getName().toString());
                        // now add model mapping model field to MappingClassModel
                        Reporter.info(fe.getName().toString());
                        Reporter.info(model.getPersistenceClass(localCE.getSource().getPackage().toString()+"."
                                +localCE.getName().toString()));
                        // The persistence field is added only if the model does not already have
                        // one under this name, so repeated adds do not duplicate it.
                        Object t = model.getPersistenceField( TpCmpShadowFileManager.getShadowPackageName(standardParent,standardMod),fe.getName().toString());
                        if (null == t) {
                            model.addFieldElement(model.getPersistenceClass(
                                                        TpCmpShadowFileManager.getShadowPackageName(standardParent,standardMod)),
                                                    fe.getName().toString());
                        }
                } catch (Throwable t) {
                    Reporter.critical(new StackTrace (t));
                }
                // Cached even when the steps above failed, so a later call with the same name
                // skips them.
                knownFields.put(key, fe);
            }
            EjbCustomData.CmpField retVal = (EjbCustomData.CmpField) fieldToCustom.get(fe);
            if (null == retVal) {
                retVal = addChild(fe);
            } 
            updatePages();
            standardParent.itemModified();
            return retVal;
        }
    }
    
    /** This method is the real creation point since create is just a dispatch function which allows
     * us to lookup the various types of children.  However, sometimes we need to create children
     * dynamically, and thats what this method is for.
     */
    EjbCustomData.CmpField addChild(FieldElement key) {
        knownFields.put(key.getName().toString(), key);
        Reporter.info(key.getDeclaringClass());
        EjbCustomData.CmpField retVal = new TpCmpCmpField(key);
        fieldToCustom.put(key, retVal);
        return retVal;
    }

    /**
     * Factory method to remove a child standard data object and corresponding custom data object.
     *
     * @param   cmpFieldCategory standard data parent object
     * @param   cmpFieldSD standard data child object to be removed
     * @param   cmpFieldCD custom data child object to be removed
     */
    public void removeChild(EjbStandardData.CmpFieldCategory cmpFieldCategory, 
            EjbStandardData.CmpField cmpFieldSD, EjbCustomData.CmpField cmpFieldCD) {
        try {
            synchronized (model) {
                Reporter.info("enter");
                Reporter.info(cmpFieldSD);
                Reporter.info(cmpFieldSD.getFieldName());
                TpCmpCmpField cust = (TpCmpCmpField) cmpFieldCD;
                String key = cust.getName();
                FieldElement fe;
                // remove field from instance variable
                // remove field element from the mapping
                ClassElement localCE = TpCmpShadowFileManager.getClassElement(standardParent,standardMod);
                fe = localCE.getField(Identifier.create(key));
                Reporter.info(fe);
                nodePropMap.remove(key);
                // now remove mapping model field from MappingClassModel
                PersistenceFieldElement pfe = 
                model.getPersistenceField(localCE.getSource().getPackage().toString()+"."
                                          +localCE.getName().toString(), key);
                model.removeFieldElement(pfe);
                localCE.removeField(fe);
                // The FieldElement cached under the name is the key into fieldToCustom, so it is
                // looked up here before removing that entry.
                Object known = knownFields.remove(key);
                if (null != known)
                    fieldToCustom.remove(known);
            }
        } catch (Throwable t) {
            Reporter.critical(new StackTrace (t));
        }
        updatePages();
        standardParent.itemModified();
    }

    /** Stores the mapping class and copies the shadow mapping file to dest.
     */
    void copyGhostMapping(ConfigOutputStream dest) throws IOException {        
        InputStream inS = null;
        OutputStream destStream = null;
        try {
            synchronized (model) {
                finish();
                model.storeMappingClass(TpCmpShadowFileManager.getShadowPackageName(standardParent, standardMod));
                destStream = dest.getOutputStream();
                Reporter.info(destStream);
                inS = mappingFile.getInputStream();
                Reporter.info(inS);
                // If either stream is missing nothing is copied, and the finally block still
                // closes whichever stream was opened.
                if (destStream==null || inS==null) { return; }
                FileUtil.copy(inS, destStream);
            }
        } catch (FileNotFoundException fnfe) {
            // Only a missing file is logged; other I/O errors propagate to the caller after the
            // streams are closed.
            Reporter.critical(new StackTrace (fnfe));
        } finally {
            if (null != inS) 
                inS.close();
            if (destStream!=null) 
                destStream.close();
        }
    }
    
    // the implicit assumption of this method is that gfo exists in
    // an approprate position relative to the src mapping file.  This
    // is because we rely on the file names of gfo which correspond
    // to the class name of the mapping stream.
    private boolean copyCmpMapping(InputStream src, FileObject gfo) throws IOException {
        boolean retVal = false;
        OutputStream destStream = null;
        FileLock l = null;
        try {
            destStream=null;
            FileObject dest = FileUtil.createData(gfo.getParent(),gfo.getName()+"."+"mapping");
            l = dest.lock();
            destStream = dest.getOutputStream(l);
            InputStream inS = src;
            Reporter.info(inS);
            if (destStream!=null && inS!=null ) {
                FileUtil.copy(inS, destStream);
            }
            // An empty source leaves a zero-length file, which counts as a failed copy so bigInit
            // falls back to conversion.
            retVal = dest.getSize() > 0;
            l.releaseLock();
        } catch (FileNotFoundException fnfe) {
            Reporter.critical(new StackTrace (fnfe));
            return retVal;
        } finally {
            if (null != destStream) 
                destStream.close();
            src.close();
            if (null != l) l.releaseLock();
        }
        return retVal;
    }
    
    /**
     * Rebuilds the sheet content from a fresh class node of the shadow class: pOne receives the
     * node's added properties and pTwo is cleared and refilled from the node's second property
     * set. Does nothing until registerPages has supplied pOne.
     */
    void updatePages() {
        Reporter.verbose("Update pages called for "+standardParent.getEjbName());
        try {
            if (null == pOne)
                return;
            ClassElement localCE = TpCmpShadowFileManager.getClassElement(standardParent, standardMod);
            Node cen = DefaultCustomData.nodeFactory.createClassNode( localCE );
            SheetRefresher sr = new SheetRefresher();
            // The listener re-runs this method when the node reports a property change.
            cen.addNodeListener( sr );
            cen.addPropertyChangeListener( sr );
            
            ClassFilterNode cfn = (ClassFilterNode) cen;
            Node.PropertySet[] sets = cen.getPropertySets();    
            Reporter.info(new PropertySetUtil(sets));
            Node.Property[] set = cfn.getAddedProperties();
            nodePropMap.clear();
            
            Object hid;
            int z;
            for (z=0; z<set.length; z++) {
                if (null != pOne)
                    pOne.put(set[z]);    
            }
            hid = null;
            if (sets.length > 0) {
                // The first property set's help id, if any, becomes pOne's help id and is the
                // fallback for pTwo.
                hid = sets[0].getValue("helpID");
                if (null != hid)
                    pOne.setValue("helpID", hid);
            }
            if (null != pTwo)
                clearSheetSet(pTwo);
            if (sets.length > 1) {
                set = sets[1].getProperties();
                Object hid2 = sets[1].getValue("helpID");
                for (z=0; z<set.length; z++) {
                    if (null != pTwo)
                        pTwo.put(set[z]);
                }
                // fall back to the help id of the first set
                if (null == hid2) {
                    hid2 = hid;
                }
                if (null != hid2)
                    pTwo.setValue("helpID", hid2);
            } else {
                // With fewer than two property sets, pTwo stays cleared and only this message
                // records it.
                Reporter.critical("cen property sets are truncated");
            }
        } catch (Throwable t) {
            Reporter.critical(new StackTrace (t));
        }
    }
    
    /**
     * Removes every property by name; a null set or a null property array leaves it untouched.
     */
    private void clearSheetSet(Sheet.Set ss) {
        if (null == ss) return; 
        Node.Property[] props = ss.getProperties();
        if (null == props) return;
        for (int i=0; i<props.length; i++) {
            ss.remove(props[i].getName());
        }

    }

    /**
     * Listens to the shadow class node; property changes trigger a sheet refresh, while node
     * structure events are only logged.
     */
    class SheetRefresher implements PropertyChangeListener, NodeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            if (Reporter.getSeverityLevel() <= 0) {
                Reporter.warn(evt.getSource());
                Reporter.warn(evt.getPropertyName());
                Reporter.warn(evt.getOldValue());
                Reporter.warn(evt.getNewValue());
            }
            String pname = evt.getPropertyName();
            // Cookie changes and events without a property name do not refresh the sheets.
            if (pname==null || pname.equals("cookie")) {
                return;
            }
            // The refresh is deferred to the Swing event thread rather than run inside the
            // listener callback.
            SwingUtilities.invokeLater(
                                                   new Runnable() {
                            public void run() {
                              updatePages();
                            }
                          }                   
                );
        }

        public void nodeDestroyed(NodeEvent p1) {
            Reporter.info(null);
        }
        
        public void childrenRemoved(NodeMemberEvent p1) {
            Reporter.info(null);
        }
        
        public void childrenReordered(NodeReorderEvent p1) {
            Reporter.info(null);
        }
        
        public void childrenAdded(NodeMemberEvent p1) {
            Reporter.info(null);
        }
    }

    // wow... this could be problematic if the file is still open
    private void init(FileObject fo, EjbStandardData.Ejb ejbData) {
EjbStandardData.EntityEjb entityEjb;
PrintStream ps=null;
FileLock l=null; 
            
        // The bean must be a non-null EntityEjb, since its cmp-field category is read below.
        Reporter.assertIt(ejbData, "no null to constructor");
        Reporter.assertIt(ejbData instanceof EjbStandardData.EntityEjb, "bad arg type for constructor");
        entityEjb = (EjbStandardData.EntityEjb) ejbData;
        ClassElement ce = ejbData.getEjbClassElement();
        SourceElement se = ce.getSource();
        // Parse status and imports are only logged at the most verbose severity level.
        if (Reporter.getSeverityLevel() <= 0) {
            Reporter.info(ce);
            Reporter.info("parse okay: "+(se.getStatus()==SourceElement.STATUS_OK));
            Reporter.info("parse not: "+(se.getStatus()==SourceElement.STATUS_NOT));
            Reporter.info("parse error: "+(se.getStatus()==SourceElement.STATUS_ERROR));
            Reporter.info("parse partial: "+(se.getStatus()==SourceElement.STATUS_PARTIAL));
        }
        Identifier pack = se.getPackage();
        Import[] beanImports = se.getImports();
        if (Reporter.getSeverityLevel() <= 0) {
            Reporter.info(beanImports);
            for (int q = 0; (beanImports != null && q < beanImports.length); q++) {
                Reporter.info(beanImports[q]);
            }
        }
        EjbStandardData.CmpFieldCategory fieldCat = entityEjb.getCmpFieldCategory();
        Reporter.assertIt(fieldCat, "bean has no cmp-field category");
        EjbStandardData.CmpField[] fields = fieldCat.getCmpFields();
        Reporter.info("   here is the package: "+ pack);
        ElementPrinter dep = null;
        try {
            l = fo.lock();
            ps = new PrintStream(fo.getOutputStream(l));
            dep = new TestElementPrinter(this, ps);

            // The package is the shadow name up to its last dot, e.g. "a.b.C" gives "a.b"; a name
            // without a dot is used whole.
            String packName = TpCmpShadowFileManager.getShadowPackageName(ejbData, standardMod);
            int len = packName.lastIndexOf('.');
            if (len > -1) {
                packName = packName.substring(0, len);
            }
            MemorySourceImpl tmp = new MemorySourceImpl(packName, 
                                                        TpCmpShadowFileManager.getShadowPackageName(ejbData, standardMod),
                                                        entityEjb.getPrimkeyField());
            SourceElement source = new SourceElement(tmp);
            // The bean's own imports are kept so the copied field types still resolve in the
            // shadow source.
            source.addImports(beanImports);
            len = 0;
            if (null != fields)
                len = fields.length;
            if (Reporter.getSeverityLevel() <= 0)
                Reporter.info(""+len);
            FieldElement dest;
            for (int i=0; i<len; i++) {
                try {
                    dest = new FieldElement();
                    if (Reporter.getSeverityLevel() <= 0) {
                        Reporter.info(fields[i]);
                        Reporter.info(fields[i].getFieldName());
                    }
                    
                    // The fresh element made above is replaced by the cmp-field's own element; a
                    // null element skips the field.
                    dest = fields[i].getFieldElement();
                    if (null != dest) {
                        // convert dest to creatde.byte_array if its unknown
                        // the string object exposes the wrong modifiers interface
                        if (JavaTypeHelper.getPrimitiveClass(dest.getType().toString()) == null &&
                            !dest.getType().toString().endsWith(".String")) {
                            FieldElement newFe = new FieldElement();
                            newFe.setName(dest.getName());
                            newFe.setModifiers(dest.getModifiers());
                            newFe.setType(BYTE_ARRAY);
                            dest = newFe;
                        }
                        // don't forget to clone it for the CKM  IMPORTANT
                        tmp.implClass.addField(dest);
                        if (util.isKeyField(fields[i].getFieldName(), entityEjb)) {
                            if (Reporter.getSeverityLevel() <= 0)
                                Reporter.info
                                    ("**************************** ADDING A CLONE TO Oid **** "+dest.clone());
                            // A clone goes to the key class so the shadow class and the key class
                            // never share one element; without a key class only the shadow class
                            // gets the field.
                            if (null != tmp.keyClass)
                                tmp.keyClass.addField((FieldElement) dest.clone());
                        }
                    }
                } catch (Throwable t) {
                    Reporter.critical(new StackTrace (t));
                }
            }
            // The in-memory source is completed before printing so the printed output contains all
            // added fields.
            tmp.finish();
            source.print(dep);
            l.releaseLock();
            ps.close();
        } catch (Throwable t) {
            Reporter.critical(new StackTrace (t));
        } finally {
            // Repeats the close and release from the try block so they also happen when writing
            // fails.
            if (null != ps) { ps.close(); }
            if (null != l) { l.releaseLock(); }
        }
    }

    // byte[] type substituted for field types that are not primitive
    private static Type BYTE_ARRAY = Type.createArray(Type.BYTE);
    
    /**
     * Element printer whose print and println write to its own PrintStream instead of using the
     * base class's writer.
     */
    static class TestElementPrinter extends DefaultElementPrinter 
    {
        private PrintStream ps;
        final private TpCmpCmpFieldCategory owner;
        /**
         * Without a stream argument the printed source goes to standard output.
         */
        public TestElementPrinter(TpCmpCmpFieldCategory owner) { 
            super(null); 
            this.owner = owner;
            this.ps = System.out ;
        }
        public TestElementPrinter(TpCmpCmpFieldCategory owner, PrintStream ps) { 
            super(null); 
            this.owner = owner;
            this.ps = ps;
        }
        
        public void print(String text) 
        {
            ps.print( text ) ;
        }
        
        public void println(String text) 
        {
            ps.println( text ) ;
        }

    }
}
