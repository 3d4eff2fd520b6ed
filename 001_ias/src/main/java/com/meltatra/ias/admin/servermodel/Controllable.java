package com.meltatra.ias.admin.servermodel;

import com.meltatra.ias.admin.servermodel.context.ContextHolder;
import com.meltatra.ias.admin.servermodel.controllers.Controller;

/**
 * All classes that may have an {@link
 * com.meltatra.ias.admin.servermodel.controllers.Controller
 * Controller} associated with them should implement
 * <code>Controllable</code>. To allow retrieval, and association of
 * {@link
 * com.meltatra.ias.admin.servermodel.context.Context Context}s with
 * the object's <code>Controller</code>, implementers of
 * <code>Controllable</code> shold implement the methods here fully
 * and should not "neuter" them.
 *
 **/
public interface Controllable {

   /*=========================================================================
    * Controllable methods
    *=======================================================================*/

   /**
    * Return the {@link
    * com.meltatra.ias.admin.servermodel.controllers.Controller
    * Controller} associated with the object.
    */
   Controller getController();

   /**
    * Set the {@link
    * com.meltatra.ias.admin.servermodel.context.ContextHolder
    * Context Holder} for the object, that will be associated with the
    * object's <code>Controller</code>.
    */
   void setContextHolder(ContextHolder ctxHolder);

   /**
    * Get the {@link
    * com.meltatra.ias.admin.servermodel.context.ContextHolder
    * ContextHolder} associated with the object's
    * <code>Controller</code>.
    */
   ContextHolder getContextHolder();
}
