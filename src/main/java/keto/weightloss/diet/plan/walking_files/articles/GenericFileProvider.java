/*
 * Empty FileProvider subclass that adds no behavior beyond its parent class.
 */
package keto.weightloss.diet.plan.walking_files.articles;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
