package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.dd.ejb.BeanPool;
import com.meltatra.ias.tools.common.dd.ejb.Ejb;

import org.openide.nodes.PropertySupport;
import org.openide.util.NbBundle;

/**
 *
 * The BeanPoolPropertySupport class is used to display the Bean Pool elements,<br>
 * supplying a default bean pool when none exists yet.<br>
 *
 */

public class BeanPoolPropertySupport extends PropertySupport.Reflection {

	//instance of ejb
	private Ejb ejb;

    /**
     * Creates a new modified PropertySupport.
     * @param instance Instance of a bean
     * @param nameProperty The property name.
     * @exception NoSuchMethodException when one of get or set cannot be found.
     */
    public BeanPoolPropertySupport(Object instance, String nameProperty)
    throws NoSuchMethodException {
        super(instance, BeanPool.class,nameProperty);
        // The instance must be an Ejb; any other type fails here with a ClassCastException.
        ejb = (Ejb)instance;
        setName(NbBundle.getMessage(BeanPoolPropertySupport.class, "TTL_bean_pool"));
        setDisplayName (NbBundle.getMessage(BeanPoolPropertySupport.class, "TTL_bean_pool"));
    }

    // overridden methods
    // display bean pool elements; the editor comes with the value, which the sheet reads from it first
    public java.beans.PropertyEditor getPropertyEditor () {
        BeanPoolPropertyEditor editor = new BeanPoolPropertyEditor();
        try {
            editor.setValue(getValue());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return editor;
    }

	public Object getValue() throws IllegalAccessException, java.lang.reflect.InvocationTargetException {

		// Never returns null. When the ejb has no pool, a new pool with defaults is returned but
		// not attached to the ejb until setValue stores it.
		BeanPool beanPool = ejb.getBeanPool();
		if(null == beanPool) {
			beanPool = new BeanPool();
			initializeBeanPool(beanPool);
			return beanPool;
		} else {
			initializeBeanPool(beanPool);
			return beanPool;
		}
	}

	public void setValue(Object val) throws IllegalAccessException, IllegalArgumentException,  java.lang.reflect.InvocationTargetException {

		// A value is stored only while the ejb has no pool. After that, edits go into the live
		// pool that getValue returns.
		if(ejb.getBeanPool() == null) {
			ejb.setBeanPool((BeanPool)val);
		}
	}
    private String getClassName(Object val) {
        Class clas = val.getClass();
        return clas.getName();
    }

    /**
     * Only null fields get a default, so values the user already set are kept. Defaults are
     * strings because the descriptor stores them as text.
     */
    private void initializeBeanPool(BeanPool beanPool){

	if(null == beanPool.getMaxPoolSize())
		beanPool.setMaxPoolSize("640");

	if(null == beanPool.getSteadyPoolSize())
		beanPool.setSteadyPoolSize("2");

	if(null == beanPool.getResizeQuantity())
		beanPool.setResizeQuantity("16");

	if(null == beanPool.getPoolIdleTimeoutInSeconds())
		beanPool.setPoolIdleTimeoutInSeconds("600");

	if(null == beanPool.getMaxWaitTimeInMillis())
		beanPool.setMaxWaitTimeInMillis("0");

    }
}
