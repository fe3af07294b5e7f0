/*
 * Serializable pair of a cholesterol amount and its unit, both strings, set only through the
 * constructor.
 */
package keto.weightloss.diet.plan.aicalorie.data;

import java.io.Serializable;

public class AICholesterolData implements Serializable {

    String amount, unit;

    public AICholesterolData(String amount, String unit) {
        this.amount = amount;
        this.unit = unit;
    }

}
