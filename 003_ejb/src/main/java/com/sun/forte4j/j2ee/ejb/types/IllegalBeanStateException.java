package com.sun.forte4j.j2ee.ejb.types;

/** Exception thrown when the bean is in the illegal state.
 *
 */
public class IllegalBeanStateException extends IllegalStateException {
    
    /** Creates new IllegalBeanStateException with given description. */
    public IllegalBeanStateException(String s) {
        // Being an IllegalStateException, this is unchecked and need not be declared.
        super(s);
    }
    
}
