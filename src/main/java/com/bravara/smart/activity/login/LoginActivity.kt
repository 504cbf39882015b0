/*
 * Checks the entered account and password, sends a login request, and on errcode "0" stores the
 * returned token and uid, then opens MainActivity and closes itself. A broadcast receiver for the
 * "accountModify" action refills the account field from the stored phone. It is registered in init
 * and unregistered in onDestroy, so it lives exactly as long as the activity. Other buttons close
 * the screen or open the password and registration screens.
 */
package com.bravara.smart.activity.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.widget.Toast

import com.bravara.material.view.material.CircularFillableLoaders
import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.activity.MainActivity
import com.bravara.smart.databinding.ActivityLoginBinding
import com.bravara.smart.model.bean.TokenBean
import com.bravara.smart.model.bean.UserPreference
import com.bravara.smart.util.DialogUtils
import com.bravara.smart.util.MyUtil

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.schedulers.Schedulers

class LoginActivity : AppCompatActivity() {
    var bind: ActivityLoginBinding? = null
    /**
     * Held so onDestroy can unregister the same instance that init registered.
     */
    var receiver: BroadcastReceiver? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = DataBindingUtil.setContentView(this, R.layout.activity_login)
        init()
    }

    private fun init() {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The field changes only when the extra equals "1" and a non-empty phone is
                // stored; otherwise it is left as typed.
                if (intent?.getStringExtra("accountModify") == "1" && UserPreference.getPhone(this@LoginActivity) != "") {
                    bind!!.alAccount.setText(UserPreference.getPhone(this@LoginActivity))
                }
            }
        }
        registerReceiver(receiver, IntentFilter().apply {
            addAction("accountModify")
        })
        //登录处理
        bind!!.alLoginBt.setOnClickListener {
            MyUtil.hideKeyboard(this@LoginActivity)
            if (bind!!.alAccount.text.toString() == "") {
                Toast.makeText(this@LoginActivity, "账户名不能为空", Toast.LENGTH_SHORT).show()
            } else if (bind!!.alInputPassWd.text.toString() == "") {
                Toast.makeText(this@LoginActivity, "密码不能为空", Toast.LENGTH_SHORT).show()
            } else {
                // The dialog is opened before the request, and the success, errcode and
                // network-error paths each dismiss it.
                val dialog = DialogUtils.openProgress(this, object : DialogUtils.Progress {
                    override fun getDialogProgress(circularFillableLoaders: CircularFillableLoaders) {
                    }
                })
                // Runs on the io scheduler and delivers results on the main thread, where the
                // dialog, toasts and activity start can be touched.
                BaseServer.instance.dataServer.login(bind!!.alAccount.text.toString(), bind!!.alAccount.text.toString(), bind!!.alInputPassWd.text.toString(), "0")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                Action1<TokenBean>{
                                    // errcode is compared as a string; any other value, including
                                    // null, takes the else branch and shows errmsg.
                                    if(it.errcode == "0"){
                                        dialog.dismiss()
                                        // The token and uid come through ?., so either may be null
                                        // when data is missing; the two middle fields are saved as
                                        // empty strings.
                                        UserPreference.saveInfo(this@LoginActivity, it.data?.token, "", "", it.data?.uid)
                                        Log.d("robbs","uid="+it.data?.uid)
                                        startActivity(Intent(this,MainActivity::class.java))
                                        // Finishing removes the login screen, so Back from
                                        // MainActivity does not return here.
                                        finish()
                                    }else{
                                        dialog.dismiss()
                                        Toast.makeText(this@LoginActivity,it.errmsg,Toast.LENGTH_SHORT).show()
                                    }
                                },Action1 {
                                    dialog.dismiss()
                                    Toast.makeText(this@LoginActivity,R.string.network_status,Toast.LENGTH_SHORT).show()
                                },
                                Action0 {

                                }
                        )
            }
        }

        bind!!.alFinishBt.setOnClickListener {
            finish()
        }

        bind!!.alPassWd.setOnClickListener {
            startActivity(Intent(this@LoginActivity, PassWdActivity::class.java))
        }

        bind!!.alRegister.setOnClickListener {
            startActivity(Intent(this@LoginActivity, RegisterActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registerReceiver call in init.
        unregisterReceiver(receiver)
    }
}
