/*
 * Shows the account screen: the toolbar closes the activity, the stored nickname is displayed, and
 * tapping the aa_pw view opens a DialogUtils input dialog whose non-empty text is sent through the
 * data server's saveUserInfo call off the main thread.
 */
package com.bravara.smart.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.databinding.ActivityAccountBinding
import com.bravara.smart.model.bean.UserPreference
import com.bravara.smart.util.DialogUtils
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AccountActivity : AppCompatActivity() {

    var bind: ActivityAccountBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates the layout and keeps the binding; init must run after this line because it
        // dereferences bind with !!.
        bind = DataBindingUtil.setContentView(this, R.layout.activity_account)

        init()
    }

    private fun init() {
        bind!!.aaToolbar.setNavigationIcon(R.mipmap.ic_toolbar_return)
        bind!!.aaToolbar.setNavigationOnClickListener { finish() }
        bind!!.aaName.text = UserPreference.getNickName(this)

        bind!!.aaPw.setOnClickListener {
            DialogUtils.openModify(this, "修改密码", object : DialogUtils.OnClickListener {
                override fun positive(value: String?) {
                    // Null or empty input only shows a toast and sends nothing; text made only of
                    // spaces is not equal to "" and is sent.
                    if (value == null || value == "") {
                        Toast.makeText(this@AccountActivity, "请输入内容", Toast.LENGTH_SHORT).show()
                    } else {
                        // The request runs on the io scheduler and reports on the main thread; the
                        // entered text is the second argument, with null and "0" as the last two.
                        // Success and completion do nothing, and an error shows the throwable's
                        // message as a toast.
                        BaseServer.instance.dataServer
                                .saveUserInfo(UserPreference.upToken(this@AccountActivity),value, null,"0")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({}, { Toast.makeText(this@AccountActivity, it.message, Toast.LENGTH_SHORT).show()},{})
                    }
                }

                override fun negation() {}
            })
        }
    }
}
