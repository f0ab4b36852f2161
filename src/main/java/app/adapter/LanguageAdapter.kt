/*
 * Lists languages, each with a flag, a name and a selected or unselected mark. The mark is chosen
 * by comparing each item's code with selectedCode. The activity supplies the inflater, and the
 * list holds LanguageItem elements typed as Any. Each bound row gets a click listener created with
 * the adapter, the item and its position.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnotro.editor.image.enhancer.R
import com.dalnotro.editor.image.enhancer.activity.LanguageActivity

import app.listener.OnLanguageClickListener
import app.model.LanguageItem

class LanguageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    internal val activity: LanguageActivity
    internal var languages: ArrayList<Any>
    internal var listener: OnLanguageClickListener
    /**
     * Code of the current language. A row shows the selected icon when its item code equals this
     * value ignoring case, so a value of EN marks the item whose code is en.
     */
    internal var selectedCode: String

    constructor(activity: LanguageActivity, selectedCode: String, languages: ArrayList<Any>, listener: OnLanguageClickListener) {
        this.activity = activity
        this.selectedCode = selectedCode
        this.languages = languages
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return this.languages.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val languageHolder = holder as LanguageViewHolder
        // Any element that is not a LanguageItem makes this cast throw ClassCastException.
        val item = this.languages[position] as LanguageItem
        languageHolder.flagView.setImageResource(item.flag)
        languageHolder.nameView.setText(item.name)
        if (selectedCode.equals(item.code, ignoreCase = true)) {
            languageHolder.selectView.setImageResource(R.drawable.ic_selected)
        } else {
            languageHolder.selectView.setImageResource(R.drawable.ic_select)
        }
        languageHolder.itemView.setOnClickListener(
            LanguageClickListener(
                this,
                item,
                position
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LanguageViewHolder(
            LayoutInflater.from(this.activity)
                .inflate(R.layout.item_language, parent, false)
        )
    }

    inner class LanguageViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        val flagView: ImageView = view.findViewById<View>(R.id.img_flag) as ImageView
        val nameView: TextView = view.findViewById<View>(R.id.txt_language) as TextView
        val selectView: ImageView = view.findViewById<View>(R.id.img_select) as ImageView
    }
}
