/*
 * Shows a doctor's profile loaded from the server and lets the user follow or unfollow, rate,
 * share, and start a consultation. init sets up the toolbar and recycler, then requests the doctor
 * detail. Only when that reply arrives does it fill the views, attach the click handlers and
 * request the order state, which decides what the bottom button does. isFollow is shared between
 * the follow button's listener and follow(), which changes it after a successful server reply. The
 * service entries go into list, which the inner Adapter reads directly, so the list is filled
 * before notifyDataSetChanged is called.
 */
package com.bravara.smart.activity

import android.app.Activity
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

import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.databinding.ActivityDoctorDetailBinding
import com.bravara.smart.databinding.ItemDoctorServerBinding
import com.bravara.smart.model.bean.DoctorDetailBean
import com.bravara.smart.model.bean.UserPreference
import com.bravara.smart.util.DialogUtils
import com.xyzlf.share.library.bean.ShareEntity
import com.xyzlf.share.library.util.ShareUtil

import io.rong.imkit.RongIM

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DoctorDetailActivity : AppCompatActivity() {
    var bind: ActivityDoctorDetailBinding? = null
    /**
     * Tells the follow button's listener whether to offer the follow dialog or the unfollow
     * dialog.
     */
    var isFollow: Boolean = false
    /**
     * Read from the "doctorid" intent extra in init and reused by every server call and by the
     * payment screen.
     */
    var doctorid :String?=null
    /**
     * Backing store for the Adapter, filled from the detail response.
     */
    var list :ArrayList<DoctorDetailBean.Data.Service.List> = arrayListOf()
    val adapter: Adapter = Adapter()

    /**
     * Request code 1 is the payment screen launched from the bottom button, so a successful
     * payment also closes this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = DataBindingUtil.setContentView(this, R.layout.activity_doctor_detail)
        init()
    }

    private fun init() {
        bind?.addToolbar!!.setNavigationIcon(R.mipmap.ic_toolbar_return)
        bind?.addToolbar!!.setNavigationOnClickListener(View.OnClickListener {
            finish()
        })
        // getStringExtra gives null when the extra is absent, and that null is passed to the
        // server calls as is.
        doctorid = intent.getStringExtra("doctorid")

        bind!!.addRecycler!!.layoutManager = LinearLayoutManager(this)
        bind!!.addRecycler!!.adapter = adapter

        // The request runs on the io scheduler and delivers on the main thread, so the subscriber
        // below can touch views directly.
        BaseServer
                .instance
                .dataServer.doctorDetail(UserPreference.upToken(this), doctorid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    bind?.addAvatar!!.setImageURI(Uri.parse(bean.data?.portrait), null)
                    bind?.addName!!.text = bean.data?.name
                    // Title and department are joined by one space, and a null part appears as the
                    // text "null" through the string template.
                    bind?.addDepartment!!.text = "${bean.data?.title} ${bean.data?.department}"
                    bind?.addAddress!!.text = bean.data?.hospital
                    bind?.addDes!!.text = bean.data?.des
                    bind?.addServerCount!!.text = bean.data?.service?.count
                    bind?.addRecodeCount!!.text = bean.data?.record?.count
                    bind?.addReviewCount!!.text = bean.data?.rate?.count
                    // An isFollow of "0" keeps the layout's default icon. Any other value, null
                    // included, counts as followed and switches to the unfollow icon.
                    if(bean.data?.isFollow=="0"){
                        bind?.addIsFollow!!.visibility =View.VISIBLE
                        isFollow = false
                    }else{
                        bind?.addIsFollow!!.setImageResource(R.mipmap.ic_unfollow)
                        bind?.addIsFollow!!.visibility=View.VISIBLE
                        isFollow = true
                    }
                    // The listener reads isFollow at click time, so it sees any change that
                    // follow() makes later.
                    bind?.addIsFollow!!.setOnClickListener {
                        if (!isFollow) {
                            DialogUtils.openNotice(this,"现在关注${bean.data?.name}医生"
                            ,object :DialogUtils.OnClickListener{
                                override fun positive(value: String?) {
                                    // Code "1" asks the server to follow, and "2" below asks it to
                                    // unfollow.
                                    follow("1")
                                }
                                override fun negation() {
                                }
                            })
                        } else {
                            DialogUtils.openNotice(this,"你要取消关注${bean.data?.name}医生吗?"
                            ,object :DialogUtils.OnClickListener{
                                override fun positive(value: String?) {
                                    follow("2")
                                }
                                override fun negation() {
                                }
                            })
                        }
                    }
                    // The rate button is made visible only when isRate is "0", but its listener is
                    // attached in every case.
                    if(bean.data?.isRate=="0"){
                        bind?.addCommendBt!!.visibility = View.VISIBLE
                    }
                    bind?.addCommendBt!!.setOnClickListener {
                        DialogUtils.openCommend(this,object :DialogUtils.OnClickListener{
                            override fun positive(value: String?) {
                                // The text returned by the rating dialog is sent as the rating
                                // value. On success the button is hidden, so the user cannot rate
                                // again from this screen.
                                BaseServer
                                        .instance
                                        .dataServer.doctorRate(UserPreference.upToken(this@DoctorDetailActivity),doctorid,value)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({
                                            bind?.addCommendBt!!.visibility = View.INVISIBLE
                                            Toast.makeText(this@DoctorDetailActivity,"感谢你的评分",Toast.LENGTH_SHORT).show()
                                        },{
                                            Toast.makeText(this@DoctorDetailActivity,R.string.network_status,Toast.LENGTH_SHORT).show()
                                        },{

                                        })
                            }
                            override fun negation() {

                            }

                        })
                    }
                    bind!!.addShare.setOnClickListener {
                        val shareEntity = ShareEntity("医她365","我向大家推荐医生")
                        // The share link carries the doctor id and share=1 as query parameters,
                        // and the portrait is used as the share image.
                        shareEntity.url = "http://app.example/site/share?doctorid=${bean.data?.doctorid}&share=1"
                        shareEntity.imgUrl = bean.data?.portrait
                        ShareUtil.startShare(this, 1, shareEntity, 20112)
                    }
                    // recPoint arrives as text. toFloatOrNull falls back to 0 on null or
                    // unparseable text, and the value is then rounded to a whole star count, so
                    // "3.6" gives 4 and "2.5" gives 3.
                    bind!!.addRating.setStar(Math.round(bean.data?.recPoint?.toFloatOrNull() ?: 0f))
                    // The order state decides what the bottom button does
                    BaseServer
                            .instance
                            .dataServer.checkOrder(UserPreference.upToken(this), doctorid)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ orderBean ->
                                findViewById(R.id.addd_loading_view).visibility = View.GONE
                                // Both the success path and the error path hide the loading view
                                // and reveal the content, so the screen does not stay on the
                                // loading view after either outcome.
                                bind?.addView!!.visibility = View.VISIBLE
                                // errcode 0 opens chat, 1 leads to payment, and any other value
                                // shows the notice. Only case 0 changes the button text, while the
                                // other cases keep the layout's text.
                                if(orderBean.errcode?.toInt()==0){
                                    bind?.addBind!!.text = "在线沟通"
                                    bind?.addBind!!.setOnClickListener {
                                        // Opens a private chat keyed by the doctor's id, with the
                                        // name as the title.
                                        RongIM.getInstance().startPrivateChat(this,bean.data?.doctorid,bean.data?.name)
                                    }
                                }else if(orderBean.errcode?.toInt()==1){
                                    bind?.addBind!!.setOnClickListener {
                                        val intent = Intent(this,PayActivity::class.java)
                                        intent.putExtra("doctorid",doctorid)
                                        // Uses request code 1 so that onActivityResult closes this
                                        // screen once payment returns RESULT_OK.
                                        startActivityForResult(intent,1)
                                    }
                                }else{
                                    bind?.addBind!!.setOnClickListener {
                                        DialogUtils.openNotice(this,"请您第一次前往门诊挂号，线下问诊结束后，再尝试进行线上咨询功能。",object :DialogUtils.OnClickListener{
                                            override fun positive(value: String?) {
                                                // Confirming this notice closes the doctor screen.
                                                finish()
                                            }
                                            override fun negation() {

                                            }
                                        })
                                    }
                                }

                            },{
                                findViewById(R.id.addd_loading_view).visibility = View.GONE
                                bind?.addView!!.visibility = View.VISIBLE
                                Toast.makeText(this,R.string.network_status,Toast.LENGTH_SHORT).show()
                            },{})
                    // Entries are appended rather than replacing the list's contents, and the
                    // adapter is refreshed right after.
                    list.addAll(bean.data?.service?.list!!)
                    adapter.notifyDataSetChanged()
                },{
                    // When the detail request fails, the throwable's message is shown directly in
                    // the toast.
                    Toast.makeText(this,it.message,Toast.LENGTH_SHORT).show()
                },{

                })


    }

    /**
     * A code of "1" follows and "2" unfollows. isFollow and the icon change only when the server
     * answers with errcode "0".
     */
    fun follow(code:String){
        BaseServer
                .instance
                .dataServer.follow(UserPreference.upToken(this),code,doctorid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if(it.errcode=="0"){
                        if(code=="1"){
                            isFollow = true
                            bind?.addIsFollow!!.setImageResource(R.mipmap.ic_unfollow)
                        }else{
                            isFollow = false
                            bind?.addIsFollow!!.setImageResource(R.mipmap.ic_follow)
                        }
                    }
                    // RESULT_OK is set after any reply, even one with a non-zero errcode, so the
                    // calling screen receives OK whenever the server answers.
                    setResult(Activity.RESULT_OK)
                },{
                    Toast.makeText(this@DoctorDetailActivity,R.string.network_status,Toast.LENGTH_SHORT).show()
                },{

                })
    }

    /**
     * Declared as an inner class so it can read the activity's list and context. It has a single
     * view type.
     */
    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            // onCreateViewHolder only ever returns ServerHolder, so this cast holds for every
            // position.
            val myHolder = holder as ServerHolder
            val bean = list[position]
            myHolder.bind?.idsAvatar!!.setImageURI(Uri.parse(bean.portrait),null)
            myHolder.bind?.idsName!!.text = bean.nickname
            // The time field is filled with the entry's uid.
            myHolder.bind?.idsTime!!.text = bean.uid
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            val binding = DataBindingUtil.inflate<ItemDoctorServerBinding>(LayoutInflater.from(this@DoctorDetailActivity),R.layout.item_doctor_server,parent,false)
            return ServerHolder(binding)
        }

        /**
         * The holder's root view comes from the binding, and the binding is kept so that
         * onBindViewHolder can reach the item's views.
         */
        inner class ServerHolder(itemView: ItemDoctorServerBinding?) : RecyclerView.ViewHolder(itemView?.root) {
            var bind: ItemDoctorServerBinding? = itemView
        }


    }
}
