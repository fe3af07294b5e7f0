/*
 * Shows a FastingFragment in the activity_fasting layout by placing it into the fg1 container when
 * the activity is created.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import keto.weightloss.diet.plan.R

class FastingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fasting)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Runs on every creation, including recreation with saved state, so replace rather than
        // add keeps just one fragment in fg1.
        fragmentTransaction.replace(R.id.fg1, FastingFragment()).commit()
    }
}
