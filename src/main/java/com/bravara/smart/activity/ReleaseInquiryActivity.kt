/*
 * Collects a text description and up to three photos, then posts them as an inquiry. Each photo
 * chosen in the picker is compressed twice and uploaded as multipart form data. The server's id
 * for each upload goes into imageIds, and the compressed path is recorded in upload. The inner
 * adapter draws list: its first entry is an empty placeholder shown as the add-photo tile, and the
 * rest are compressed photo paths, with an overlay on any photo not yet uploaded. bind must be set
 * in onCreate before init runs, because init and the adapter dereference it.
 */
package com.bravara.smart.activity

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.bravara.material.gallery.compressFile.Compressor
import com.bravara.material.loadtoast.LoadToast
import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.databinding.ActivityCastMedicalBinding
import com.bravara.smart.databinding.ItemPhotoPickBinding
import com.bravara.smart.model.bean.UserPreference
import com.bravara.smart.view.PickConfig

import com.squareup.okhttp.MediaType
import com.squareup.okhttp.MultipartBuilder
import com.squareup.okhttp.RequestBody

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * All state lives on the activity, and the inner adapter reads list, upload and current directly,
 * so a change to them shows only after notifyDataSetChanged.
 */
class ReleaseInquiryActivity : AppCompatActivity() {
    /**
     * Binding for activity_cast_medical, null until onCreate sets it.
     */
    var bind: ActivityCastMedicalBinding? = null

    /**
     * Set to true when a post is sent and back to false only if that post fails, so further taps
     * on commit do nothing while a post is pending or after one succeeds.
     */
    var click = false

    /**
     * Later entries are compressed file paths, added as each compression finishes, so their order
     * follows completion rather than pick order.
     */
    var list = ArrayList<String>()

    var adapter = Adapter()
    /**
     * Starts at 3, one slot per allowed photo; it drops by the number picked and rises by one for
     * each photo whose compression or upload fails.
     */
    var current = 3

