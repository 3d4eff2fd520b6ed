package com.sun.forte4j.j2ee.ejbmodule.relatedcmp;

import com.sun.forte4j.j2ee.ejb.Logger;
import com.sun.forte4j.j2ee.ejb.wizard.WizardUtils;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.CmrField;
import com.sun.forte4j.modules.dbmodel.DBException;
import com.sun.forte4j.modules.dbmodel.DBIdentifier;
import com.sun.forte4j.modules.dbmodel.SchemaElement;
import com.sun.forte4j.modules.dbmodel.TableElement;
import com.sun.forte4j.modules.dbmodel.jdbcimpl.ConnectionProvider;
import com.sun.forte4j.modules.dbmodel.jdbcimpl.SchemaElementImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.netbeans.modules.db.DatabaseException;
import org.netbeans.modules.db.explorer.infos.ConnectionNodeInfo;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataFolder;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

/**
 * Keeps the state of related-CMP generation: module name, package, schema source (offline schema
 * or live connection) and selected tables. Beans and relations are rebuilt lazily while regenerate
 * is set.
 */
public class RelatedCMPHelper {
    /** The generator used to store all information associated with DB based EJB generation
     */
    
    DbSchemaEjbGenerator generator;

    /** Set to true when the beans and relations have to be rebuilt.
     */
    boolean regenerate;
    /** The module name -- either set by the user or is a derivation of the orig name.
     */
    private String ejbModName;
    
    /** The name that ought to be used to derive the default module name.
     */
    private String origName;
    /** The name that is derived from the orig name.
     */
    private String origDefaultName;
    /** True while the derived default module name is used;
     * set to false when the user sets a module name.
     */
    private boolean defaultName = true;
    /** Set once the default package has been applied; later calls
     * to setDefaultPackage are ignored.
     */
    private boolean defaultPackageSet = false;
    private Map tables;
    /** schema implementation backed by the live connection */
    private SchemaElementImpl schemaElementImpl;
    
    /** The last list of tables used by the generator.
     */
    private List lastGenerated;
    
    /** Holds value of property connectionProvider.
     */
    private ConnectionProvider connectionProvider;
    
    /** Holds value of property connInfo.
     */
    private ConnectionNodeInfo connInfo;
    /**
     * this allows cleanup (disconnect) after the generator
     */
    private Vector dbConnections;

    /** Creates new RelatedCMPHelper */
    public RelatedCMPHelper(String name) {
        try {
            origName = name;
            ejbModName = name;
            generator = new DbSchemaEjbGenerator();
            // Starting at the default file system root gives getEJBModName a derived name before
            // any package is chosen. regenerate is set in any case.
            setPackage(DataFolder.findFolder(Repository.getDefault().getDefaultFileSystem().getRoot()));
        } catch(IllegalArgumentException donot) {
            // ignored
        }
        regenerate = true;
    }

    public DataFolder getPackage() {
        return generator.getPackage();
    }

    public String getPackageString() {
        if (getPackage() != null && getPackage().getPrimaryFile() != null) {
            if (getPackage().getPrimaryFile().isRoot()) {
                return NbBundle.getMessage(RelatedCMPHelper.class, "LBL_RootPackage");
            } else {
                return getPackage().getPrimaryFile().getPackageName('.');
            }
        } else {
            return NbBundle.getMessage(RelatedCMPHelper.class, "LBL_NoPackage");
        }
    }

    /** Setup the default package before the user has control.
     * Only the first call has an effect.
     */
    public void setDefaultPackage(DataFolder pkg) {
        if (defaultPackageSet) return;
        defaultPackageSet = true;
        setPackage(pkg);
    }
    
    public void setPackage(DataFolder pkg) {
        generator.setPackage(pkg);
        determineEJBModName(pkg);
    }
    
