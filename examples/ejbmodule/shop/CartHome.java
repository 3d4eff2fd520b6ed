// The home interface of the example's Cart bean, for the method permissions and transaction
// attributes of its methods (an application server's own interface would extend javax.ejb.EJBHome).
package shop;

public interface CartHome {
    Cart create(String customer);
}
