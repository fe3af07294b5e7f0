/*
 * Passes one pack and its category position to a View for rendering. onCreate renders once on the
 * main thread, and after onDestroy clears the view, any render still pending does nothing.
 */
package keto.weightloss.diet.plan.pack_activity

import keto.weightloss.diet.plan.walking_files.ImageData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PackPresenter(private var view: View?, private val pack: ImageData, private val categoryPosition: Int) {

    interface View {
        fun render(pack: ImageData, categoryPosition: Int)
    }

    fun onCreate(): Job = GlobalScope.launch(Dispatchers.Main) {
        view?.render(pack, categoryPosition)
    }

    fun onDestroy() {
        this.view = null
    }
}
