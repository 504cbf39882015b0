/*
 * Shows the about screen through data binding, and the toolbar's navigation icon closes the
 * activity with finish.
 */
package com.bravara.smart.activity.setting

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.bravara.smart.R
import com.bravara.smart.databinding.ActivityAboutBinding

class AboutActivity : AppCompatActivity() {

    var bind:ActivityAboutBinding?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        bind= DataBindingUtil.setContentView(this,R.layout.activity_about)

        init()
    }

    private fun init(){
        // init must run after bind is assigned in onCreate, because the !! on aaToolbar throws if
        // the binding is null.
        bind?.aaToolbar!!.setNavigationIcon(R.mipmap.ic_toolbar_return)
        bind?.aaToolbar!!.setNavigationOnClickListener {
            finish()
        }
    }
}
