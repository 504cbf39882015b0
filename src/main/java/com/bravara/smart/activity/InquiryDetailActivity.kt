/*
 * Displays one inquiry and its answers in a single RecyclerView. The id from the "iid" extra
 * drives one interrogationDetail request; the result is kept in bean and its answers are appended
 * to list, and the inner Adapter reads both, drawing row 0 as the inquiry header and every later
 * row as an answer. A loading view stays visible until the first result arrives, and the request
 * is cancelled in onDestroy.
 */
package com.bravara.smart.activity

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.facebook.drawee.view.SimpleDraweeView
import com.bravara.material.view.ninegridimageview.NineGridImageView
import com.bravara.material.view.ninegridimageview.NineGridImageViewAdapter
import com.bravara.material.view.recycler.DividerItemDecoration
import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.databinding.ActivityMedicalDetailBinding
import com.bravara.smart.databinding.ItemInquiryTopBinding
import com.bravara.smart.databinding.ItemMedicalAnswerBinding
import com.bravara.smart.model.bean.InterrogatDetailBean
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class InquiryDetailActivity : AppCompatActivity() {

    var bind: ActivityMedicalDetailBinding? = null
    /**
     * Whole response from the detail request; null until it arrives, and only the header row reads
     * it.
     */
    var bean: InterrogatDetailBean? = null
    var preload: View? = null
    /**
     * Answers shown below the header; adapter position p shows list[p - 1].
     */
    var list: ArrayList<InterrogatDetailBean.Data.Answers> = arrayListOf()
    val adapter : InquiryDetailActivity.Adapter = Adapter()
    /**
     * True until the first successful response swaps the loading view for the list, so that swap
     * happens only once.
     */
    var preState = true
    /**
     * Kept so onDestroy can cancel the request if the activity is destroyed before the response
     * comes back.
     */
    private var detailSubscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = DataBindingUtil.setContentView(this, R.layout.activity_medical_detail)

        init()
    }

    private fun init() {
        bind!!.apply {
            amddToolbar.setNavigationIcon(R.mipmap.ic_toolbar_return)
            amddToolbar.setNavigationOnClickListener { finish() }
            // The loading view is looked up by id from the binding's root rather than through a
            // binding field.
            preload = bind!!.root.findViewById(R.id.amd_loading_view)
            amdRecycler.layoutManager = LinearLayoutManager(this@InquiryDetailActivity)
            amdRecycler.adapter = adapter
            amdRecycler.addItemDecoration(DividerItemDecoration(this@InquiryDetailActivity, 1))
            // The request runs on the io scheduler and its callbacks on the main thread, so the
            // view and adapter changes below happen on the UI thread. An error only shows the
            // network_status toast and leaves the loading view visible.
            detailSubscription = BaseServer.instance.dataServer.interrogationDetail(intent.getStringExtra("iid"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        bean = it
                        // The !! requires the response to carry data and answers. addAll appends,
                        // so answers from a second emission would follow the ones already listed.
                        list.addAll(it.data?.answers!!)
                        if (preState) {
                            preload?.visibility = View.GONE
                            amdRecycler?.visibility = View.VISIBLE
                            preState = false
                        }
                        // A full refresh redraws the header, which now finds bean set, together
                        // with all answer rows.
                        adapter.notifyDataSetChanged()
                    }, { Toast.makeText(this@InquiryDetailActivity,R.string.network_status, Toast.LENGTH_SHORT).show() }, {})
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ?. skips cancelling when no subscription was stored.
        detailSubscription?.unsubscribe()
    }

    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // The first row is the inquiry header, the rest are answers
        override fun getItemCount(): Int {
            // The count is always at least 1, so the header row exists before the response and
            // stays empty until bean is set.
            return list.size + 1
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            // Only position 0 has type 0 (see getItemViewType); the header binds from bean, and
            // all other rows bind from list.
            if (holder?.itemViewType == 0) {
                val myHolder = holder as TopHolder
                val binding = myHolder.bind!!
                // Before the response arrives the header row is bound but its views are left
                // unset.
                if (bean != null) {
                    binding.apply {
                        amdAvatar.setImageURI(Uri.parse(bean!!.data?.portrait), null)
                        amdName.text = bean!!.data?.nickname
                        amdTime.text = bean!!.data?.dateline
                        amdContent.text = bean!!.data?.des
                        val images = binding.root.findViewById(R.id.amd_grid_image) as NineGridImageView<String>
                        // A new nine-grid adapter is built each time the header is bound; it loads
                        // each image string as a URI.
                        val mAdapter: NineGridImageViewAdapter<String> = object : NineGridImageViewAdapter<String>() {
                            override fun onDisplayImage(context: Context?, imageView: SimpleDraweeView?, t: String?) {
                                imageView!!.setImageURI(Uri.parse(t))
                            }

                            override fun generateImageView(context: Context?): SimpleDraweeView {
                                return super.generateImageView(context)
                            }

                            // Tapping an image opens GalleryActivity with that image's string in
                            // the "patch" extra, which is where GalleryActivity reads its URI.
                            override fun onItemImageClick(context: Context, index: Int, photoList: MutableList<String>) {
                                val intent = Intent(this@InquiryDetailActivity, GalleryActivity::class.java)
                                intent.putExtra("patch",photoList[index])
                                startActivity(intent)
                            }
                        }
                        images.setAdapter(mAdapter)
                        // When the response has no images, null is passed to setImagesData.
                        images.setImagesData(bean!!.data?.images?.toList())
                    }
                }
            } else {
                val myHolder = holder as ReHolder
                // Offsets by one because position 0 is the header; for example, position 3 shows
                // list[2].
                val data = list[position - 1]
                myHolder.bind!!.apply {
                    imaAvatar.setImageURI(Uri.parse(data.portrait), null)
                    imaContent.text = data.content
                    imaTime.text = data.dateline
                    imaName.text = data.name
                }
            }
        }

        /**
         * Type 0 inflates item_inquiry_top into a TopHolder and any other type inflates
         * item_medical_answer into a ReHolder; onBindViewHolder casts holders along the same
         * split.
         */
        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            var holder: RecyclerView.ViewHolder
            if (viewType == 0) {
                val bind: ItemInquiryTopBinding = DataBindingUtil.inflate(LayoutInflater.from(this@InquiryDetailActivity),
                        R.layout.item_inquiry_top, parent, false)
                holder = TopHolder(bind)
            } else {
                val bind: ItemMedicalAnswerBinding = DataBindingUtil.inflate(LayoutInflater.from(this@InquiryDetailActivity),
                        R.layout.item_medical_answer, parent, false)
                holder = ReHolder(bind)
            }
            return holder
        }

        override fun getItemViewType(position: Int): Int {
            // The header takes only position 0; every other position is an answer row.
            return if (position == 0) 0 else 1
        }

        /**
         * Holds the data binding so onBindViewHolder can set the header views directly.
         */
        inner class TopHolder(itemView: ItemInquiryTopBinding?) : RecyclerView.ViewHolder(itemView?.root) {
            var bind: ItemInquiryTopBinding? = itemView
        }

        /**
         * Holds the answer row's binding for onBindViewHolder.
         */
        inner class ReHolder(itemView: ItemMedicalAnswerBinding?) : RecyclerView.ViewHolder(itemView?.root) {
            var bind: ItemMedicalAnswerBinding? = itemView
        }
    }
}
