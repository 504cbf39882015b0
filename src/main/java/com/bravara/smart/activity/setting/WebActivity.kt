/*
 * Shows a web page in a WebView, using the address passed in the launching intent. The toolbar
 * gets a back icon that closes the screen. Once a page finishes loading, the title label shows the
 * page's document title. A plain WebChromeClient is attached, with no methods overridden.
 */
package com.bravara.smart.activity.setting

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bravara.smart.R
import com.bravara.smart.databinding.ActivityWebBinding

class WebActivity : AppCompatActivity() {

    var bind: ActivityWebBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bind = DataBindingUtil.setContentView(this, R.layout.activity_web)

        init()
    }


    private fun init() {
        bind!!.awToolbar.setNavigationIcon(R.mipmap.ic_toolbar_return)
        bind!!.awToolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@WebActivity.finish()
            }
        })

        bind!!.awWeb.webChromeClient = object : WebChromeClient() { }

        // The address comes from the intent's "url" string extra.
        bind!!.awWeb.loadUrl(this.intent.getStringExtra("url"))

        bind!!.awWeb.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // This runs after each finished page load, so the label follows the page currently
                // shown.
                bind!!.awTitle.text = view?.title
            }
        }
    }

}
