/*
 * Collects a phone number and an SMS verification code for sign-up, then passes the phone number
 * on to RegisterCompleteActivity. Tapping the verify button does two things at once: it asks the
 * server to send a code, and it starts a countdown on the main thread that locks the button. The
 * countdown uses the time and verifySubscription fields, which a later request and onDestroy also
 * read. The next button checks the agreement box, the phone length and the code length in that
 * order. It then asks the server to check the code, and only an errcode of "0" moves on.
 */
package com.bravara.smart.activity.login

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.activity.setting.WebActivity
import com.bravara.smart.databinding.ActivityRegisterBinding
import com.bravara.smart.model.bean.InfoBean
import com.bravara.smart.util.MyUtil
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RegisterActivity:AppCompatActivity() {
    var bind:ActivityRegisterBinding?=null
    /**
     * Holds the running countdown so a new request or onDestroy can cancel it; it stays null until
     * the first valid tap.
     */
    internal var verifySubscription:Subscription?=null
    /**
     * Holds the seconds left. It stays 60 while no countdown has begun and is set back to 60 when
     * the countdown ends, so the next request again counts a full minute.
     */
    internal var time=60

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        bind=DataBindingUtil.setContentView<ActivityRegisterBinding>(this@RegisterActivity,R.layout.activity_register)
        init()
    }
    private fun init(){
        bind!!.raToolbar.setNavigationIcon(R.mipmap.ic_toolbar_return)
        bind!!.raToolbar.setNavigationOnClickListener{ finish() }
        bind!!.arPhoneVerify.setOnClickListener(android.view.View.OnClickListener {
            MyUtil.hideKeyboard(this@RegisterActivity)
            // Only the character count is checked, so a ten-character entry is rejected here
            // before any countdown or request starts.
            if (bind!!.arPhoneNumber.length()!=11) {
                Toast.makeText(this@RegisterActivity,"手机号不正确",Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }

            // Count down once per second until the verification code can be requested again
            verifySubscription?.unsubscribe()
            // The first tick fires one second after the tap. Ticks 1 to 60 show 60 down to 1 and
            // lower time to 0. Tick 61 finds time below 1 and restores the button, so the button
            // unlocks about 61 seconds after the tap. The ticks run on the main thread, so the
            // views can be changed directly.
            verifySubscription=Observable.interval(
                1000L,TimeUnit.MILLISECONDS,
                AndroidSchedulers.mainThread()).subscribe {
                if (time<1) {
                    bind!!.arPhoneVerify.isClickable=true
                    time=60
                    bind!!.arVerifyCodeText.setText("获取验证码")
                    bind!!.arPhoneVerify.setBackgroundResource(R.color.colorPrimary)
                    // Unsubscribing from inside the tick ends the interval. The field is already
                    // assigned by then because the first tick is delayed.
                    verifySubscription?.unsubscribe()
                } else {
                    // Only the first tick sees 60, so the grey background is set once per
                    // countdown.
                    if (time==60) {
                        bind!!.arPhoneVerify.setBackgroundResource(R.color.md_grey_800)
                    }
                    bind!!.arPhoneVerify.setClickable(false)
                    bind!!.arVerifyCodeText.setText("还剩${time}秒")
                    --time
                }
            }

            // The code request runs alongside the countdown, and its result does not change it. A
            // failed or non-"0" reply still leaves the button locked for the full minute, and a
            // non-"0" errcode shows nothing.
            BaseServer.instance.dataServer
                .takePhoneVerify(bind!!.arPhoneNumber.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({bean:InfoBean ->
                    if (bean.errcode == "0") {
                        Toast.makeText(this@RegisterActivity,"已发送",Toast.LENGTH_SHORT).show()
                    }
                },{
                    // Any error, whatever its cause, shows the same network-status text.
                    error: Throwable? -> Toast.makeText(this@RegisterActivity,R.string.network_status,Toast.LENGTH_SHORT).show()
                },{

                })

        })
        // Opens the user agreement page in WebActivity, which receives the page address in the
        // "url" extra.
        bind!!.arProtocol.setOnClickListener{ v ->
            val intent:Intent = Intent(this@RegisterActivity,WebActivity::class.java)
            intent.putExtra("url","http://api-test.example/userprotocol.html")
            startActivity(intent)
        }
        bind!!.raNextBt.setOnClickListener(android.view.View.OnClickListener {
            MyUtil.hideKeyboard(this@RegisterActivity)
            // The checks run in order and stop at the first failure with a toast, so the server
            // sees only checked input.
            if (!bind!!.arCheckbox.isChecked()) {
                Toast.makeText(this@RegisterActivity,"抱歉!你需要同意条款",Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }
            if (bind!!.arPhoneNumber.length()!=11) {
                Toast.makeText(this@RegisterActivity,"手机号不正确",Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }
            // Codes of six or more characters pass; longer ones are sent as typed.
            if (bind!!.arVerifyCode.length()<6) {
                Toast.makeText(this@RegisterActivity,"验证码不正确",Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }
            BaseServer.instance.dataServer
                .castVerify(bind!!.arPhoneNumber.getText().toString(),bind!!.arVerifyCode.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({bean:InfoBean ->
                    if (bean.errcode=="0") {
                        // The phone number goes out as the "phone" extra, which
                        // RegisterCompleteActivity reads. Finishing here removes this screen from
                        // the back stack.
                        val intent:Intent = Intent(this@RegisterActivity, RegisterCompleteActivity::class.java)
                        intent.putExtra("phone",bind!!.arPhoneNumber.getText().toString())
                        startActivity(intent)
                        finish()
                    } else {
                        // Shows the server's own errmsg, so the text depends on the reply.
                        Toast.makeText(this@RegisterActivity,bean.errmsg,Toast.LENGTH_SHORT).show()
                    }
                },{
                    error: Throwable? -> Toast.makeText(this@RegisterActivity,R.string.network_status,Toast.LENGTH_SHORT).show()
                },{

                })
        })

    }

    /**
     * Stops the countdown so no tick touches the views after the activity is destroyed. Clearing
     * the field leaves nothing for later code to unsubscribe.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (verifySubscription!=null) {
            verifySubscription!!.unsubscribe()

        }
        verifySubscription=null
    }


}
