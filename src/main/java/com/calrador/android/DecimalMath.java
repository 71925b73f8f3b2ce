/*
 * Adds, subtracts or multiplies two decimal numbers with BigDecimal, so the operation adds no
 * binary rounding, and returns the result as a Double.
 */
package com.calrador.android;

import java.math.BigDecimal;

public class DecimalMath {
    public static Double calculate(Double f1, Double f2, int mathOp) {
        // Concatenation uses Double.toString, so 0.1 becomes the text 0.1 and is parsed exactly.
        return calculate(""+f1, ""+f2, mathOp);
    }

    // mathOp: 1 adds, 2 subtracts, 3 multiplies
    public static Double calculate(String o1, String o2, int mathOp) {
        BigDecimal f1 = new BigDecimal(o1);
        BigDecimal f2 = new BigDecimal(o2);

        BigDecimal result = null;
        switch (mathOp) {
            case 3:
                result = f1.multiply(f2);
                break;
            case 1:
                result = f1.add(f2);
                break;
            case 2:
                result = f1.subtract(f2);
                break;
        }


        return result.doubleValue();
    }
}
