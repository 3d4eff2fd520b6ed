package shop;

/** The remote interface of the tests' Cart bean. */
public interface Cart {
    void addItem(String item, int quantity);

    double getTotal();
}
