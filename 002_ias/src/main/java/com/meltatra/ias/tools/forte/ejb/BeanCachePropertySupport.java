package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.dd.ejb.BeanCache;
import com.meltatra.ias.tools.common.dd.ejb.Ejb;

import org.openide.nodes.PropertySupport;
import org.openide.util.NbBundle;

/**
 * The cache of a bean's instances, as its server descriptor keeps it, supplying a default cache when
 * none exists yet.
 */
public class BeanCachePropertySupport extends PropertySupport.Reflection {

    private final Ejb ejb;

    public BeanCachePropertySupport(Ejb ejb, String property) throws NoSuchMethodException {
        super(ejb, BeanCache.class, property);
        this.ejb = ejb;
        setName(NbBundle.getMessage(BeanCachePropertySupport.class, "TTL_bean_cache"));
        setDisplayName(NbBundle.getMessage(BeanCachePropertySupport.class, "TTL_bean_cache"));
    }

    /** @return an editor with the value, which the sheet reads from it first */
    public java.beans.PropertyEditor getPropertyEditor() {
        BeanCachePropertyEditor editor = new BeanCachePropertyEditor();
        editor.setValue(getValue());
        return editor;
    }

    /** @return the bean's cache, or a new one that setValue attaches; empty values get their defaults */
    public Object getValue() {
        BeanCache cache = ejb.getBeanCache();
        if (cache == null) {
            cache = new BeanCache();
        }
        if (cache.getMaxCacheSize() == null) cache.setMaxCacheSize("512");
        if (cache.getResizeQuantity() == null) cache.setResizeQuantity("16");
        if (cache.getIsCacheOverflowAllowed() == null) cache.setIsCacheOverflowAllowed("false");
        if (cache.getCacheIdleTimeoutInSeconds() == null) cache.setCacheIdleTimeoutInSeconds("600");
        if (cache.getRemovalTimeoutInSeconds() == null) cache.setRemovalTimeoutInSeconds("5400");
        if (cache.getVictimSelectionPolicy() == null) cache.setVictimSelectionPolicy("nru");
        return cache;
    }

    /** Attaches a new cache; the edits of one attached already are in it. */
    public void setValue(Object value) {
        if (ejb.getBeanCache() == null) {
            ejb.setBeanCache((BeanCache) value);
        }
    }
}
