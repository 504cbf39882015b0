/*
 * Shows the activity_chat_sub layout inside a FragmentActivity and adds no other behaviour.
 */
package com.bravara.smart.chat

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.bravara.smart.R

class ChatSubActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_chat_sub)
    }
}
