/*
 * Base for RecyclerView holders that fill their item view from one item of type T in bind, which
 * may throw JSONException.
 */
package com.seltelor.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONException

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @Throws(JSONException::class)
    abstract fun bind(item: T)
}
