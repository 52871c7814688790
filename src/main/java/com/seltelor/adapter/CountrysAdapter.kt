/*
 * List adapter for country rows showing a flag, a name and, for selection type 1, a dial code. The
 * constructor keeps a private snapshot of the starting countries. filter rebuilds the shown list
 * from that snapshot in place, while filterList swaps in a different list. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.seltelor.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.seltelor.R
import com.seltelor.room.models.Country
import java.util.ArrayList
import java.util.Locale

@Suppress("PrivatePropertyName")
class CountrysAdapter(private val activity: Activity, cList: MutableList<Country>, private val selectionType: Int) : BaseAdapter() {
    var country: MutableList<Country> = cList
    private val arraylist: MutableList<Country> = ArrayList()

    init {
        arraylist.addAll(cList)
    }

    override fun getCount(): Int {
        return country.size
    }

    /**
     * Returns the position itself, not the Country.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        var vi = convertView
        if (vi == null) {
            holder=ViewHolder()
            vi = activity.layoutInflater.inflate(R.layout.countrys_adapter_layout, parent, false)!!
            holder.countryFlag = vi.findViewById<View>(R.id.CountryFlagImage) as ImageView
            holder.countryName = vi.findViewById<View>(R.id.CountryNameText) as TextView
            holder.countryCode = vi.findViewById<View>(R.id.CountryCodeText) as TextView
            vi.tag=holder
        }else{
            holder=vi.tag as ViewHolder
        }

        // Only selection type 1 shows the dial code; any other value hides it.
        if (selectionType == 1) {
            holder.countryCode.visibility = View.VISIBLE
        } else {
            holder.countryCode.visibility = View.GONE
        }

        holder.countryName.text = country[position].countryName
        holder.countryCode.text = country[position].countryDialCode
        Glide.with(activity)
                .load(country[position].countryFlagImageUrl)
                .into(holder.countryFlag)

        return vi
    }

    // Keeps only the countries whose icon name contains the given text
    fun filterList(filtered: ArrayList<Country>) {
        // Replaces the shown list wholesale without filtering it or touching the snapshot, so a
        // later filter call searches the starting countries again.
        country = filtered
        notifyDataSetChanged()
    }

    fun filter(charText: String) {
        val newCharText = charText.toLowerCase(Locale.getDefault())
        // Clears the shown list in place. Before any filterList call that is the very list passed
        // to the constructor, so the caller's list changes too.
        country.clear()
        if (newCharText.isEmpty()) {
            country.addAll(arraylist)
        } else {
            for (allCountrys in arraylist) {
                // Case-insensitive substring match: "an" keeps a country whose icon name is
                // "Japan". A null icon name throws.
                if (allCountrys.countryIconName!!.toLowerCase(Locale.getDefault()).contains(newCharText)) {
                    country.add(allCountrys)
                }
            }
        }
        notifyDataSetChanged()
    }

    inner class ViewHolder {
        lateinit var countryFlag: ImageView
        lateinit var countryName: TextView
        lateinit var countryCode: TextView
    }
}
