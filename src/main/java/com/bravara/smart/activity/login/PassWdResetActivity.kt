/*
 * Completes password recovery: it takes the phone number and verified code from the launching
 * intent, checks that the two new password fields match and are not empty, and sends all three to
 * findPw. Success shows a confirmation toast and closes the screen, and a server error shows its
 * errmsg.
 */
package com.bravara.smart.activity.login

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.databinding.ActivityPassWdResetBinding
import com.bravara.smart.util.MyUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PassWdResetActivity : AppCompatActivity() {
    var bind: ActivityPassWdResetBinding? = null
    var phone: String? = null
    var code: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = DataBindingUtil.setContentView(this, R.layout.activity_pass_wd_reset)
        // Both extras must be present, because the commit handler asserts them non-null;
        // PassWdActivity supplies them after a successful code check.
        phone = intent.getStringExtra("phone")
        code = intent.getStringExtra("code")
        init()
    }

    private fun init() {
        bind!!.apwrToolbar.setNavigationIcon(R.mipmap.ic_toolbar_return)
        bind!!.apwrToolbar.setNavigationOnClickListener{ finish() }
        bind!!.apwrCommitBt.setOnClickListener{
            MyUtil.hideKeyboard(this)
            // Only equal, non-empty entries pass: "abc" and "abc" go through, while "abc" and
            // "abd", or two empty fields, show the mismatch toast.
            if (bind!!.apwrPassWd.text.toString() != bind!!.apwrPassWdAgain.text.toString() || bind!!.apwrPassWd.text.toString() == "") {
                Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show()
            } else {
                // Sends the second field, which at this point equals the first.
                BaseServer.instance.dataServer.findPw(phone!!, code!!, bind!!.apwrPassWdAgain.text.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ bean ->
                    if (bean.errcode == "0") {
                        Toast.makeText(this@PassWdResetActivity, "修改成功", Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        Toast.makeText(this@PassWdResetActivity, bean.errmsg, Toast.LENGTH_SHORT).show()
                    }
                }) { Toast.makeText(this@PassWdResetActivity, R.string.network_status, Toast.LENGTH_SHORT).show() }
            }
        }
    }
}
