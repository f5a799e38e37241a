// Stands in for the Kotlin Android Extensions synthetic views of layout fragment_lang_choise.
package kotlinx.android.synthetic.main.fragment_lang_choise

import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.e.cspfond.R

val Fragment.rvList: RecyclerView
    get() = view!!.findViewById<RecyclerView>(R.id.rvList)!!

val Fragment.progressBar: ProgressBar
    get() = view!!.findViewById<ProgressBar>(R.id.progressBar)!!
