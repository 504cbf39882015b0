/*
 * Screen for posting a medical case: the user writes a description, picks a category and up to
 * nine photos, and each photo is compressed and uploaded on its own before the text and the
 * collected image ids are posted together. Categories load in onCreate and feed the dialog opened
 * from the first cell of the photo strip, and the picker's result comes back through
 * onActivityResult. list, current, upload and upImage are shared by the upload callbacks, the
 * adapter and the commit button, and are changed on the main thread. Commit goes ahead only when
 * every picked photo has an upload entry and the description has at least five characters.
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bravara.material.gallery.compressFile.Compressor
import com.bravara.material.loadtoast.LoadToast
import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.databinding.ActivityReleaseMedicalBinding
import com.bravara.smart.databinding.ItemPhotoPickBinding
import com.bravara.smart.model.bean.MedicalTypeBean
import com.bravara.smart.model.bean.UpImageBean
import com.bravara.smart.model.bean.UserPreference
import com.bravara.smart.util.DialogAdapterUtil
import com.bravara.smart.util.DialogUtils
import com.bravara.smart.view.PickConfig
import com.squareup.okhttp.MediaType
import com.squareup.okhttp.MultipartBuilder
import com.squareup.okhttp.RequestBody
import java.io.File
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 病案发布
 */
class ReleaseMedicalActivity : AppCompatActivity() {

