/*
 * Hosts a bottom navigation bar over one container and swaps fragments into it from a four-entry
 * list built in onCreate. Only the first item changes the shown fragment. The other three are
 * accepted as selections without a swap.
 */
package com.zenrarel.activities

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenrarel.R
import com.zenrarel.fragments.DiaryFragment2

import java.util.ArrayList

class HomeActivity : AppCompatActivity() {

    lateinit var fragmentList: ArrayList<Fragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)


        // The list must be filled before initBottomNavMenu runs, because that method reads
        // fragmentList[0] and an unset lateinit would throw.
        fragmentList = ArrayList()
        fragmentList.add(DiaryFragment2())
        fragmentList.add(RecentFoodFragment())
        fragmentList.add(RecentFoodFragment())
        fragmentList.add(RecentFoodFragment())

        initBottomNavMenu()
        openFragmentNow(fragmentList[0])
    }

    fun openFragmentNow(fragment: Fragment) {
        Log.e("ajlkdhlaskjd", "open fragment")

        val ft = supportFragmentManager.beginTransaction()
        // replace removes any fragment already in mainLayout before adding this one, so only one
        // is shown. commit schedules the change rather than running it at once.
        ft.replace(R.id.mainLayout, fragment)
        ft.commit()
    }

    private fun initBottomNavMenu() {
        findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId =
            R.id.item_0
        openFragmentNow(fragmentList[0])
        findViewById<BottomNavigationView>(R.id.bottomNav).setOnNavigationItemSelectedListener { item ->

            when (item.itemId) {
                R.id.item_0 -> {
                    openFragmentNow(fragmentList[0])
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.item_1 ->
                    return@setOnNavigationItemSelectedListener true
                R.id.item_2 ->
                    return@setOnNavigationItemSelectedListener true
                R.id.item_3 ->
                    return@setOnNavigationItemSelectedListener true
            }

            // Reached for any item id not listed above. Returning false tells the view not to mark
            // that item as selected.
            false
        }
    }


}
