/*
 * Shows the start layout for two seconds, then opens MainActivity if UserPreference returns a
 * token, or LoginActivity if it does not. It finishes itself in either case, so back does not
 * return here. The timer subscription is kept so onDestroy can cancel it, and leaving within the
 * two seconds then opens neither screen.
 */
package com.bravara.smart.activity.login

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.bravara.smart.R
import com.bravara.smart.activity.MainActivity
import com.bravara.smart.databinding.ActivityStartBinding
import com.bravara.smart.model.bean.UserPreference
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * 启动页面
 */
class StartActivity:AppCompatActivity() {
    var bind:ActivityStartBinding?=null
    /**
     * Holds the pending two-second timer so onDestroy can cancel it.
     */
    private var startSubscription:Subscription?=null

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        bind=DataBindingUtil.setContentView<ActivityStartBinding>(this,R.layout.activity_start)
        // The timer emits once on the main thread, so starting activities inside it is done on the
        // UI thread. The token is read when the timer fires, not at creation.
        startSubscription=Observable.timer(2000L, TimeUnit.MILLISECONDS,AndroidSchedulers.mainThread()).subscribe({ aLong: Long? ->
            if (UserPreference.upToken(this@StartActivity)!=null) {
                val i:Intent = Intent(this@StartActivity,MainActivity::class.java)
                startActivity(i)
            } else {
                val i:Intent = Intent(this@StartActivity, LoginActivity::class.java)
                startActivity(i)
            }
            finish()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        startSubscription?.unsubscribe()
    }
}
