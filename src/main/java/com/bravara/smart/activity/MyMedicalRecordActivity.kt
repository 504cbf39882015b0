/*
 * Shows the user's medical records as a list that supports pull-to-refresh and load-more, where
 * each row has expandable text, a grid of images and a date. init sets up the toolbar and
 * recycler, then calls fresh, which resets paging and replaces the shared list. loadMore appends
 * the next page, using the pageid cursor left by the previous response. Both requests ask for 6
 * records: a full page of 6 keeps load-more on and stores the last record's id as the cursor,
 * while a shorter page turns it off. Adapter reads the same list that the network callbacks change
 * on the main thread.
 */
package com.bravara.smart.activity

import android.annotation.SuppressLint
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
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.bravara.material.view.ninegridimageview.NineGridImageView
import com.bravara.material.view.ninegridimageview.NineGridImageViewAdapter
import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.databinding.ActivityMyMedicalRecordBinding
import com.bravara.smart.databinding.ItemMyMedicalRecordBinding
import com.bravara.smart.model.bean.MyMedicalRecordBean
import com.bravara.smart.model.bean.UserPreference

import jaydenxiao.com.expandabletextview.ExpandableTextView

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyMedicalRecordActivity : AppCompatActivity() {
    var bind: ActivityMyMedicalRecordBinding? = null
    var mRecyclerView: XRecyclerView? = null
    /**
     * Cursor sent with each request: 0 asks for the first page, and after that it holds the id of
     * the last loaded record rather than a page number. For example, if the sixth record has id
     * 153, the next loadMore sends 153.
     */
    var pageid = 0
    /**
     * Loading placeholder, which is swapped for the recycler after the first successful refresh.
     */
    var preload: View? = null
    val list = ArrayList<MyMedicalRecordBean.Data>()
    val adapter = Adapter()
    /**
     * Stays true until the first successful refresh, so the placeholder is swapped for the list
     * only once.
     */
    var preState = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = DataBindingUtil.setContentView(this, R.layout.activity_my_medical_record)

        init()
    }

    private fun init() {
        bind!!.ammrToolbar.setNavigationIcon(R.mipmap.ic_toolbar_return)
        bind!!.ammrToolbar.setNavigationOnClickListener { finish() }
        bind!!.ammrToolbarBt.setOnClickListener {
            startActivity(Intent(this@MyMedicalRecordActivity,
                    ReleaseMedicalActivity::class.java))
        }
        // Found with findViewById on the binding root, so a missing id leaves preload null and the
        // later ?. calls do nothing.
        preload = bind!!.root.findViewById(R.id.ammr_loading_view)
        mRecyclerView = bind!!.ammrRecycler
        mRecyclerView?.layoutManager = LinearLayoutManager(this)
        mRecyclerView?.setRefreshProgressStyle(22)
        mRecyclerView?.setLoadingMoreProgressStyle(7)
        mRecyclerView?.adapter = adapter
        mRecyclerView?.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                fresh()
            }

            override fun onLoadMore() {
                loadMore()
            }

        })
        // Loads the first page as soon as the screen is built.
        fresh()
    }

    @SuppressLint("CheckResult")
    fun fresh() {
        // Resets the cursor before the request, so refresh always fetches from the start.
        pageid = 0
        BaseServer.instance.dataServer
                .medicalRecord(UserPreference.getUid(this), 6, pageid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { t ->
                            list.clear()
                            list.addAll(t.data!!)
                            adapter.notifyDataSetChanged()
                            // Reveals the list only after data first arrives, so the empty
                            // recycler is never shown before that.
                            if (preState) {
                                preload?.visibility = View.INVISIBLE
                                mRecyclerView?.visibility = View.VISIBLE
                                preState = false
                            }
                            // Only a full page of 6 suggests more may exist. For example, a reply
                            // of 4 records turns load-more off until the next refresh.
                            if (t.data?.size == 6) {
                                // The next cursor is the last record in the whole list, converted
                                // to Int.
                                pageid = list[list.size - 1].id?.toInt()!!
                                mRecyclerView?.setLoadingMoreEnabled(true)
                            } else {
                                mRecyclerView?.setLoadingMoreEnabled(false)
                            }
                            // Stops the refresh indicator; the error path does the same so the
                            // spinner never stays on.
                            mRecyclerView?.refreshComplete()
                        },
                        { r ->
                            Toast.makeText(this@MyMedicalRecordActivity, r.message,
                                    Toast.LENGTH_SHORT).show()
                            // On failure the list and cursor are left as they were, and the error
                            // message is shown.
                            mRecyclerView?.refreshComplete()
                        },
                        {
                        }
                )
    }
    @SuppressLint("CheckResult")
    fun loadMore() {
        // Does not reset pageid, so it depends on the cursor stored by the last successful fresh
        // or loadMore.
        BaseServer.instance.dataServer
                .medicalRecord(UserPreference.getUid(this), 6, pageid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { t ->
                            list.addAll(t.data!!)
                            adapter.notifyDataSetChanged()
                            // Same page-size rule as fresh: 6 records means keep loading, fewer
                            // means the end was reached.
                            if (t.data?.size == 6) {
                                pageid = list[list.size - 1].id?.toInt()!!
                                mRecyclerView?.setLoadingMoreEnabled(true)
                            } else {
                                mRecyclerView?.setLoadingMoreEnabled(false)
                            }
                            mRecyclerView?.loadMoreComplete()
                        },
                        { r ->
                            Toast.makeText(this@MyMedicalRecordActivity, r.message,
                                    Toast.LENGTH_SHORT).show()
                            // A failed load keeps the old cursor, so the next load-more asks for
                            // the same page again.
                            mRecyclerView?.loadMoreComplete()
                        },
                        {
                        }
                )
    }


    /**
     * Inner class so it can read the activity's list and start activities from row clicks.
     */
    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            var medHolder = holder as MedicalHolder
            var bean = list[position]
            var text = medHolder.bind!!.root.findViewById(R.id.immr_content) as ExpandableTextView
            text.setText(bean.remark, position)


            var imgView = medHolder.bind!!.root.findViewById(
                    R.id.immr_grid_image) as NineGridImageView<String>
            // A new grid adapter is set on each bind, so the click handler always refers to the
            // current row's photo list.
            imgView.setAdapter(object : NineGridImageViewAdapter<String>() {
                override fun onDisplayImage(context: Context?, imageView: SimpleDraweeView?,
                                            t: String?) {
                    imageView!!.setImageURI(Uri.parse(t))
                }

                override fun generateImageView(context: Context?): SimpleDraweeView {
                    return super.generateImageView(context)
                }

                override fun onItemImageClick(context: Context, index: Int,
                                              photoList: MutableList<String>) {
                    val intent = Intent(this@MyMedicalRecordActivity,
                            GalleryActivity::class.java)
                    // Sends the tapped image's string, under the key "patch", to GalleryActivity.
                    intent.putExtra("patch", photoList[index])
                    startActivity(intent)
                }
            })
            var imgList = ArrayList<String>()
            // Turns each image entry's img into a string and hands the whole list to the grid in
            // one call.
            if (bean.images != null) {
                for (i in 0..bean.images!!.size - 1) {
                    imgList.add(bean.images!!.get(i).img.toString())
                }
                imgView.setImagesData(imgList)
            }
            // The dateline string is shown as received, without formatting.
            medHolder.bind!!.immrTime.text = bean.dateline
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            var binderitem = DataBindingUtil.inflate<ItemMyMedicalRecordBinding>(LayoutInflater.from(this@MyMedicalRecordActivity),
                    R.layout.item_my_medical_record, parent, false)
            return MedicalHolder(binderitem)
        }

        /**
         * Keeps the row binding so onBindViewHolder can reach the row's views.
         */
        inner class MedicalHolder(itemView: ItemMyMedicalRecordBinding?) : RecyclerView.ViewHolder(itemView?.root) {
            var bind: ItemMyMedicalRecordBinding? = itemView
        }
    }
}
