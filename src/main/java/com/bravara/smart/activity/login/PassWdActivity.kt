/*
 * Runs the first step of password recovery: the user enters an 11-digit phone number, requests an
 * SMS code, then submits the number and code for checking. Tapping send starts a main-thread
 * interval that shows a 60-second countdown on the send button, while the code request runs on the
 * IO scheduler. The countdown state lives in time and verifySubscription, which the tick handler,
 * the send listener and onDestroy all share. Once the server accepts the code, the number and code
 * go on to PassWdResetActivity and this screen finishes.
 */
package com.bravara.smart.activity.login

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.databinding.ActivityPassWdBinding
import com.bravara.smart.util.MyUtil
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class PassWdActivity : AppCompatActivity() {
    var bind: ActivityPassWdBinding? = null
    private var verifySubscription: Subscription? = null
    /**
     * Seconds left in the resend countdown; it goes back to 60 only when a countdown runs to its
     * end.
     */
    private var time = 60
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = DataBindingUtil.setContentView(this, R.layout.activity_pass_wd)
        init()
    }

    private fun init() {
        bind!!.apwToolbar.setNavigationIcon(R.mipmap.ic_toolbar_return)
        bind!!.apwToolbar.setNavigationOnClickListener{ finish() }
        bind!!.apwNextBt.setOnClickListener{
            startActivity(Intent(this@PassWdActivity, PassWdResetActivity::class.java))
            finish()
        }
        bind!!.apwSendBt.setOnClickListener {
            MyUtil.hideKeyboard(this)
            if (bind!!.apwPhoneNumber.length() != 11) {
                Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show()
            } else {

                // Once-per-second countdown before the code can be requested again
                verifySubscription?.unsubscribe()
                verifySubscription = Observable.interval(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe { aLong ->
                    when {
                        // With time at 60, ticks one to sixty show 60 down to 1 seconds. The
                        // sixty-first tick, about 61 seconds after the tap, re-enables the button,
                        // sets time back to 60 and stops the interval.
                        time < 1 -> {
                            bind!!.apwSendBt.isClickable = true
                            time = 60
                            bind!!.apwSendText.text = "获取验证码"
                            if (verifySubscription != null) verifySubscription!!.unsubscribe()
                        }
                        else -> {
                            bind!!.apwSendBt.isClickable = false
                            bind!!.apwSendText.text = "还剩$time" + "秒"
                            time--
                        }
                    }
                }

                // The request runs on the IO scheduler and its result arrives on the main thread;
                // only errcode "0" gives feedback, and a failed call shows the network status
                // message.
                BaseServer.instance.dataServer.takePhoneVerify(bind!!.apwPhoneNumber.text.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        { bean ->
                            if (bean.errcode == "0") {
                                Toast.makeText(this@PassWdActivity, "已发送", Toast.LENGTH_SHORT).show()
                            }
                        }
                ) { Toast.makeText(this@PassWdActivity, R.string.network_status, Toast.LENGTH_SHORT).show() }
            }
        }

        bind!!.apwNextBt.setOnClickListener {
            MyUtil.hideKeyboard(this)
            if (bind!!.apwPhoneNumber.length() != 11) {
                Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show()
            } else if (bind!!.apwCode.length() < 6) {
                Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show()
            } else {
                // On errcode "0", both values are forwarded as the phone and code extras that the
                // reset screen reads; any other code shows the server's errmsg.
                BaseServer.instance.dataServer.castVerify(bind!!.apwPhoneNumber.text.toString(), bind!!.apwCode.text.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ bean ->
                    when (bean.errcode) {
                        "0" -> {
                            val intent = Intent(this@PassWdActivity, PassWdResetActivity::class.java)
                            intent.putExtra("phone", bind!!.apwPhoneNumber.text.toString())
                            intent.putExtra("code", bind!!.apwCode.text.toString())
                            startActivity(intent)
                            finish()
                        }
                        else -> Toast.makeText(this@PassWdActivity, bean.errmsg, Toast.LENGTH_SHORT).show()
                    }
                }) { Toast.makeText(this@PassWdActivity, R.string.network_status, Toast.LENGTH_SHORT).show() }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the interval so that no tick touches the binding after the activity is destroyed.
        if (verifySubscription != null) verifySubscription!!.unsubscribe()
        verifySubscription = null
    }
}