    /**
     * Set in onCreate; every other method dereferences it with !!, so they rely on onCreate having
     * run first.
     */
    var bind: ActivityReleaseMedicalBinding? = null
    /**
     * Index 0 holds an empty placeholder for the add-photo cell, and paths of compressed photos
     * follow, so list.size is the photo count plus one.
     */
    var list = arrayListOf<String>()
    var adapter = Adapter()
    /**
     * Photo slots still free out of 9, passed to the picker as its maximum. Reduced by the number
     * of returned paths before any compression runs; a photo whose compression or upload fails
     * gives its slot back.
     */
    var current = 9
    /**
     * Keyed by compressed file path; an entry appears only after that file's upload succeeded, and
     * the adapter shows the upload overlay for paths that have none.
     */
    var upload = hashMapOf<String, Boolean>()
    /**
     * One bean per successful upload, pairing the category id at that moment with the server's
     * aid; serialised to JSON on commit.
     */
    var upImage = arrayListOf<UpImageBean>()
    var typeList: ArrayList<MedicalTypeBean.Data>? = null
    /**
     * Set by the category dialog and copied into each UpImageBean when its upload succeeds, so
     * choosing another category later leaves earlier beans unchanged.
     */
    var currentId: String? = null
    /**
     * Blocks a second post while one is running; reset only on error, since success finishes the
     * activity.
     */
    var click = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = DataBindingUtil.setContentView(this, R.layout.activity_release_medical)
        init()
        BaseServer.instance.dataServer.medicalRecordCate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Rebuilt on each emission. On error it is left null, so the category dialog
                    // fetches the categories itself.
                    typeList = arrayListOf()
                    typeList?.addAll(it.data!!)
                }, {
                    typeList = null
                    Toast.makeText(this, R.string.network_status, Toast.LENGTH_SHORT).show()
                }, {})
    }

    private fun init() {
        bind!!.acmToolbar.setNavigationIcon(R.mipmap.ic_toolbar_return)
        bind!!.acmToolbar.setNavigationOnClickListener { finish() }

        // One LoadToast serves all commit attempts, shown when the post starts and switched to
        // success or error by its result.
        val lt = LoadToast(this)
        lt.setText("上传中")
        lt.setTranslationY(200)

        list.add("")
        bind!!.acmPhoneRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        bind!!.acmPhoneRecycler.adapter = adapter

        bind!!.acmCommit.setOnClickListener {
            if (!click) {
                // 9 - current counts the picked photos, those still compressing included; commit
                // waits until each of them has an entry in upload. A failed photo is dropped and
                // gives its slot back, so it no longer counts.
                if (9 - current != upload.size) {
                    Toast.makeText(this, "请等待图片上传完成", Toast.LENGTH_SHORT).show()
                } else {

                    // Counts raw characters, spaces included: "1234" is rejected, "12345" goes
                    // through.
                    if (bind!!.acmEdit.text.toString().length < 5) {
                        Toast.makeText(this, "至少5个字的描述", Toast.LENGTH_SHORT).show()
                    } else {
                        lt.show()
                        click = true

                        val gson = Gson()
                        // The TypeToken keeps the element type of the generic list for Gson.
                        val type = object : TypeToken<ArrayList<UpImageBean>>() {}.type
                        val result = gson.toJson(upImage, type)

                        // Sends token, description and the JSON image list; the category travels
                        // only inside each image bean.
                        BaseServer.instance.dataServer.medicalPost(UserPreference.upToken(this), bind!!.acmEdit.text.toString(), result)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    lt.success()
                                    // finish runs 1500 ms later on the main thread, leaving the
                                    // success state on screen until then.
                                    Observable.timer(1500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                                            .subscribe { finish() }
                                }, {
                                    lt.error()
                                    // Re-enables the commit button so the user can retry.
                                    click = false
                                    Toast.makeText(this@ReleaseMedicalActivity, it.message, Toast.LENGTH_SHORT).show()
                                }, {})
                    }
                }
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or any other request code is ignored.
        if (requestCode == PickConfig.PICK_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val extra = data?.extras?.getStringArrayList(PickConfig.EXTRA_STRING_ARRAYLIST)
            if (extra != null) {
                // Slots are reserved before compression: picking 3 with current at 9 leaves 6, so
                // the commit check at once expects 3 upload entries.
                current -= extra.size
                (0..extra.size - 1).forEach {
                    // Each photo gets its own chain; photos can finish in any order, so list order
                    // follows completion rather than pick order.
                    Thread {
                        // First pass scales to at most 640x480 at quality 75 as WEBP into the
                        // public Pictures directory; flatMap then runs that file through the
                        // default Compressor, and only the second file's path is stored and
                        // uploaded.
                        Compressor.Builder(this)
                                .setMaxWidth(640f)
                                .setMaxHeight(480f)
                                .setQuality(75)
                                .setCompressFormat(Bitmap.CompressFormat.WEBP)
                                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath)
                                .build()
                                .compressToFileAsObservable(File(extra[it]))
                                .flatMap { Compressor.getDefault(this).compressToFileAsObservable(it) }
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ compressed ->
                                    list.add(compressed.path)
                                    // The new cell shows the upload overlay, since upload has no
                                    // entry for its path yet.
                                    adapter.notifyDataSetChanged()
                                    // The file is sent as a multipart form field named file, under
                                    // media type image/jpeg, with the compressed file's name.
                                    val body = RequestBody.create(MediaType.parse("image/jpeg"), compressed)
                                    val request = MultipartBuilder()
                                            .type(MultipartBuilder.FORM)
                                            .addFormDataPart("file", compressed.name, body)
                                            .build()

                                    BaseServer.instance.dataServer.uploadImage(request)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe({
                                                // The aid is stored as a string next to currentId,
                                                // which stays null if no category was chosen.
                                                upImage.add(UpImageBean(currentId, it.data!!.aid.toString()))

                                                // This entry counts toward the commit check and
                                                // hides the cell's overlay on the next bind.
                                                upload.put(compressed.path, true)
                                                adapter.notifyDataSetChanged()
                                            }, {
                                                // The cell is dropped and its slot freed so both
                                                // sides of the commit check stay in step: with 3
                                                // picked and one failing, current becomes 7 and two
                                                // entries are expected.
                                                list.remove(compressed.path)
                                                current += 1
                                                adapter.notifyDataSetChanged()
                                                Toast.makeText(this, R.string.network_status, Toast.LENGTH_SHORT).show()
                                            }, {

                                            })
                                }, {
                                    // Compression failed, so nothing was added to list; only the
                                    // reserved slot is returned.
                                    current += 1
                                    Toast.makeText(this, R.string.network_status, Toast.LENGTH_SHORT).show()
                                })
                    }.start()
                }
            }
        }
    }

    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The placeholder cell plus one cell per compressed photo.
         */
        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            val myHolder = holder as PhotoHolder
            if (position == 0) {
                // A recycled photo holder may land here, so its photo and overlay are cleared.
                myHolder.bind!!.ippPhoto.controller = null
                myHolder.bind!!.ippUpload.visibility = View.GONE
                myHolder.bind!!.ippPhoto.setBackgroundResource(R.mipmap.upload_photo_bg)
                // list.size counts the placeholder, so 10 means nine photos are shown; photos
                // still compressing are not in list yet.
                if (list.size > 9) {
                    myHolder.bind!!.ippPhoto.setOnClickListener { Toast.makeText(this@ReleaseMedicalActivity, "已经有9张图请提交", Toast.LENGTH_SHORT).show() }
                } else {
                    myHolder.bind!!.ippPhoto.setOnClickListener {
                        // The dialog receives typeList; its positive button opens the picker, and
                        // a category choice arrives through the second listener.
                        DialogUtils.openMedical(this@ReleaseMedicalActivity, object : DialogUtils.OnClickListener {
                            override fun positive(value: String?) {
                                // Capped at the free slots in current; the picked paths come back
                                // to onActivityResult under PickConfig.PICK_REQUEST_CODE.
                                PickConfig.Builder(this@ReleaseMedicalActivity)
                                        .pickMode(PickConfig.MODE_MULTIP_PICK)
                                        .maxPickSize(current)
                                        .hasCamera(true)
                                        .spanCount(3)
                                        .showGif(true)
                                        .checkImage(false)
                                        .useCursorLoader(true)//开启Loader加载
                                        .toolbarColor(R.color.colorPrimary)
                                        .build()
                            }

                            override fun negation() {
                            }
                        }, object : DialogAdapterUtil.OnClickListener {
                            override fun click(id: String?) {
                                currentId = id
                            }
                        }, typeList)
                    }
                }
            } else {
                // Photo cells load the image straight from the compressed file path.
                myHolder.bind!!.ippPhoto.setImageURI(Uri.fromFile(File(list[position])), null)
                myHolder.bind!!.ippUpload.visibility = View.GONE

                // The overlay stays visible until the upload for this path succeeds.
                if (upload[list[position]] == null) {
                    myHolder.bind!!.ippUpload.visibility = View.VISIBLE
                }
            }
        }

        /**
         * One view type serves both the add-photo cell and the photo cells.
         */
        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            val bind = DataBindingUtil.inflate<ItemPhotoPickBinding>(LayoutInflater.from(this@ReleaseMedicalActivity), R.layout.item_photo_pick, parent, false)
            return PhotoHolder(bind)
        }

        /**
         * The binding is kept so onBindViewHolder can reach the item's views; its root becomes the
         * holder's view.
         */
        inner class PhotoHolder(itemView: ItemPhotoPickBinding?) : RecyclerView.ViewHolder(itemView?.root) {
            var bind = itemView
        }
    }
}
