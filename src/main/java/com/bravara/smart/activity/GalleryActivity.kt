/*
 * Shows one image in a zoomable PhotoDraweeView, loaded from the URI string in the "patch" intent
 * extra, with a toolbar button that closes the activity.
 */
package com.bravara.smart.activity

import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.bravara.material.photodraweeview.PhotoDraweeView
import com.bravara.smart.R
import com.bravara.smart.databinding.ActivityGalleryBinding

class GalleryActivity : AppCompatActivity() {

    var bind: ActivityGalleryBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = DataBindingUtil.setContentView(this, R.layout.activity_gallery)

        init()
    }

    private fun init() {
        bind!!.agToolbar.setNavigationIcon(R.mipmap.ic_toolbar_return)
        bind!!.agToolbar.setNavigationOnClickListener { finish() }

        val photo = findViewById(R.id.ag_photo) as PhotoDraweeView
        // Callers must put the "patch" extra, because Uri.parse needs a non-null string;
        // InquiryDetailActivity passes the tapped image's string.
        photo.setPhotoUri(Uri.parse(intent.getStringExtra("patch")))
    }
}
