/*
 * Shows the signed-in user's list of doctors and lets them follow or unfollow a doctor, start a
 * chat with one, or open that doctor's detail screen. fresh() calls followMine with the stored
 * token on an IO thread and handles the result on the main thread. It replaces the shared list and
 * notifies the inner Adapter, which reads that same list to build each row. Follow and ask actions
 * from a row call the server again, and a successful follow change calls fresh() so the icons come
 * from the reloaded data.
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
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.databinding.ActivityMyDoctorBinding
import com.bravara.smart.databinding.ItemMyDoctorBinding
import com.bravara.smart.model.bean.InfoBean
import com.bravara.smart.model.bean.MyDoctorBean
import com.bravara.smart.model.bean.UserPreference
import com.bravara.smart.util.DialogUtils

import io.rong.imkit.RongIM

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class QuickActivity : Activity() {

    var bind: ActivityMyDoctorBinding? = null

    /**
     * Loading placeholder. It is hidden only after the first successful load, so it stays visible
     * if that first request fails.
     */
    var preload: View? = null

    var recycler: XRecyclerView? = null

    /**
     * Backing data for the Adapter. It is changed only on the main thread inside fresh(), and the
     * adapter is notified each time.
     */
    var list = ArrayList<MyDoctorBean.Data>()

    val adapter = Adapter()

    /**
     * True until the first successful load. It makes the placeholder-to-list swap happen once
     * instead of on every refresh.
     */
    var preState = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_doctor)

        // The binding is created from this call, and every later view lookup goes through bind.
        bind = DataBindingUtil.setContentView<ActivityMyDoctorBinding>(this,
                R.layout.activity_my_doctor)

        init()
    }

    private fun init() {
        bind!!.amdToolbar.setNavigationIcon(R.mipmap.ic_toolbar_return)
        bind!!.amdToolbar.setNavigationOnClickListener {
            finish()
        }

        // Both views are looked up from the binding root, so they belong to the layout that the
        // binding inflated.
        preload = bind!!.root.findViewById(R.id.amd_loading_view)
        recycler = bind!!.root.findViewById(R.id.amd_recycler) as XRecyclerView

        recycler?.setRefreshProgressStyle(22);
        recycler?.setLoadingMoreProgressStyle(7);
        recycler?.setLayoutManager(LinearLayoutManager(this))
        recycler?.setAdapter(adapter)
        // Only pull-to-refresh reloads data. Load-more finishes at once, so the footer spinner
        // stops and no further page is requested.
        recycler?.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                recycler?.loadMoreComplete()
            }

            override fun onRefresh() {
                fresh()
            }

        })

        // Starts the first load without waiting for a pull gesture.
        fresh()
    }

    /**
     * Reloads the whole list. Each call replaces the contents rather than appending to them.
     */
    fun fresh(){
        BaseServer
                .instance
                .dataServer
                .followMine(UserPreference.upToken(this@QuickActivity), "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean: MyDoctorBean ->
                    list.clear()
                    // The list is cleared before new items are added. For example, if 3 rows are
                    // shown and the reply holds 2 doctors, the count becomes 2, not 5.
                    list.addAll(bean.data!!)
                    adapter.notifyDataSetChanged()

                    // Runs only on the first success and swaps the placeholder for the list.
                    if (preState) {
                        preload?.visibility = View.GONE
                        recycler?.visibility = View.VISIBLE
                        preState = false
                    }

                    recycler?.refreshComplete();
                },
                        {
                            // On failure the old rows stay and the refresh indicator is stopped.
                            // Without refreshComplete the pull-to-refresh header would keep
                            // spinning.
                            adapter.notifyDataSetChanged()
                            recycler?.refreshComplete()
                            Toast.makeText(this@QuickActivity, R.string.network_status, Toast.LENGTH_SHORT).show()
                        },
                        {

                        })
    }

    /**
     * Inner class, so it reads the activity's list and can call fresh() and start screens from the
     * activity context.
     */
    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            val bind = DataBindingUtil.inflate<ItemMyDoctorBinding>(LayoutInflater.from(this@QuickActivity),
                    R.layout.item_my_doctor, parent, false)

            return DoctorHolder(bind)
        }

        /**
         * Fills one row from list[position] and attaches click handlers that capture that row's
         * data.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            val holder = holder as DoctorHolder

            val data = list[position]

            val v = holder.bind!!
            v.imdAvatar.setImageURI(Uri.parse(data.portrait), null)//图片
            v.imdAddress.text = data.hospital//所属医院
            v.imdName.text = data.name//名字

            var isFollow = false

            // A value of "0" shows ic_follow, and confirming the dialog sends code "1". Any other
            // value, including null, shows ic_unfollow and sends code "2".
            if ("0" == data.isFollow) {
                v.imfFollow.setImageResource(R.mipmap.ic_follow)//关注
                isFollow = false
            } else {
                v.imfFollow.setImageResource(R.mipmap.ic_unfollow)//取消关注
                isFollow = true
            }

            v.imfFollow.visibility = View.VISIBLE
            // Both branches ask for confirmation first. The negative button does nothing, so
            // nothing is sent unless positive is chosen.
            v.imfFollow.setOnClickListener {
                if (isFollow) {
                    DialogUtils.openNotice(
                            this@QuickActivity,
                            "你要取消关注" + data.name + "医生吗?",
                            object : DialogUtils.OnClickListener {
                                override fun positive(value: String?) {
                                    follow("2", data.doctorid.toString())
                                }

                                override fun negation() {
                                }
                            }
                    )
                } else {
                    DialogUtils.openNotice(
                            this@QuickActivity,
                            "现在关注" + data.name + "医生",
                            object : DialogUtils.OnClickListener {
                                override fun positive(value: String?) {
                                    follow("1", data.doctorid.toString())
                                }

                                override fun negation() {
                                }
                            }
                    )
                }
            }

            // Checks with the server before opening a chat, using the row's doctorid.
            v.imdAsk.setOnClickListener {//立即提问
                BaseServer
                        .instance
                        .dataServer
                        .checkOrder(UserPreference.upToken(this@QuickActivity), data.doctorid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    bean: InfoBean ->
                                    val errcode: Int? = bean.errcode?.toInt()

                                    // A missing errcode gives null, which does not equal 0, so it
                                    // falls into the dialog branch just like a non-zero code.
                                    if (errcode == 0) {
                                        RongIM.getInstance().startPrivateChat(this@QuickActivity, data.doctorid, data.name)
                                    } else {
                                        DialogUtils.openNotice(
                                                this@QuickActivity,
                                                "    你的时效已到期，现在去专家详情查看?",
                                                object : DialogUtils.OnClickListener {
                                                    override fun positive(value: String?) {
                                                        // Positive opens the detail screen with the same
                                                        // "doctorid" extra that a tap on the row uses.
                                                        val intent = Intent(this@QuickActivity, DoctorDetailActivity::class.java)
                                                        intent.putExtra("doctorid", data.doctorid)//传专家id
                                                        this@QuickActivity.startActivity(intent)
                                                    }

                                                    override fun negation() {
                                                    }
                                                }
                                        )
                                    }
                                },
                                {
                                    Toast.makeText(this@QuickActivity, R.string.network_status, Toast.LENGTH_SHORT).show()
                                },
                                {
                                }
                        )
            }

            // A tap anywhere on the item opens that doctor's detail screen.
            v.imdItem.setOnClickListener {//跳转详情
                val intent = Intent(this@QuickActivity, DoctorDetailActivity::class.java)
                intent.putExtra("doctorid", data.doctorid)//传专家id
                this@QuickActivity.startActivity(intent)
            }

            // Title and department are joined with a space, and the deadline is followed by a
            // fixed suffix.
            v.imdDepartment.text = data.title + " " + data.department//职称和科室
            v.imdDes.text = data.deadline + "到期"
        }

        /**
         * Sends the follow change with code and id. Code "1" comes from the not-followed branch
         * and "2" from the followed branch.
         */
        fun follow(code: String, id: String) {
            BaseServer
                    .instance
                    .dataServer
                    .follow(UserPreference.upToken(this@QuickActivity), code, id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ bean: InfoBean? ->
                        fresh()
                    }, {
                        Toast.makeText(this@QuickActivity, R.string.network_status, Toast.LENGTH_SHORT).show()
                    }, {

                    })
        }

        /**
         * Keeps the item binding so onBindViewHolder can reach its views without findViewById.
         */
        inner class DoctorHolder(itemView: ItemMyDoctorBinding?) : RecyclerView.ViewHolder(itemView?.root) {
            var bind: ItemMyDoctorBinding? = itemView
        }
    }
}
