/*
 * Serializable pair of a calcium amount and its unit, both strings, set only through the
 * constructor.
 */
package keto.weightloss.diet.plan.aicalorie.data;

import java.io.Serializable;

public class AICalciumData implements Serializable {

    String amount, unit;

    public AICalciumData(String amount, String unit) {
        this.amount = amount;
        this.unit = unit;
    }

}