    /**
     * Picks the first name with no "ejbmodule" file in df. The suffix is always built on origName:
     * with Foo and Foo_1 present, the result is Foo_2.
     */
    private void determineEJBModName(DataFolder df) {
        int i = 0;
        origDefaultName = origName;
        while(WizardUtils.doesFileExist(df, origDefaultName, "ejbmodule")) {
            origDefaultName =origName.concat("_" + (i+1));
            i++;
        }
    }
    
    public void setEJBModName(String name) {
        // An explicit name turns off the derived default. setUseDefaultName(true) turns it back on
        // while keeping ejbModName.
        defaultName = false;
        ejbModName = name;
    }

    public String getEJBModName() {
        if(defaultName)
            return origDefaultName;
        else
            return ejbModName;
    }

    public boolean isDefaultName() {
        return defaultName;
    }

    public void setUseDefaultName(boolean b) {
        defaultName = b;
    }

    /** Holds the schemaElement
     */
    private SchemaElement schemaElement;


    /** Sets the schema element to work with.
     */ 
    public void setDbSchemaElement(SchemaElement se) {
        // Setting the same non-null schema keeps the cached live state; setting null always clears
        // it.
        if(se != null && se.equals(schemaElement))
           return;
        schemaElement = se;
        // clear because last values no longer apply
        schemaElementImpl = null;
        lastGenerated = null;
        connectionProvider  = null;
    }
    
    /** Getter for property connInfo.
     * @return Value of property connInfo.
     */
    public ConnectionNodeInfo getLiveConnection() {
        return this.connInfo;
    }
    
    /** Setter for property connInfo.  Also creates the connectionProvider and a new schema element
     * backed by the connection.
     * @param connInfo New value of property connInfo.
     */
    public void setLiveConnection(ConnectionNodeInfo connInfo)
    throws  java.sql.SQLException, DBException     {
                
        // The same connection again rebuilds nothing while its live schema is still in use.
        if(connInfo != null && connInfo.equals(this.connInfo) && schemaElementImpl != null)
            return;
      this.connInfo = connInfo;
    
      connectionProvider = new ConnectionProvider( connInfo.getConnection(), connInfo.getDriver());
      connectionProvider.setSchema(connInfo.getSchema());

      schemaElementImpl = new SchemaElementImpl(connectionProvider);
      // The schema element takes origName as its name.
      schemaElementImpl.setName(DBIdentifier.create(origName));
      schemaElement = new SchemaElement(schemaElementImpl);
      // An empty list makes the next initLiveConnection load every included table.
      lastGenerated = java.util.Collections.EMPTY_LIST;
    }

    /**
     *  Avoids calling initTables if lastGenerated already contains all included tables.
     */
    private boolean  initLiveConnection(boolean selectedTablesOnly) {
        // Returns true only when tables were loaded. It is false without a live schema or when
        // every included table is already loaded. lastGenerated is replaced, not merged, so a
        // selection that shrinks and grows again is reloaded.
        List required ;
        if(schemaElementImpl != null && 
           !lastGenerated.containsAll(required = java.util.Arrays.asList(generator.getIncludedTables()))) {
            schemaElementImpl.initTables(connectionProvider, new java.util.LinkedList(required), 
                                     new java.util.LinkedList(), selectedTablesOnly);
            lastGenerated = required;
            return true;
        } else {
            return false;
        }
    }

    
    /**
     * Needs a live connection. Only objects of type TABLE (no views) in the connection's catalog
     * and the provider's schema are listed.
     */
    List getAllTables() throws java.sql.SQLException {
	if(Utilities.isWindows()) {
	    if(connectionProvider.getDatabaseMetaData().getDatabaseProductName().trim().equals("PointBase")) {
		// PointBase on Windows: short pause before reading the tables
		try {
		    Thread.sleep(60);
		} catch(InterruptedException ie) {
                    if(Logger.debug)
                        ie.printStackTrace();
                }	   

	    }
	}
        ResultSet rs = connectionProvider.getDatabaseMetaData().getTables(connectionProvider.getConnection().getCatalog(),
                                                                          connectionProvider.getSchema(),
                                                                          "%", new String[] {"TABLE"});
        java.util.List tables = new java.util.ArrayList();
        if (rs != null) {
            while (rs.next()) {
                tables.add(rs.getString("TABLE_NAME").trim()); // table names may be padded with spaces
            }
            rs.close();
        }
        return tables;

    }
        
