package shop;

/** The home interface of the tests' Cart bean, whose methods the method permissions name. */
public interface CartHome {
    Cart create(String customer);
}
