/*
 * Settings menu. The toolbar closes it, three rows open the profile, about-page and account
 * screens, and the exit row asks for confirmation in a dialog before logging out and returning to
 * the login screen.
 */
package com.bravara.smart.activity.setting

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.activity.AccountActivity
import com.bravara.smart.activity.login.LoginActivity
import com.bravara.smart.databinding.ActivitySettingBinding
import com.bravara.smart.model.bean.UserPreference
import com.bravara.smart.util.DialogUtils
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SettingActivity : AppCompatActivity() {
    var bind:ActivitySettingBinding?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind= DataBindingUtil.setContentView(this,R.layout.activity_setting)
        init()
    }

    private fun init(){
        val b=bind!!
        b.asToolbar.setNavigationIcon(R.mipmap.ic_toolbar_return)
        b.asToolbar.setNavigationOnClickListener {
            finish()
        }

        b.asPerson.setOnClickListener {
            startActivity(Intent(this,PersonActivity::class.java))
        }

        b.asAbout.setOnClickListener {
            // WebActivity receives the about page address under the extra key url.
            startActivity(Intent(this,WebActivity::class.java).putExtra("url","http://api-test.vendor.example/aboutus.html"))
        }

        b.asAccount.setOnClickListener {
            startActivity(Intent(this,AccountActivity::class.java))
        }

        b.asExit.setOnClickListener {
            DialogUtils.openNotice(this,"你确定要退出此账号吗?",object : DialogUtils.OnClickListener{
                override fun positive(value: String?) {
                    // The logout call is not awaited and the steps below run at once. The session
                    // therefore ends locally even if the request fails, and a failure only shows
                    // the network toast.
                    BaseServer.instance.dataServer.logout(UserPreference.upToken(this@SettingActivity)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({

                    },{error->
                        Toast.makeText(this@SettingActivity,R.string.network_status,Toast.LENGTH_SHORT).show()
                    },{})
                    // Reports RESULT_OK to any activity that started this one for a result.
                    setResult(Activity.RESULT_OK)
                    // Clears the stored token before the login screen opens, then finish removes
                    // settings from the back stack.
                    UserPreference.clearToken(this@SettingActivity)
                    startActivity(Intent(this@SettingActivity,LoginActivity::class.java))
                    finish()
                }

                // Cancelling keeps the user signed in.
                override fun negation() {
                }
            })
        }
    }

}
