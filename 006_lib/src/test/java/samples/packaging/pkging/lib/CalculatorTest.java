/*
 * Checks the sample Calculator's five operations on 6 and 3 and its refusal to divide by zero.
 */
package samples.packaging.pkging.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class CalculatorTest {
    private final Calculator calc = new Calculator();

    @Test
    void operations() throws Exception {
        assertEquals(9, calc.getSum(6, 3));
        assertEquals(3, calc.getDifference(6, 3));
        assertEquals(18, calc.getProduct(6, 3));
        // getPower raises the first number to the second: 6 * 6 * 6 = 216.
        assertEquals(216, calc.getPower(6, 3));
        assertEquals(2, calc.getDivision(6, 3));
    }

    @Test
    void divisionByZeroIsRefused() {
        assertEquals("Cannot divide by zero", assertThrows(Exception.class, () -> calc.getDivision(1, 0)).getMessage());
        // Negative zero is refused as a divisor too.
        assertThrows(Exception.class, () -> calc.getDivision(1, -0.0));
    }
}
