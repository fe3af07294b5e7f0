/*
 * Holds the compiled patterns used to split deep-link URLs; splitting a URL on one of them leaves
 * the path after the marker at index 1.
 */
package keto.weightloss.diet.plan.Data;

import java.util.regex.Pattern;

public class Constants {

    // deep link patterns: split(url)[1] is the part after the marker
    public static final Pattern SHareURL_pattern = Pattern.compile("/share/");
    /**
     * This marker and the next one have no leading slash, so they also match in the middle of a
     * segment, e.g. "xnewshare/abc" splits into "x" and "abc".
     */
    public static final Pattern speak_withcallback_pattern = Pattern.compile("speakwithcallback/");
    public static final Pattern NewSHareURL_pattern = Pattern.compile("newshare/");
    public static final Pattern article_pattern = Pattern.compile("/article/");
    public static final Pattern Category_pattern = Pattern.compile("/recipecategory/");
    public static final Pattern Recipe_pattern = Pattern.compile("/recipe/");
    public static final Pattern Search_pattern = Pattern.compile("/recipesearch/");
}
