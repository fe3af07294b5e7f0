/*
 * Serializable, read-only pair of a carbohydrate amount and its unit, both strings, so a caller
 * must parse the amount before doing arithmetic.
 */
package keto.weightloss.diet.plan.aicalorie.data;

import java.io.Serializable;

public class AICarbohydrateData implements Serializable {

    String amount, unit;

    public AICarbohydrateData(String amount, String unit) {
        this.amount = amount;
        this.unit = unit;
    }

    public String getAmount() {
        return amount;
    }

    public String getUnit() {
        return unit;
    }

}
