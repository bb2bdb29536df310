/*
 * Lists CategroyModel entries using the categorylist row layout, showing a title picked by locale
 * and a tick on the single row at row_index. Here selectid is mutable. The first bind of the row
 * whose id matches selectid moves row_index to that row and then empties selectid. From then on,
 * only clicks change row_index. Each click reports position, id and title through
 * ItemClickListener and calls notifyDataSetChanged, so all rows rebind and the tick follows the
 * click.
 */
package com.e.shopeo.Adapter

import android.app.ProgressDialog
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.e.shopeo.Model.CategroyModel
import com.e.shopeo.R
import com.e.shopeo.Utility.LocaleManager
import com.e.shopeo.Utility.Utility
import com.google.gson.JsonObject

import java.util.Locale

/**
 * Works like CategoryAdapter, except selectid preselects a row only on its first matching bind.
 */
class TehasilAdapter(
    val context: Context,
    val result: List<CategroyModel>,
    val selectitem: String,
    var selectid: String
) : RecyclerView.Adapter<TehasilAdapter.ViewHolder>() {
    internal var internalObject1: JsonObject = JsonObject()

    // selectitem must parse as an Int or this throws NumberFormatException.
    internal var row_index: Int = selectitem.toInt()

    val count: Int = 0
    lateinit var pDialog: ProgressDialog
    lateinit var locale: Locale
    private var onItemClickListener: ItemClickListener? = null

    /**
     * onBindViewHolder reads the lateinit locale set here, and RecyclerView always creates a
     * holder before binding it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.categorylist, parent, false)
        pDialog = Utility.progressDialog(context)
        pDialog.dismiss()
        locale = LocaleManager.getLocale(context.resources)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Any language code other than "en" falls back to titlehindi.
        if(locale.language == "en") {
            holder.tvname.text = result[position].title
        }else{
            holder.tvname.text = result[position].titlehindi
            Log.e("1234", "hindi   :"+result[position].titlehindi)
        }
        // selectid is empty once a match has been bound, so later binds rely on row_index alone.
        if(!(selectid.equals(""))) {
            Log.e("1234", "23 :"+selectid+"       "+result[position].id)
            // Example: selectid "7" matches row 4. When row 4 binds, row_index becomes 4 and
            // selectid becomes empty. A later click on row 1 sets row_index to 1, and the rebind
            // leaves it there.
            if(selectid.equals(result[position].id)) {

                Log.e("1234", "2 :"+selectid)

                holder.imgarrow.setVisibility(View.INVISIBLE)
                holder.imgselect.setVisibility(View.VISIBLE)
                // the preselected id is applied only once
                selectid = ""
                // With selectid cleared, a later click on another row is not pulled back here when
                // the rows rebind.
                row_index = position
            } else {
                holder.imgarrow.setVisibility(View.VISIBLE)
                holder.imgselect.setVisibility(View.INVISIBLE)
            }
        }

        // The listener receives title whatever the locale. The row_index update and the full
        // rebind move the tick from the old row to the clicked one.
        holder.rl1.setOnClickListener {
            Log.e("1234", "onClick1:"+selectid)
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(
                    holder.rl1, position, result[position].id,
                    result[position].title
                )
            }
            row_index = position;
            notifyDataSetChanged();
        }
        // This check comes after the selectid block, so it decides the icons that are finally
        // shown: the row at row_index gets imgselect and every other row gets imgarrow.
        if(row_index == position){
            holder.imgarrow.setVisibility(View.INVISIBLE)
            holder.imgselect.setVisibility(View.VISIBLE)
        }
        else
        {
            holder.imgarrow.setVisibility(View.VISIBLE)
            holder.imgselect.setVisibility(View.INVISIBLE)
        }
    }

    override fun getItemCount(): Int {
        return result.size
    }

    /**
     * A second call replaces the earlier listener. Clicks update row_index even when no listener
     * is set.
     */
    fun setItemClickListener(clickListener: ItemClickListener) {
        this.onItemClickListener = clickListener

    }

    interface ItemClickListener {
        fun onItemClick(view: View?, pos: Int, id: String, title: String)
    }

    /**
     * Looks up the row views once per inflated row, so rl1, tvname, imgselect and imgarrow must
     * exist in categorylist. rl1 takes the click for the whole row.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var mainlayout: LinearLayout
        var tvname: TextView
        val imgselect: ImageView
        val imgarrow: ImageView
        var rl1: RelativeLayout

        init {
            rl1 = itemView.findViewById<View>(R.id.rl1) as RelativeLayout
            tvname = itemView.findViewById(R.id.tvname)
            imgselect = itemView.findViewById(R.id.imgselect)
            imgarrow = itemView.findViewById(R.id.imgarrow)


        }
    }
}
