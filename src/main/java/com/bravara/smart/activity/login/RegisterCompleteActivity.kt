/*
 * Finishes sign-up using the phone number passed as the "phone" extra, together with the account
 * name and password typed on this screen. The button sends these three values and a fixed "0" to
 * the server's register call off the main thread. On errcode "0" it shows a toast, broadcasts an
 * account change, saves the returned token and uid with the account and phone through
 * UserPreference, and closes. A non-"0" reply shows the server's errmsg, and any error shows the
 * network-status text.
 */
package com.bravara.smart.activity.login

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.databinding.ActivityRegisterCompleteBinding
import com.bravara.smart.model.bean.TokenBean
import com.bravara.smart.model.bean.UserPreference
import com.bravara.smart.util.MyUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RegisterCompleteActivity:AppCompatActivity() {
    var bind:ActivityRegisterCompleteBinding? = null
    var phone:String?=null

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        bind=DataBindingUtil.setContentView<ActivityRegisterCompleteBinding>(this@RegisterCompleteActivity,R.layout.activity_register_complete)
        // The extra is read once, at creation. If the activity was started without it, phone stays
        // null and the phone!! in the click handler throws.
        phone=intent.getStringExtra("phone")
        init()
    }
    private fun init() {
        bind!!.arcToolbar.setNavigationIcon(R.mipmap.ic_toolbar_return)
        bind!!.arcToolbar.setNavigationOnClickListener{ finish() }
        bind!!.arcCompleteBt.setOnClickListener({ v ->
            MyUtil.hideKeyboard(this@RegisterCompleteActivity)
            // The account and password are read at click time and sent without local checks, so
            // empty fields reach the server as they are.
            BaseServer.instance.dataServer
            .register(phone!!,
            bind!!.arcAccount.getText().toString(),
            bind!!.arcPassWd.getText().toString(),"0")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({bean:TokenBean ->
                if (bean.errcode == "0") {
                    Toast.makeText(this@RegisterCompleteActivity,"注册成功",Toast.LENGTH_SHORT).show()
                    broadcast()
                    // If bean.data is null, the token and uid passed to saveInfo are null too.
                    UserPreference.saveInfo(this@RegisterCompleteActivity,bean.data?.token, bind!!.arcAccount.getText().toString(), phone,bean.data?.uid)
                    finish()
                } else {
                    Toast.makeText(this@RegisterCompleteActivity,bean.errmsg,Toast.LENGTH_SHORT).show()
                }
            },{
                error: Throwable? -> Toast.makeText(this@RegisterCompleteActivity,R.string.network_status,Toast.LENGTH_SHORT).show()
            },{

            })
        })

    }
    /**
     * Sends an implicit broadcast with action "accountModify" and extra "accountModify" = "1", so
     * receivers registered for that action can react to the new account.
     */
    internal fun broadcast() {
        val intent:Intent = Intent()
        intent.setAction("accountModify")
        intent.putExtra("accountModify","1")
        sendBroadcast(intent)
    }


}
