/*
 * Inflates recent_food_fragment in onCreateView. onViewCreated then binds that view, builds
 * AppPref and AppUtils from the fragment's context and calls getRecentFood.
 */
package com.zenrarel.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.zenrarel.R
import com.zenrarel.databinding.RecentFoodFragmentBinding
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.AppUtils

class RecentFoodFragment : Fragment() {

    lateinit var appPref: AppPref
    lateinit var appUtils: AppUtils

    /**
     * Null until onViewCreated binds it to the view that onCreateView inflated.
     */
    private var binding: RecentFoodFragmentBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = RecentFoodFragmentBinding.bind(view)
        // requireContext throws if the fragment is detached, but onViewCreated runs only while it
        // is attached.
        appPref = AppPref(requireContext())
        appUtils = AppUtils(requireContext())
        getRecentFood()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.recent_food_fragment, container, false)
    }

    fun init() {
        showLoader(false)
    }

    private fun getRecentFood() {
    }

    private fun showLoader(b: Boolean) {
    }
}
