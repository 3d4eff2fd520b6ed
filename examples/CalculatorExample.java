/*
 * Runs the sample Calculator from the command line; a zero second argument shows its division
 * error in place of a result.
 */
import samples.packaging.pkging.lib.Calculator;

/** Shows each operation of the sample library's Calculator on two numbers given as arguments (default 6 and 3). */
public class CalculatorExample {
    public static void main(String[] args) {
        double a = args.length > 0 ? Double.parseDouble(args[0]) : 6;
        double b = args.length > 1 ? Double.parseDouble(args[1]) : 3;
        Calculator calc = new Calculator();
        System.out.println(a + " + " + b + " = " + calc.getSum(a, b));
        System.out.println(a + " - " + b + " = " + calc.getDifference(a, b));
        System.out.println(a + " * " + b + " = " + calc.getProduct(a, b));
        System.out.println(a + " ^ " + b + " = " + calc.getPower(a, b));
        try {
            System.out.println(a + " / " + b + " = " + calc.getDivision(a, b));
            // Reached only when dividing by b succeeded; if b is 0 the line above throws and the
            // catch prints its message, so the output reads "a / 0" either way.
            System.out.println(a + " / 0 = " + calc.getDivision(a, 0));
        } catch (Exception e) {
            System.out.println(a + " / 0: " + e.getMessage());
        }
    }
}
