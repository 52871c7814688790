/*
 * Recycler adapter for side menu rows, pairing each icon in menuImage with the string at the same
 * index of the menuItems array.
 */
package com.seltelor.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltelor.R

class RMenuAdapter(private val context: Activity, private val menuImage: ArrayList<Int>) : RecyclerView.Adapter<RMenuAdapter.ViewHolder>() {

    private val nameArrays: Array<String> = context.resources.getStringArray(R.array.menuItems)
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        // Inflated without a parent, so the root's layout params from the XML are not applied.
        val adapterLayout: View? =context.layoutInflater.inflate(R.layout.side_menu__adapter_layout,null,false)
        return ViewHolder(adapterLayout!!)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        viewHolder.menuIcon.setImageResource(menuImage[i])
        // The row count comes from menuImage, so the string array needs at least that many entries
        // or this index throws.
        viewHolder.menuText.text=nameArrays[i]
    }

    override fun getItemCount(): Int {
        return menuImage.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val menuIcon: ImageView = itemView.findViewById(R.id.iv_menu_icon)
        val menuText: TextView = itemView.findViewById(R.id.tv_menu_text)
    }
}
