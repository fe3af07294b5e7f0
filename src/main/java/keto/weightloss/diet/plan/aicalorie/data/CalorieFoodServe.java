package keto.weightloss.diet.plan.aicalorie.data;

import java.io.Serializable;

/**
 * Groups six nutrient records for one food serving: calcium, carbohydrate, cholesterol, energy,
 * protein and fat. AICalorieFoodData holds one of these as its breakdown. Because it implements
 * Serializable and is written along with its owner, writing an entry only succeeds if each of the
 * six record types is serializable too, or if the field is null.
 */
public class CalorieFoodServe implements Serializable {

    /**
     * No field is checked for null, so a serving may carry any subset of the six records. Code
     * that reads one must handle null itself.
     */
    AICalciumData aiCalciumData;
    AICarbohydrateData aiCarbohydrateData;
    AICholesterolData aiCholesterolData;
    AIEnergyData aiEnergyData;
    AIProteinData aiProteinData;
    AIFatData aiFatData;

    /**
     * Each of the six parameters has its own type, so the compiler rejects arguments passed out of
     * order. That differs from the String-heavy constructor of AICalorieFoodData.
     */
    public CalorieFoodServe(AICalciumData aiCalciumData, AICarbohydrateData aiCarbohydrateData,
                            AICholesterolData aiCholesterolData, AIEnergyData aiEnergyData,
                            AIProteinData aiProteinData, AIFatData aiFatData) {
        this.aiCalciumData = aiCalciumData;
        this.aiCarbohydrateData = aiCarbohydrateData;
        this.aiCholesterolData = aiCholesterolData;
        this.aiEnergyData = aiEnergyData;
        this.aiProteinData = aiProteinData;
        this.aiFatData = aiFatData;
    }

    public AICalciumData getAiCalciumData() {
        return aiCalciumData;
    }

    /**
     * Like every setter here, this replaces the stored reference with no copy and no check, so
     * later changes to the passed object are visible through the matching getter.
     */
    public void setAiCalciumData(AICalciumData aiCalciumData) {
        this.aiCalciumData = aiCalciumData;
    }

    public AICarbohydrateData getAiCarbohydrateData() {
        return aiCarbohydrateData;
    }

    public void setAiCarbohydrateData(AICarbohydrateData aiCarbohydrateData) {
        this.aiCarbohydrateData = aiCarbohydrateData;
    }

    public AICholesterolData getAiCholesterolData() {
        return aiCholesterolData;
    }

    public void setAiCholesterolData(AICholesterolData aiCholesterolData) {
        this.aiCholesterolData = aiCholesterolData;
    }

    public AIEnergyData getAiEnergyData() {
        return aiEnergyData;
    }

    public void setAiEnergyData(AIEnergyData aiEnergyData) {
        this.aiEnergyData = aiEnergyData;
    }

    public AIProteinData getAiProteinData() {
        return aiProteinData;
    }

    public void setAiProteinData(AIProteinData aiProteinData) {
        this.aiProteinData = aiProteinData;
    }

    public AIFatData getAiFatData() {
        return aiFatData;
    }

    public void setAiFatData(AIFatData aiFatData) {
        this.aiFatData = aiFatData;
    }
}
