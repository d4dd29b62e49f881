/*
 * Feeds the gallery GridView from a list of GridViewModal rows. Each row view is recycled when
 * possible and gets its image loaded by Glide from the resource id. A premium badge is shown or
 * hidden per row.
 */
package com.landeren.mbappe

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide

class GridRVAdapter(private val imgList: List<GridViewModal>, private val context: Context):BaseAdapter() {
    /**
     * Fetched on the first getView call and reused for every later row.
     */
    private var layoutInflater: LayoutInflater? = null
    private lateinit var courseIV: ImageView
    private lateinit var courseTV: TextView
    override fun getCount(): Int {
        return imgList.size
    }

    override fun getItem(position: Int): Any {
        return imgList[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, and the gallery's click listener works from the position
        // instead.
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        if (layoutInflater == null) {
            layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        // Recycled row views are reused, and new ones are inflated without a parent.
        val view = convertView ?: layoutInflater!!.inflate(R.layout.gridview_item, null)

        courseIV = view.findViewById(R.id.idIVCourse)
        courseTV = view.findViewById(R.id.idTVCourse)
        val gridViewModal = imgList[position]
        Glide.with(context)
            .asBitmap()
            .load(gridViewModal.imgSrc)
            .into(courseIV)
        val premiumBadge: TextView = view.findViewById(R.id.premium_badge)

        // Set on every call, so a recycled view never keeps the badge state of the row it showed
        // before.
        premiumBadge.visibility = if (gridViewModal.isPremium) View.VISIBLE else View.GONE
        return view
    }
}