    /**
     * Add a connection to the ones which are potentially not closed.
     */
    public void addDbConnection(java.sql.Connection con) {
        if (dbConnections == null) {
                dbConnections = new Vector();
        }
        dbConnections.add(con);
    }

    /**
     * Add a connection node info to the ones which are potentially not closed.
     */
    public void addDbConnection(ConnectionNodeInfo info) {
        if (dbConnections == null) {
                dbConnections = new Vector();
        }
        dbConnections.add(info);
    }
    
    /**
     * Close all connections registered with this helper.
     */
    public void closeDbConnections() {
            // Each failure is logged and skipped so the rest still close. The list is dropped
            // afterwards, so a second call does nothing.
            if (dbConnections == null) return;
            for (int i=0; i<dbConnections.size(); i++) {
                    Object o = dbConnections.elementAt(i);
                    if (o instanceof java.sql.Connection) {
            java.sql.Connection con = (java.sql.Connection) o;
                        try {
                            con.close();
                        } catch (SQLException ex) {
                        if(Logger.debug)
                            ex.printStackTrace();
                        }
                    } else if (o instanceof ConnectionNodeInfo) {
                            ConnectionNodeInfo info = (ConnectionNodeInfo) o;
                        try {
                            info.disconnect();
                        } catch (DatabaseException ex) {
                        if(Logger.debug)
                            ex.printStackTrace();
                        }
                    }
            }
            dbConnections = null;
    }

    public String[] getTableNames() {
        if(schemaElementImpl != null) {
            // Live schema: names come from the database, and an SQL error yields an empty array.
            // Otherwise the schema's elements are used, keeping only real tables.
            try {
                return (String[]) getAllTables().toArray(new String[0]);
            } catch (java.sql.SQLException e) {
                if(Logger.debug)
                    e.printStackTrace();
                return new String[0];
            }
        } else {
            TableElement[] tableElems = schemaElement.getTables();
            if (tableElems == null || tableElems.length == 0) {
                return new String[0];
            }
            java.util.List v = new java.util.ArrayList(tableElems.length);
            for (int i = 0; i < tableElems.length; i++) {
                if (tableElems[i].isTable()) {
                    v.add(tableElems[i].getName().getName());
                }
            }

            return (String[]) v.toArray(new String[v.size()]);
        }
    }

    public void setSelectedTables (String[] tables) {
	String[] curTables = generator.getIncludedTables();
	// The call is ignored when the count matches and every name is already included; order does
	// not matter. Any other change flags a rebuild.
	if (curTables != null && curTables.length != 0
		&& curTables.length == tables.length) {
	    java.util.Vector vTables = new java.util.Vector (java.util.Arrays.asList (curTables));
	    if (vTables.containsAll (java.util.Arrays.asList (tables))) {
		return;
	    }
	}
	generator.setIncludedTables (tables, this.schemaElement);
	regenerate = true;
    }
    
    /**
     * Within each bean, a CMR field name that clashes with a CMP field or an earlier CMR field
     * gets a number with no separator. For example, "order" becomes "order1". Beans are handled
     * independently.
     */
    private CmpSetBean[] makeBeansUnique() {
        CmpSetBean[] beans = generator.getBeans();
        for (int i = 0; i < beans.length; i++) {
            beans[i].makeMembersUnique();
            
            java.util.List cmpFields = beans[i].getMembers();
            
            java.util.List l = new java.util.ArrayList(beans.length + cmpFields.size());
            
            for (java.util.Iterator fieldIt = cmpFields.iterator(); fieldIt.hasNext();) {
                com.sun.forte4j.j2ee.ejb.wizard.EntityMember mem = (com.sun.forte4j.j2ee.ejb.wizard.EntityMember) fieldIt.next();
                l.add(mem.getMemberName());
            }

            for (java.util.Iterator it = beans[i].getRoles().iterator(); it.hasNext();) {
                RelationshipInfoImpl r = (RelationshipInfoImpl)it.next();
                CmrField cmrField = r.getRelationship().getCmrField();
                
                // a number is appended if the name is already used by a field
                String baseName = cmrField.getCmrFieldName();
                
                cmrField.setCmrFieldName(uniqueAlgorithm(l, baseName, null));
            }
        }
        return beans;
    }
    
