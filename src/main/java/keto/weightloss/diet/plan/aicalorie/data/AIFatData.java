/*
 * Serializable, read-only pair of a fat amount and its unit, kept as the strings passed to the
 * constructor.
 */
package keto.weightloss.diet.plan.aicalorie.data;

import java.io.Serializable;

public class AIFatData implements Serializable {

    String amount, unit;

    public AIFatData(String amount, String unit) {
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
