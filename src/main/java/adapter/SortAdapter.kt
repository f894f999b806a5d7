/*
 * Feeds a RecyclerView with SortModel rows grouped by the first character of each row's letters,
 * optionally preceded by one header view. setRes must run before the list asks for items, because
 * the inflater, data and context it stores are dereferenced with !! throughout. With a header,
 * every adapter position is shifted by one, so onBindViewHolder maps back to a data index before
 * finding its section and deciding whether to show the group tag.
 */
package adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.valsaza.moudlemy.R
import com.valsaza.socialim.view.SortModel

class SortAdapter : RecyclerView.Adapter<SortAdapter.ViewHolder>() {
    private var mInflater: LayoutInflater? = null
    private var mData: List<SortModel>? = null
    private var mOnItemClickListener: OnItemClickListener? = null
    private var mContext: Context?=null
    /**
     * Must be called before binding; the list reference is stored as given, so later changes to
     * that same list show up on the next bind.
     */
    fun setRes(context: Context, data: List<SortModel>) {
        mInflater = LayoutInflater.from(context)
        mData = data
        mContext=context
    }


    /**
     * Replaces the whole list and redraws every row; the header, if set, stays at position 0.
     */
    fun updateList(list: List<SortModel>) {
        mData = list
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Any {
        return mData!![position]
    }

    /**
     * Takes a data index, not an adapter position, and returns the character code of the first
     * letter, e.g. letters "B" gives 66; it throws if letters is null or empty.
     */
    fun getSectionForPosition(position: Int): Int {
        return mData!![position].letters?.get(0)!!.code
    }

    /**
     * Linear scan returning the first data index whose upper-cased first character has this code,
     * or -1 when none matches; the result has no header offset.
     */
    fun getPositionForSection(section: Int): Int {
        for (i in 0 until mData!!.size) {
            val sortStr = mData!![i].letters?.toUpperCase()
            val firstChar = sortStr!![0]
            if (firstChar.code == section) {
                return i
            }
        }

        return -1
    }

    private var mHeaderView: View? = null
    /**
     * The header takes adapter position 0, and notifyItemInserted(0) tells the list that every
     * data row moved down by one.
     */
    fun setHeaderView(headerView: View) {
        mHeaderView = headerView
        notifyItemInserted(0)
    }

    var TYPE_HEADER = 0 //头部
        private set
    val TYPE_FOOTER = 1 //底部
    val TYPE_NORMAL = 2 //普通类型
    override fun getItemViewType(position: Int): Int {

        // Without a header, every position is a normal row.
        if (mHeaderView == null) return TYPE_NORMAL
        if (position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER
        }
        if (position == itemCount) {
            //最后一个,应该加载Footer
            return TYPE_FOOTER
        }

        return TYPE_NORMAL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The header view itself becomes the holder's itemView, so its tvTag and tvName stay null;
        // onBindViewHolder returns early for it.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return ViewHolder(mHeaderView!!)
        }
        val holder: ViewHolder
        val v = mInflater!!.inflate(R.layout.item, parent, false)
        holder = ViewHolder(v)
        holder.tvTag = v.findViewById<View>(R.id.tag) as TextView?
        holder.tvName = v.findViewById<View>(R.id.name) as TextView?
        return holder
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_HEADER)
            return

        // Converts the adapter position to a data index: with a header, adapter position 3 is data
        // index 2.
        val pos = if (mHeaderView == null) position else position - 1
        val section = getSectionForPosition(pos)
        Log.e("111", "section :  $section")
        Log.e("111", "position :  $position")

        Log.e("111", getPositionForSection(section).toString() + "  ")

        if (position == 1) {
            // The tag shows only on the first row of a section: for "Amy", "Andy", "Bob", indexes
            // 0 and 2 show "A" and "B", while index 1 hides it.
            if (pos == getPositionForSection(section)) {
                holder.tvTag!!.visibility = View.VISIBLE
                holder.tvTag!!.text = mData!![pos].letters
            } else
                holder.tvTag!!.visibility = View.GONE
        } else {
            if (pos == getPositionForSection(section)) {
                holder.tvTag!!.visibility = View.VISIBLE
                holder.tvTag!!.text = mData!![pos].letters
            } else
                holder.tvTag!!.visibility = View.GONE
        }

        // The listener receives the adapter position captured at bind time, which includes the
        // header offset.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mOnItemClickListener!!.onItemClick(holder.itemView, position)
                }
            })
        }
        holder.tvName!!.text = mData!![pos].name

        // Tapping the name shows a short toast with that row's name, using the context from
        // setRes.
        holder.tvName!!.setOnClickListener(  object : View.OnClickListener{
            override fun onClick(v: View?) {
                Toast.makeText( mContext,mData!![pos].name,Toast.LENGTH_SHORT).show()
            }
        }
        )

    }

    override fun getItemCount(): Int {
        // Adds one item for the header when present.
        return mData!!.size + (if (mHeaderView == null) 0 else 1)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var tvTag: TextView? = null
        internal var tvName: TextView? = null
    }


    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
