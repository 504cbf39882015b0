/*
 * Shows a home list with one header row and then the recommended doctors from the server. fresh()
 * fetches doctors on the io scheduler, replaces list on the main thread and tells the adapter to
 * redraw. Pull-to-refresh waits three seconds before it calls fresh(). The adapter reads list
 * directly and shifts positions by one to make room for the header. isSlideLoaded is shared by
 * view-holder creation and binding, so slides are requested once per header rather than on every
 * bind.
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

import com.bravara.material.view.material.BannerLayout
import com.bravara.material.view.recycler.DividerItemDecoration
import com.bravara.material.view.swipe.WaveSwipeRefreshLayout
import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.activity.DoctorDetailActivity
import com.bravara.smart.activity.QuickActivity
import com.bravara.smart.activity.SearchProfessorActivity
import com.bravara.smart.activity.setting.WebActivity
import com.bravara.smart.databinding.FragmentHomeBinding
import com.bravara.smart.databinding.ItemHomeRecommendBinding
import com.bravara.smart.databinding.ItemHomeTopBinding
import com.bravara.smart.model.bean.RecommendDoctorBean

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class HomeFragment : Fragment() {

    var bind: FragmentHomeBinding? = null
    var swipe: WaveSwipeRefreshLayout? = null
    /**
     * Becomes true when the header is bound. It is reset to false when a new header holder is
     * created or the slide request fails, and while it is true, binding the header does nothing.
     */
    var isSlideLoaded = false
    /**
     * Each of these fields holds the latest subscription of its kind so that onDestroyView can
     * cancel it.
     */
    private var refreshSubscription: Subscription? = null
    private var freshSubscription: Subscription? = null
    private var slidesSubscription: Subscription? = null

    /**
     * Doctor rows, where adapter position p shows list[p - 1].
     */
    var list: ArrayList<RecommendDoctorBean.Data> = ArrayList()
    val adapter = Adapter()

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bind = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)

        val linearLayoutManager = LinearLayoutManager(activity)
        bind!!.fhRecyclerView.layoutManager = linearLayoutManager
        bind!!.fhRecyclerView.adapter = adapter
        bind!!.fhRecyclerView.addItemDecoration(DividerItemDecoration(activity, 1))

        swipe = bind!!.root.findViewById(R.id.fh_swipe) as WaveSwipeRefreshLayout
        swipe?.setWaveRGBColor(82, 210, 192)
        swipe?.setOnRefreshListener {
            // The timer emits once after three seconds on the main thread. Then fresh() runs, and
            // its callbacks turn the refresh spinner off.
            refreshSubscription = Observable.timer(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe({ fresh() })
        }
        // First load when the view is created. fresh() subscribes on the io scheduler, so the
        // network call does not run on this new thread.
        Thread { fresh() }.start()

        return bind!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here keeps pending callbacks from touching swipe or showing toasts after the
        // view is gone.
        refreshSubscription?.unsubscribe()
        freshSubscription?.unsubscribe()
        slidesSubscription?.unsubscribe()
    }

    fun fresh() {

        freshSubscription = BaseServer.instance.dataServer.takeRecommendDoctor()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Clearing before addAll replaces the whole list instead of appending
                    // duplicates on each refresh.
                    list.clear()
                    list.addAll(it.data!!)
                    adapter.notifyDataSetChanged()

                    // The spinner is stopped on both success and error, so a failed refresh does
                    // not stay spinning.
                    swipe?.isRefreshing = false
                }, {
                    swipe?.isRefreshing = false
                    Toast.makeText(activity, R.string.network_status, Toast.LENGTH_SHORT).show()
                }, {})
    }

    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            var holder: RecyclerView.ViewHolder

            // Type 1 comes from getItemViewType for position 0 only.
            if (viewType == 1) {
                // a new header has no slides nor listeners yet
                isSlideLoaded = false
                val bin = DataBindingUtil.inflate<ItemHomeTopBinding>(LayoutInflater.from(activity), R.layout.item_home_top, parent, false)
                holder = TopHolder(bin)
            } else {
                val bin = DataBindingUtil.inflate<ItemHomeRecommendBinding>(LayoutInflater.from(activity), R.layout.item_home_recommend, parent, false)
                holder = DoctorHolder(bin)
            }

            return holder
        }

        // one extra row for the header
        override fun getItemCount(): Int {
            // For example, 5 doctors give 6 rows with the header at row 0, and an empty list still
            // shows the header.
            return list.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            // Position 0 is type 1 (header), and every other position is type 2 (doctor).
            return if (position == 0) 1 else 2
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            if (holder?.itemViewType == 1) {
                // each header is only loaded once
                if (isSlideLoaded) return
                isSlideLoaded = true
                val top = holder as TopHolder

                slidesSubscription = BaseServer.instance.dataServer.slides()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ slides ->
                            val urls = ArrayList<String>()

                            val banner = top.bind!!.root.findViewById(R.id.iht_banner) as BannerLayout
                            // URLs are added in slide order, so banner index i matches
                            // slides.data[i], which the click listener relies on.
                            for (i in 0 until slides.data!!.size) {
                                urls.add(slides.data!![i].img.toString())
                            }
                            banner.setViewUrls(urls)

                            banner.setOnBannerItemClickListener { index ->
                                val intent = Intent(activity, WebActivity::class.java)
                                // The clicked banner index picks the slide whose link WebActivity
                                // opens under the "url" extra.
                                intent.putExtra("url", slides.data!![index].url.toString())
                                startActivity(intent)
                            }

                        }, {
                            // a failed request is tried again at the next bind
                            isSlideLoaded = false
                            Toast.makeText(activity, R.string.network_status, Toast.LENGTH_SHORT).show()
                        }, {})

                // These listeners are set only on the bind that passes the isSlideLoaded check.
                top.bind!!.ihtAsk.setOnClickListener {
                    startActivity(Intent(activity, QuickActivity::class.java))
                }

                top.bind!!.ihtFindProfessor.setOnClickListener {
                    startActivity(Intent(activity, SearchProfessorActivity::class.java))
                }
            } else {
                val doctorHolder = holder as DoctorHolder
                // The header takes row 0, so position 3 reads list[2].
                val bean = list[position - 1]

                with(doctorHolder.bind!!) {
                    ihrAvatar.setImageURI(Uri.parse(bean.portrait), null)
                    ihrName.text = bean.name
                    // For example, title "A" and department "B" show as "A B".
                    ihrPosition.text = "${bean.title} ${bean.department}"
                    ihrAddress.text = bean.hospital
                    ihrScore.text = bean.recPoint

                    ihrClick.setOnClickListener {
                        val intent = Intent(activity, DoctorDetailActivity::class.java)
                        // DoctorDetailActivity receives the doctor's id under the "doctorid"
                        // extra.
                        intent.putExtra("doctorid", bean.doctorid)
                        startActivity(intent)
                    }
                }
            }
        }

        /**
         * The holder keeps the binding so that onBindViewHolder can reach the header views.
         */
        inner class TopHolder(itemView: ItemHomeTopBinding?) : RecyclerView.ViewHolder(itemView?.root) {
            var bind = itemView
        }

        /**
         * The holder keeps the binding so that onBindViewHolder can fill the doctor row views.
         */
        inner class DoctorHolder(itemView: ItemHomeRecommendBinding?) : RecyclerView.ViewHolder(itemView?.root) {
            var bind = itemView
        }
    }
}
