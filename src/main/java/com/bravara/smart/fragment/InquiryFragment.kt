/*
 * Shows a paged list of inquiries from the data server in an XRecyclerView, with pull-to-refresh
 * and load-more. onCreateView sets up the list, adapter and listeners, then starts a first
 * refresh. fresh and loadMore share pageid and list: fresh resets the cursor and replaces the
 * list, while loadMore appends the page requested with the current cursor. Both move the cursor to
 * the last item's id only when a full page of 6 arrives, and turn load-more on or off to match.
 * The inner adapter draws each entry from the shared list and opens a detail screen when an item
 * is tapped.
 */
package com.bravara.smart.fragment

import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.activity.InquiryDetailActivity
import com.bravara.smart.activity.ReleaseInquiryActivity
import com.bravara.smart.databinding.FragmentInquiryBinding
import com.bravara.smart.databinding.ItemInquiryBinding
import com.bravara.smart.model.bean.InterrogationBean

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class InquiryFragment : Fragment() {
    var mRecyclerView: XRecyclerView? = null
    /**
     * Cursor sent with each request. 0 asks for the first page, and after a full page it holds the
     * last loaded item's id converted to Int.
     */
    var pageid = 0
    /**
     * Backing data for the adapter. fresh replaces it and loadMore appends to it, both inside
     * callbacks observed on the main thread.
     */
    val list: ArrayList<InterrogationBean.Data> = arrayListOf()
    val adapter = Adapter()

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val bind = DataBindingUtil.inflate<FragmentInquiryBinding>(inflater, R.layout.fragment_inquiry, container, false)
        mRecyclerView = bind.root.findViewById<View>(R.id.fi_recycler) as XRecyclerView

        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView?.layoutManager = layoutManager
        mRecyclerView?.setRefreshProgressStyle(22)
        mRecyclerView?.setLoadingMoreProgressStyle(7)
        mRecyclerView?.adapter = adapter

        bind.fiToolbarBt.setOnClickListener {
            startActivity(Intent(activity, ReleaseInquiryActivity::class.java))
        }
        mRecyclerView?.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                fresh()
            }

            override fun onLoadMore() {
                loadMore()
            }
        })

        // fresh is started from a new thread, but subscribeOn and observeOn still put the request
        // on the io scheduler and the results on the main thread.
        Thread(Runnable { fresh() }).start()

        return bind.root
    }

    fun fresh() {
        // Resetting the cursor makes this request fetch the first page, whatever loadMore left
        // behind.
        pageid = 0
        BaseServer.instance.dataServer.interrogationList(6, pageid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean: InterrogationBean ->
                    list.clear()
                    list.addAll(bean.data!!)
                    adapter.notifyDataSetChanged()

                    // A full page means more may follow; the last item's id is the cursor for the next request
                    if (bean.data?.size == 6) {
                        // Example: 6 items whose last id is 42 set pageid to 42 and keep load-more
                        // on. A page of 4 turns load-more off and leaves pageid at its old value.
                        pageid = list[list.size - 1].id!!.toInt()
                        mRecyclerView?.setLoadingMoreEnabled(true)
                    } else {
                        mRecyclerView?.setLoadingMoreEnabled(false)
                    }

                    mRecyclerView?.refreshComplete()
                }, { error: Throwable? ->
                    Toast.makeText(activity, R.string.network_status, Toast.LENGTH_SHORT).show()
                    // The error path must also end the refresh, or the pull-to-refresh indicator
                    // would keep spinning.
                    mRecyclerView?.refreshComplete()
                }, {})
    }

    fun loadMore() {
        // No reset here: the request uses the cursor left by the most recent full page.
        BaseServer.instance.dataServer.interrogationList(6, pageid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean: InterrogationBean ->
                    list.addAll(bean.data!!)
                    adapter.notifyDataSetChanged()

                    if (bean.data?.size == 6) {
                        pageid = list[list.size - 1].id!!.toInt()
                        mRecyclerView?.setLoadingMoreEnabled(true)
                    } else {
                        mRecyclerView?.setLoadingMoreEnabled(false)
                    }

                    mRecyclerView?.loadMoreComplete()
                }, { error: Throwable? ->
                    Toast.makeText(activity, R.string.network_status, Toast.LENGTH_SHORT).show()
                    // Ending load-more on failure lets the footer return to its idle state.
                    mRecyclerView?.loadMoreComplete()
                }, {})
    }

    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            val view = DataBindingUtil.inflate<ItemInquiryBinding>(LayoutInflater.from(activity), R.layout.item_inquiry, parent, false)
            return InquiryHolder(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            // The cast holds because onCreateViewHolder only creates InquiryHolder instances.
            holder as InquiryHolder
            var data = list[position]

            // Without a latest answer portrait, an empty Uri is passed so a recycled row does not
            // keep the previous avatar.
            if (data.latestAnswer?.portrait != null) {
                holder.bind!!.iiAvatar.setImageURI(Uri.parse(data.latestAnswer?.portrait), null)
            } else {
                holder.bind!!.iiAvatar.setImageURI(Uri.parse(""), null)
            }

            if (data.latestAnswer?.content != null) {
                holder.bind!!.iiContent.setText(data.latestAnswer?.content)
            } else {
                // Fixed placeholder text shown when the item has no latest answer content.
                holder.bind!!.iiContent.setText("暂无人回答")
            }
            holder.bind!!.iiTitle.setText(data.des)
            holder.bind!!.iiTime.setText(data.dateline)
            // The answer count is built into a label from totalAnswers.
            holder.bind!!.iiCount.setText("共" + data.totalAnswers + "个回答")

            holder.bind!!.iiItem.setOnClickListener {
                val intent = Intent(activity, InquiryDetailActivity::class.java)
                // The detail screen receives the tapped item's id under the "iid" extra. data is
                // captured for this row when it is bound.
                intent.putExtra("iid", data.id)
                startActivity(intent)
            }
        }

        /**
         * The holder keeps the binding so onBindViewHolder can reach the row's views without
         * lookups.
         */
        inner class InquiryHolder(itemView: ItemInquiryBinding?) : RecyclerView.ViewHolder(itemView?.root) {
            var bind = itemView
        }
    }
}
