/*
 * Serializable, read-only pair of an energy amount and its unit, kept as the strings passed to the
 * constructor.
 */
package keto.weightloss.diet.plan.aicalorie.data;

import java.io.Serializable;

public class AIEnergyData implements Serializable {

    String amount, unit;

    public AIEnergyData(String amount, String unit) {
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
