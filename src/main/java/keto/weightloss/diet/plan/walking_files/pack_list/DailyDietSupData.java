/*
 * Carries one day's supplementary diet text parsed by PackListActivity: a short text, an
 * introduction and a list of tip strings. It is Serializable, so it can be put into an Intent or
 * Bundle as long as the stored strings and list are.
 */
package keto.weightloss.diet.plan.walking_files.pack_list;

import java.io.Serializable;
import java.util.ArrayList;

public class DailyDietSupData implements Serializable {

    String short_text;
    String introduction;
    /**
     * Kept by reference: neither the constructor nor the setter copies the list.
     */
    ArrayList<String> keto_tips;

    public DailyDietSupData(String short_text, String introduction, ArrayList<String> keto_tips) {
        this.short_text = short_text;
        this.introduction = introduction;
        this.keto_tips = keto_tips;
    }

    public String getShort_text() {
        return short_text;
    }

    public void setShort_text(String short_text) {
        this.short_text = short_text;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public ArrayList<String> getKeto_tips() {
        return keto_tips;
    }

    public void setKeto_tips(ArrayList<String> keto_tips) {
        this.keto_tips = keto_tips;
    }
}