    /**
     * @param separator is inserted when appending number, specifing null means
     * to ignore this parameter and use ""
     */
    private String uniqueAlgorithm(List names, String baseName, String separator) {
        // The result is added to names, so later calls see it. With names [a, a1] and base a, the
        // result is a2.
        int unique = 0;
        String newName = baseName;
        String sep;
        while (names.contains(newName)) {
            sep = separator == null ? "" : separator;
            newName = baseName + sep + String.valueOf(++unique);
        }
        names.add(newName);
        return newName;
    }
    

    /**
     * Relation names are made unique across all relations with "-": a second "R" becomes "R-1".
     */
    private RelationInformationImpl[] makeRelationsUnique() {
        RelationInformationImpl[] r = generator.getRelations();

        // ensure that relation names are unique
        List relationNames = new ArrayList(r.length);
        for (int i = 0; i < r.length; i++) {
            r[i].makeRoleNamesUnique();

            String baseName = r[i].getRelation().getEjbRelationName();
            r[i].getRelation().setEjbRelationName(uniqueAlgorithm(relationNames, baseName, "-"));
        }
        
        return r;
    }

    public void checkTables () {
	String[] incTables = this.generator.getIncludedTables ();
	// No selection means every table of the schema is included.
	if (incTables == null || incTables.length == 0) {
	    this.generator.setIncludedTables (getTableNames (), this.schemaElement);
	}
    }

    public Collection getReferencedTables () {
	// Runs only while a rebuild is pending. Live tables are loaded first, all of them rather than
	// only the selected ones, and then the closure is computed.
	if (regenerate) {
	    initLiveConnection(false);
	    return this.generator.calculateTableClosure ();
	} else {
	    return Collections.EMPTY_LIST;
	}
    }

    public void addAdditionalTables (Collection c) {
	if (!c.isEmpty ()) {
	    // c is modified in place: the current included tables are added to it.
	    c.addAll (java.util.Arrays.asList (this.generator.getIncludedTables ()));
	    this.generator.setIncludedTables ((String[]) c.toArray (new String[c.size ()]),
		    this.schemaElement);
	}
    }

    private void regenerate() {
	// The order matters: build first, then make bean field names unique, then relation names. The
	// flag is cleared even when nothing was rebuilt.
	if (regenerate) {
	    this.generator.buildCMPSet();
	    this.makeBeansUnique ();
	    this.makeRelationsUnique();
	}
	this.regenerate = false;
    }

    /**
     * Reports a pending rebuild without triggering it.
     */
    public boolean regenerateBeans() {
	return this.regenerate;
    }

    public CmpSetBean[] getBeans() {
	regenerate ();
	return this.generator.getBeans();
    }

    public RelationInformationImpl[] getRelations() {
	regenerate ();
	return this.generator.getRelations();
    }
    
    public boolean isEjbNameUnique(String name) {
	return this.generator.isEjbNameUnique(name);
    }

    public boolean isAbstractSchemaNameUnique (String name) {
	// getBeans triggers a pending rebuild before the check.
	CmpSetBean[] beans = this.getBeans();
	for (int i = 0; i < beans.length; i++) {
	    if (beans[i].getAbstractSchemaName().equals(name)) {
		return false;
	    }
	}
	return true;
    }    

    public boolean isRelationNameUnique(String relationName) {
	RelationInformationImpl[] relations = this.getRelations();
	for (int i = 0; i<relations.length; i++) {
	    if (relations[i].getRelationName().equals(relationName)) {
		return false;
	    }
	}
	return true;
    }
}
