/*
 * Adapts a list of medical-type categories for a RecyclerView with a single selection, tracked as
 * the selected category's cateid in current. The constructor selects the first item and reports it
 * to the listener at once. Each bind first resets a row to unselected colours, then highlights the
 * row if it matches current. A click sets current, reports the id and redraws every row.
 */
package com.bravara.smart.util

import android.content.Context
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.bravara.smart.R
import com.bravara.smart.databinding.ItemDialogMedicalBinding
import com.bravara.smart.model.bean.MedicalTypeBean

import java.util.ArrayList

class DialogAdapterUtil() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var context:Context? = null
    var list:ArrayList<MedicalTypeBean.Data>? = null
    var clickListener: OnClickListener? = null
    var current:String? = null

    /**
     * The listener fires during construction, before the adapter is attached. An empty or null
     * list leaves current null and calls click(null).
     */
    constructor(context: Context?, list: ArrayList<MedicalTypeBean.Data>?, clickListener: OnClickListener?) : this() {
        this.context = context
        this.list = list
        this.clickListener = clickListener
        current = list?.firstOrNull()?.cateid
        if (clickListener != null) {
            clickListener.click(current)
        }
    }

    override fun getItemCount(): Int {
        // list must be set before the RecyclerView asks for the count, because the no-argument
        // constructor leaves it null and the !! then throws.
        return list!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val myHolder = holder as DialogHolder
        val data = list!![position]
        myHolder.bind!!.idmTx.text = data.cate_name
        // Holders are recycled, so the default style is applied first. Without this, a row that
        // was once selected would keep its white text.
        myHolder.bind!!.idmTx.setTextColor(Color.parseColor("#424242"))
        myHolder.bind!!.idmBg.setBackgroundResource(R.drawable.medical_type_n)
        if(data.cateid == current){
            myHolder.bind!!.idmTx.setTextColor(Color.parseColor("#FFFFFF"))
            myHolder.bind!!.idmBg.setBackgroundResource(R.drawable.medical_type_p)
        }
        myHolder.bind!!.idmBg.setOnClickListener {
            current = data.cateid
            clickListener?.click(data.cateid)
            // Rebinding every row removes the highlight from the previously selected item.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // LayoutInflater.from needs a non-null context, so context must be set first.
        var view= DataBindingUtil.inflate<ItemDialogMedicalBinding>(LayoutInflater.from(context),R.layout.item_dialog_medical,parent,false)
        return DialogHolder(view)
    }

    inner class DialogHolder(itemView: ItemDialogMedicalBinding?) : RecyclerView.ViewHolder(itemView?.root) {
        var bind: ItemDialogMedicalBinding? = itemView
    }

    interface OnClickListener{
        fun click(id: String?)
    }

}
