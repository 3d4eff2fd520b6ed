// The class of the example's CMP 2.x bean Item (an application server's own bean class would implement
// javax.ejb.EntityBean): its CMP field id is the property of its abstract accessors.
package shop;

public abstract class ItemBean {
    public abstract Integer getId();

    public abstract void setId(Integer id);
}
