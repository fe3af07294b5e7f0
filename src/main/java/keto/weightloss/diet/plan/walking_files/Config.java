/*
 * Holds a single process-wide, mutable image URL that starts out empty.
 */
package keto.weightloss.diet.plan.walking_files;

public class Config {
    public static String imageUrl ="";
}
