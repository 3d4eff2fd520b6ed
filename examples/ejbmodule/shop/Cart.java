// The remote interface of the example's Cart bean (an application server's own interface would
// extend javax.ejb.EJBObject).
package shop;

public interface Cart {
    void addItem(String item, int quantity);

    void removeItem(String item);

    double getTotal();
}