    fun init() {
        bind!!.acmToolbar.setNavigationIcon(R.mipmap.ic_toolbar_return)
        bind!!.acmToolbar.setNavigationOnClickListener {
            finish()
        }
        // The load toast appears only once a post is sent, and ends with its success or error
        // state.
        val lt = LoadToast(this)
        lt.setText("上传中")
        lt.setTranslationY(200)
        // Added before the adapter is attached, so the item count starts at 1 and position 0 is
        // always the add-photo tile.
        list.add("")
        bind!!.acmPhoneRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        bind!!.acmPhoneRecycler.adapter = adapter
        bind!!.acmCommit.setOnClickListener {
            if (!click) {
                // 3 - current is the count of picked photos, those still compressing included.
                // Commit needs an upload entry for each one. With two photos picked, current is 1
                // and upload must hold 2 keys.
                if (3 - current != upload.size) {
                    Toast.makeText(this, "请等待图片上传完成", Toast.LENGTH_SHORT).show()
                } else {
                    // Counts characters of the raw text, spaces included, so "a b c" has length 5
                    // and passes.
                    if (bind!!.acmEdit.text.toString().length < 5) {
                        Toast.makeText(this, "至少5个字的描述", Toast.LENGTH_SHORT).show()
                    } else {
                        lt.show()
                        click = true
                        // Sends the user token, the description and imageIds as they stand at tap
                        // time.
                        BaseServer.instance.dataServer.interrogationPost(UserPreference.upToken(this),
                                bind!!.acmEdit.text.toString(),
                                imageIds)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    lt.success()
                                    // Finishing is delayed 1500 ms on the main thread, leaving the
                                    // success state on screen before the activity closes.
                                    Observable.timer(1500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                                            .subscribe {
                                                finish()
                                            }
                                }, {
                                    lt.error()
                                    click = false
                                    Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                                }, {

                                })

                    }
                }
            }
        }

    }

    /**
     * Appended with the server's aid on each upload success and never removed, so its order
     * follows upload completion.
     */
    var imageIds = ArrayList<String>()
    /**
     * Keys are compressed file paths and values are only ever true; the adapter reads whether a
     * key is present, and the commit check reads the size.
     */
    var upload = HashMap<String, Boolean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before init, which dereferences bind with !!.
        bind = DataBindingUtil.setContentView(this, R.layout.activity_cast_medical)
        init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            PickConfig.PICK_REQUEST_CODE -> when (resultCode) {
                Activity.RESULT_OK -> {
                    // Paths of the chosen images, or null when the result carries no data or
                    // extras.
                    val selectedImages = data?.getExtras()?.getStringArrayList(PickConfig.EXTRA_STRING_ARRAYLIST);
                    if (selectedImages != null) {
                        // current counts the remaining picker slots out of 3. Picking 2 leaves 1,
                        // which is the next maxPickSize. A photo whose compression or upload fails
                        // gives its slot back.
                        current -= selectedImages.size
                        for (i in 0..selectedImages.size - 1) {
                            // Each image is compressed on its own thread. The subscribers below
                            // observe on the main thread, so list, imageIds, upload and the adapter
                            // are changed only there.
                            Thread(Runnable {
                                val imageFile = File(selectedImages[i])
                                // First pass scales to at most 640 by 480 at quality 75 as WEBP
                                // into the public Pictures directory; flatMap then runs the
                                // default Compressor on that output, and only the second file is
                                // shown and uploaded.
                                Compressor.Builder(this@ReleaseInquiryActivity)
                                        .setMaxWidth(640f)
                                        .setMaxHeight(480f)
                                        .setQuality(75)
                                        .setCompressFormat(Bitmap.CompressFormat.WEBP)
                                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                        .build()
                                        .compressToFileAsObservable(imageFile)
                                        .flatMap { Compressor.getDefault(this@ReleaseInquiryActivity).compressToFileAsObservable(it) }
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({ file ->
                                            list.add(file.getPath())
                                            adapter.notifyDataSetChanged()
                                            // The file goes in a single form part named "file"
                                            // under its own name.
                                            val requestImage = RequestBody.create(MediaType.parse("image/jpeg"), file)
                                            val requestBody = MultipartBuilder()
                                                    .type(MultipartBuilder.FORM)
                                                    .addFormDataPart("file", file.name, requestImage)
                                                    .build()
                                            BaseServer.instance.dataServer
                                                    .uploadImage(requestBody)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe({
                                                        // it.data is dereferenced with !!, so a response
                                                        // without data goes to the error handler below.
                                                        imageIds.add(it.data!!.aid.toString())
                                                        upload[file.getPath()] = true
                                                        adapter.notifyDataSetChanged()
                                                    }, {
                                                        // On failure the photo is dropped and its slot
                                                        // given back, so it can be picked again.
                                                        list.remove(file.getPath())
                                                        current += 1
                                                        adapter.notifyDataSetChanged()
                                                        Toast.makeText(this, R.string.network_status, Toast.LENGTH_SHORT).show();
                                                    }, {

                                                    })

                                        }, {
                                            // Compression failed before anything was added to
                                            // list, so only the slot is given back.
                                            current += 1
                                            Toast.makeText(this, R.string.network_status, Toast.LENGTH_SHORT).show()
                                        })
                            }).start()
                        }
                    }
                }
            }
        }
    }


    /**
     * A single view type serves both the add-photo tile at position 0 and the photo cells after
     * it.
     */
    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            // Safe cast because onCreateViewHolder only ever creates PhotoHolder.
            val myHolder = holder as PhotoHolder
            // The placeholder tile; its click behaviour is reset on every bind because list.size
            // changes.
            if (position == 0) {
                // A recycled photo holder may land here, so its photo and overlay are cleared.
                myHolder.bind!!.ippPhoto.controller = null
                myHolder.bind!!.ippUpload.visibility = View.GONE
                myHolder.bind!!.ippPhoto.setBackgroundResource(R.mipmap.upload_photo_bg)
                // list.size above 3 means the placeholder plus three photos. With two photos the
                // size is 3, so the picker stays available.
                if (list.size > 3) {
                    myHolder.bind!!.ippPhoto.setOnClickListener {
                        Toast.makeText(this@ReleaseInquiryActivity, "已经有3张图请提交", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // maxPickSize is current as it is at tap time. With one photo uploaded,
                    // current is 2, so at most two more can be picked.
                    myHolder.bind!!.ippPhoto.setOnClickListener {
                        PickConfig.Builder(this@ReleaseInquiryActivity)
                                .pickMode(PickConfig.MODE_MULTIP_PICK)
                                .maxPickSize(current)
                                .hasCamera(true)
                                .spanCount(3)
                                .showGif(true)
                                .checkImage(false)
                                .useCursorLoader(true)
                                .toolbarColor(R.color.colorPrimary)
                                .build()
                    }
                }


            } else {
                // Photo cells take their path directly from list at the same position, since the
                // placeholder occupies index 0.
                myHolder.bind!!.ippPhoto.setImageURI(Uri.fromFile(File(list[position])),null)
                myHolder.bind!!.ippUpload.visibility = View.GONE
                // The overlay shows while the path has no upload entry, meaning its upload is
                // still running; it is hidden again once the entry is set and the adapter is
                // notified.
                if (upload.get(list.get(position)) == null) {
                    myHolder.bind!!.ippUpload.visibility = View.VISIBLE
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            // The item layout is inflated without attaching to parent, since the RecyclerView
            // attaches it itself.
            val inflate = DataBindingUtil.inflate<ItemPhotoPickBinding>(LayoutInflater.from(this@ReleaseInquiryActivity),
                    R.layout.item_photo_pick,
                    parent,
                    false)
            return PhotoHolder(inflate)
        }

        override fun getItemCount(): Int {
            // Includes the placeholder, so two photos give a count of 3.
            return list.size
        }

        /**
         * Keeps the item binding so onBindViewHolder can reach ippPhoto and ippUpload; the
         * binding's root becomes the holder's view.
         */
        inner class PhotoHolder(itemView: ItemPhotoPickBinding?) : RecyclerView.ViewHolder(itemView?.root) {
            var bind: ItemPhotoPickBinding? = itemView;
        }
    }
}
