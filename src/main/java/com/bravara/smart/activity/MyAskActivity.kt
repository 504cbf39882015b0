/*
 * Shows the current user's inquiries in a pull-to-refresh, load-more list, fetched from the data
 * server six at a time with the user's token. fresh resets pageid to 0 and replaces the shared
 * list, while loadMore appends to it. After each full page of six, pageid becomes the id of the
 * last entry. Both run the request on the IO scheduler and handle the result on the main thread,
 * then turn load-more on or off and end the list's spinner. The inner Adapter reads the same list,
 * and onDestroy cancels both kept subscriptions.
 */
package com.bravara.smart.activity

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.databinding.ActivityMyAskBinding
import com.bravara.smart.databinding.ItemInquiryBinding
import com.bravara.smart.model.bean.InterrogationBean
import com.bravara.smart.model.bean.UserPreference

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyAskActivity : Activity() {
    var bind: ActivityMyAskBinding? = null
    /**
     * Shared by both subscribers and the Adapter; it is only changed inside callbacks that
     * observeOn moves to the main thread.
     */
    val list = ArrayList<InterrogationBean.Data>()
    val adapter = Adapter()
    /**
     * Starts at 0 for the first page; after a full page it holds the last entry's id, so a page
     * ending with id 57 makes the next loadMore request 57.
     */
    var pageid = 0
    var mRecyclerView: XRecyclerView? = null
    /**
     * Kept only so onDestroy can cancel it; each new fresh call overwrites the previous reference
     * without cancelling it.
     */
    private var freshSubscription: Subscription? = null
    private var loadMoreSubscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = DataBindingUtil.setContentView<ActivityMyAskBinding>(this, R.layout.activity_my_ask)
        init()
    }

    private fun init() {
        bind!!.amsToolbar.setNavigationIcon(R.mipmap.ic_toolbar_return)
        bind!!.amsToolbar.setNavigationOnClickListener { finish() }
        mRecyclerView = bind!!.root.findViewById(R.id.ams_recycler) as XRecyclerView
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        if (mRecyclerView != null) {
            mRecyclerView!!.layoutManager = layoutManager
        }
        if (mRecyclerView != null) {
            mRecyclerView!!.setRefreshProgressStyle(22)
        }
        if (mRecyclerView != null) {
            mRecyclerView!!.setLoadingMoreProgressStyle(7)
        }
        if (mRecyclerView != null) {
            mRecyclerView!!.adapter = adapter
        }
        if (mRecyclerView != null) {
            // A pull-down gesture calls fresh, and reaching the end of the list calls loadMore.
            mRecyclerView!!.setLoadingListener(object : XRecyclerView.LoadingListener {
                override fun onRefresh() {
                    fresh()
                }

                override fun onLoadMore() {
                    loadMore()
                }
            })
        }
        // Starts the first load without waiting for a gesture; the subscribeOn call below moves
        // the request itself onto Schedulers.io.
        Thread(Runnable { fresh() }).start()
    }

    fun fresh() {
        pageid = 0
        freshSubscription = BaseServer.instance.dataServer
                .interrogationMine(UserPreference.upToken(this@MyAskActivity), 6, pageid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ interrogationBean ->
                    list.clear()
                    // A response whose data is null makes this !! throw instead of clearing the
                    // list to empty.
                    list.addAll(interrogationBean.data!!)
                    adapter.notifyDataSetChanged()
                    // a full page of 6 means more entries may follow; the last id is the next page cursor
                    if (interrogationBean.data?.size == 6) {
                        // The id is converted with toInt, and !! throws if the last entry has no
                        // id.
                        pageid = list[list.size - 1].id?.toInt()!!
                        mRecyclerView?.setLoadingMoreEnabled(true)
                    } else {
                        mRecyclerView?.setLoadingMoreEnabled(false)
                    }
                    mRecyclerView?.refreshComplete()
                }, { throwable ->
                    Toast.makeText(this@MyAskActivity, R.string.network_status, Toast.LENGTH_SHORT).show()
                    // Ends the refresh spinner on failure too, and leaves the list and pageid as
                    // they were.
                    mRecyclerView?.refreshComplete()
                }, { })
    }

    fun loadMore() {
        // Does not reset pageid, so it asks for the entries after the last full page and appends
        // them to the existing ones.
        loadMoreSubscription = BaseServer.instance.dataServer
                .interrogationMine(UserPreference.upToken(this@MyAskActivity), 6, pageid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ interrogationBean ->
                    list.addAll(interrogationBean.data!!)
                    adapter.notifyDataSetChanged()
                    // Same rule as fresh: a short page, for example 4 entries, turns load-more off
                    // until the next refresh.
                    if (interrogationBean.data?.size == 6) {
                        pageid = list[list.size - 1].id?.toInt()!!
                        mRecyclerView?.setLoadingMoreEnabled(true)
                    } else {
                        mRecyclerView?.setLoadingMoreEnabled(false)
                    }
                    mRecyclerView?.loadMoreComplete()
                }, { throwable ->
                    Toast.makeText(this@MyAskActivity, R.string.network_status, Toast.LENGTH_SHORT).show()
                    mRecyclerView?.loadMoreComplete()
                }, { })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps callbacks that arrive late from touching the views of a destroyed
        // activity.
        freshSubscription?.unsubscribe()
        loadMoreSubscription?.unsubscribe()
    }

    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            val itemBind = DataBindingUtil.inflate<ItemInquiryBinding>(
                    LayoutInflater.from(this@MyAskActivity), R.layout.item_inquiry, parent, false)
            return InquiryHolder(itemBind)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            // This cast holds because onCreateViewHolder only ever creates InquiryHolder.
            val inquiryHolder = holder as InquiryHolder
            val data = list[position]
            // If there is no latest answer or it has no portrait, the avatar gets an empty Uri,
            // and the content falls back to fixed text.
            if (data.latestAnswer?.portrait != null) {
                inquiryHolder.bind!!.iiAvatar.setImageURI(Uri.parse(data.latestAnswer?.portrait), null)
            } else {
                inquiryHolder.bind!!.iiAvatar.setImageURI(Uri.parse(""), null)
            }
            if (data.latestAnswer?.content != null) {
                inquiryHolder.bind!!.iiContent.text = data.latestAnswer?.content
            } else {
                inquiryHolder.bind!!.iiContent.text = "暂无人回答"
            }
            inquiryHolder.bind!!.iiTitle.text = data.des
            inquiryHolder.bind!!.iiTime.text = data.dateline
            // Builds the label by concatenation, so a totalAnswers of 3 is placed between the
            // fixed prefix and suffix.
            inquiryHolder.bind!!.iiCount.text = "共" + data.totalAnswers + "个回答"
            inquiryHolder.bind!!.iiItem.setOnClickListener {
                val intent = Intent(this@MyAskActivity, InquiryDetailActivity::class.java)
                // The detail screen gets this inquiry's id under the key "iid".
                intent.putExtra("iid", data.id)
                startActivity(intent)
            }
        }

        override fun getItemCount(): Int {
            // Reads the live list, so the count matches the list after each notifyDataSetChanged
            // call.
            return list.size
        }

        /**
         * Keeps the item binding so onBindViewHolder can set each field directly.
         */
        inner class InquiryHolder(itemBind: ItemInquiryBinding?) : RecyclerView.ViewHolder(itemBind?.root) {
            var bind: ItemInquiryBinding? = itemBind
        }
    }
}
