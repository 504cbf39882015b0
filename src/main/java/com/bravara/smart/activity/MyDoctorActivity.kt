/*
 * Shows the user's followed doctors in a pull-to-refresh list, where each row can open a chat or
 * the doctor's detail page. onCreate inflates the layout, then init sets up the toolbar and the
 * XRecyclerView and starts the first fetch. freshFollow loads the data on an IO thread and, back
 * on the main thread, replaces the shared list and tells the inner Adapter to redraw. The Adapter
 * reads that same list for its count and rows, so the list should only change on the main thread
 * and be followed by notifyDataSetChanged. Before a chat opens, a row's ask button checks with the
 * server whether consultation is allowed.
 */
package com.bravara.smart.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.databinding.ActivityMyFollowBinding
import com.bravara.smart.databinding.ItemMyFollowBinding
import com.bravara.smart.model.bean.MyDoctorBean
import com.bravara.smart.model.bean.UserPreference
import com.bravara.smart.util.DialogUtils

import io.rong.imkit.RongIM

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyDoctorActivity : AppCompatActivity() {
    var bind: ActivityMyFollowBinding? = null
    var recycler:XRecyclerView? = null
    /**
     * Shared by freshFollow and the Adapter. Each successful refresh replaces its whole contents
     * instead of appending.
     */
    var list:ArrayList<MyDoctorBean.Data> = ArrayList()
    /**
     * Created with the activity so init can attach it before any data arrives. An empty list gives
     * zero rows.
     */
    val adapter = Adapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // bind must be set before init runs, because init dereferences it with !!.
        bind = DataBindingUtil.setContentView(this, R.layout.activity_my_follow)
        init()
    }
    private fun init(){
        bind!!.amfToolbar.setNavigationIcon(R.mipmap.ic_toolbar_return)
        bind!!.amfToolbar.setNavigationOnClickListener { finish() }
        recycler = bind!!.root.findViewById(R.id.amd_recycler) as XRecyclerView
        // XRecyclerView progress style ids for refresh and load-more indicators
        recycler?.setRefreshProgressStyle(22)
        recycler?.setLoadingMoreProgressStyle(7)
        recycler?.layoutManager = LinearLayoutManager(this)
        recycler?.adapter = adapter
        recycler?.setLoadingListener(object : XRecyclerView.LoadingListener{
            override fun onRefresh() {
                freshFollow()
            }
            override fun onLoadMore() {
                // Load-more fetches nothing. It only clears the footer indicator so it does not
                // keep spinning.
                recycler?.loadMoreComplete()
            }
        })
        // The first load runs without a user pull. Both callbacks call refreshComplete, so the
        // indicator stops whether the request succeeds or fails.
        freshFollow()
    }
    private fun freshFollow(){
        BaseServer.instance.dataServer
                .followMine(UserPreference.upToken(this),"0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bean->
                    list.clear()
                    list.addAll(bean.data!!)
                    adapter.notifyDataSetChanged()
                    recycler?.refreshComplete()
                },{
                    error->
                    adapter.notifyDataSetChanged()
                    recycler?.refreshComplete()
                    Toast.makeText(this, R.string.network_status,Toast.LENGTH_SHORT).show()
                },{
                })
    }
    inner class Adapter:RecyclerView.Adapter<RecyclerView.ViewHolder>(){
        override fun getItemCount(): Int = list.size
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            // This cast holds because onCreateViewHolder only creates DoctorHolder instances.
            val myHolder = holder as DoctorHolder
            val data = list[position]
            val v = myHolder.bind!!
            v.imdAvatar.setImageURI(Uri.parse(data.portrait), null)
            v.imdAddress.text = data.hospital
            v.imdName.text = data.name
            v.imdAsk.setOnClickListener {
                // Open a chat if consultation is available, otherwise offer the doctor's detail page
                BaseServer.instance.dataServer
                        .checkOrder(UserPreference.upToken(this@MyDoctorActivity),data.doctorid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            bean->
                            if (bean.errcode?.toInt()==0){
                                RongIM.getInstance().startPrivateChat(this@MyDoctorActivity,data.doctorid,data.name)
                            }else{
                                DialogUtils.openNotice(this@MyDoctorActivity,"对不起你目前无法问诊，你可以到专家详情中开通问诊服务",object :DialogUtils.OnClickListener{
                                    override fun positive(value: String?) {
                                        // Uses the same request code 1 as the row tap below, so
                                        // both routes open the detail page in the same way.
                                        val intent = Intent(this@MyDoctorActivity,DoctorDetailActivity::class.java)
                                        intent.putExtra("doctorid",data.doctorid)
                                        startActivityForResult(intent,1)
                                    }
                                    override fun negation() {
                                    }
                                })
                            }
                        },{
                            error->
                            Toast.makeText(this@MyDoctorActivity, R.string.network_status,Toast.LENGTH_SHORT).show()
                        },{
                        })
            }
            v.imdItem.setOnClickListener {
                val intent = Intent(this@MyDoctorActivity,DoctorDetailActivity::class.java)
                intent.putExtra("doctorid",data.doctorid)
                startActivityForResult(intent,1)
            }
            // For example, a title of "Chief" and a department of "Cardiology" give "Chief
            // Cardiology".
            v.imdDepartment.text = data.title+" "+data.department
            // The else branch clears the text because holders are recycled; without it, a row with
            // no deadline would show the expiry of an earlier row. A deadline of "D" displays as
            // "D到期".
            if (data.deadline!=null&&data.deadline.toString()!=""){
                v.imdDes.text = data.deadline + "到期"
            }else{
                v.imdDes.text = ""
            }
        }
        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            val view = DataBindingUtil.inflate<ItemMyFollowBinding>(LayoutInflater.from(this@MyDoctorActivity),R.layout.item_my_follow,parent,false)
            return DoctorHolder(view)
        }
        /**
         * Keeps the item binding so onBindViewHolder can reach the row's views directly.
         */
        inner class DoctorHolder(itemView: ItemMyFollowBinding?):RecyclerView.ViewHolder(itemView?.root){
            var bind:ItemMyFollowBinding?
            init {
                bind = itemView
            }
        }
    }
}
