/*
 * Adapts an EnvEntryOverrideList to the EnvEntryOverrideData contract, so a table model can read
 * and write environment-entry override rows by row and column code. getEnvEntryValueAt maps fixed
 * column codes to UIget accessors on the row's EnvEntryOverride, and setEnvEntryValueAt maps the
 * same codes to UIset calls. Turning the overridden flag on also seeds an empty override value
 * through setDefaultOverrideValue. The constructor stores the list reference it is given, and
 * getData returns that same reference.
 */
package com.sun.forte4j.j2ee.ejbmodule.editors;

import com.sun.forte4j.j2ee.ejbmodule.LogFlags;
import com.sun.forte4j.j2ee.ejbmodule.properties.EnvEntryOverride;
import com.sun.forte4j.j2ee.ejbmodule.properties.EnvEntryOverrideList;
import com.sun.forte4j.j2ee.lib.editors.EnvEntryOverrideData;

/** An implementation of the EnvEntryOverrideData class intended for
 * creating a GUI Table Model
 *
 * @see EnvEntryOverrideList
 */

public class EnvEntryOverrideCustomData extends EnvEntryOverrideData
{

   /**
    * Backing list. Row indexes go straight to its get method, so a row must lie within
    * 0..size()-1.
    */
   EnvEntryOverrideList theData;

/** Constructor requiring a list.
 *
 * @param dataLayer a list consisting of EnvEntryOverride objects.
 */

   public EnvEntryOverrideCustomData(EnvEntryOverrideList dataLayer)
   {
      theData = dataLayer;
   }

   public Object getData()
   {
      return theData;
   }

   public int size()
   {
      return theData.size();
   }

   public int getModelType()
   {
      return 3;
   }

   /**
    * Returns null for every cell when the list is empty, before get is called. Otherwise the
    * column codes 20 to 28 each select one accessor; code 22, and any code not listed, falls to
    * the default branch and yields null.
    */
   public Object getEnvEntryValueAt(int row, int col)
   {
      if(size() == 0)
      {
        return null;
      }

      EnvEntryOverride ee = theData.get(row);

      Object val;

      switch(col)
      {
         case 20:
            val = ee.UIgetEnvEntryName();
            break;
         case 21:
            val = ee.UIgetEnvEntryType();
            break;
         // Code 23 has no backing value. It only logs when debugging and answers null.
         case 23:
            if(LogFlags.debug) {
              LogFlags.lgr.putLine(7, LogFlags.module,
              1, 1, "getValueAt(): someone requested COL_EJB");
            }

            val = null;
            break;
         case 24:
            val =  ee.UIgetEnvEntryValue();
            break;

         case 25:
            val = ee.UIisEnvEntryOverridden();
            break;

         case 26:
            val = ee.UIgetEnvOverrideValue();
            break;

         case 27:
            val = ee.UIgetDescription();
            break;

         // Code 28 reads the same override value as code 26.
         case 28:
            val = ee.UIgetEnvOverrideValue();
            break;

         default:
            if(LogFlags.debug) {
              LogFlags.lgr.putLine(7, LogFlags.module,
              1, 1, "getValueAt() could not find column: " + col);
            }
            val = null;
            break;
      }

      return val;
   }

   /**
    * Unlike the getter, this does not check for an empty list, so row must be valid. It returns
    * false for code 23 and for unknown codes, and true otherwise. The casts expect a String for
    * every code except 25, which takes a Boolean.
    */
   public boolean setEnvEntryValueAt(Object value, int row, int col)
   {

      EnvEntryOverride ee = theData.get(row);
      boolean didSet = true;

      switch(col)
      {
         case 20:
            ee.UIsetEnvEntryName((String)value);
           break;

         case 21:
            ee.UIsetEnvEntryType((String)value);
            break;

         case 23:
            didSet = false;
            break;

            case 24:
            ee.UIsetEnvEntryValue((String)value);
            break;

         case 25:
            ee.UIsetEnvEntryOverridden(((Boolean)value));
            // Runs after the flag is stored, so that turning the override on also fills an empty
            // override value with a default.
            setDefaultOverrideValue(value, ee);
            break;

         case 26:
            ee.UIsetEnvOverrideValue(((String)value));
            break;

         case 27:
            ee.UIsetDescription((String)value);
            break;

         case 28:
            ee.UIsetEnvOverrideValue((String)value);
            break;

         default:
            didSet = false;
            break;
      }
      return didSet;
   }

   /**
    * Acts only when value is true and the override value is empty. An entry typed
    * java.lang.Boolean gets "false", and any type other than java.lang.String gets "0". For
    * example, an empty java.lang.Integer override becomes "0", while a String entry stays empty.
    * Turning the flag off changes nothing.
    */
   private void setDefaultOverrideValue(Object value, EnvEntryOverride ee) {
        String type = ee.UIgetEnvEntryType();

       // if overriden is selected and the override value is empty set it to the default
       if ( ((Boolean)value).booleanValue() && type.compareTo((new String()).getClass().getName()) != 0
            && type.compareTo((Boolean.TRUE).getClass().getName()) != 0 && ee.UIgetEnvOverrideValue().compareTo("") == 0) {

            ee.UIsetEnvOverrideValue("0");
       }

       if ((((Boolean)value).booleanValue() && type.compareTo((Boolean.TRUE).getClass().getName()) == 0)
            &&  ee.UIgetEnvOverrideValue().compareTo("") == 0) {

            ee.UIsetEnvOverrideValue(Boolean.FALSE.toString());
    }
  }
}
