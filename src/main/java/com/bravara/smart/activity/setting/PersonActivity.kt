/*
 * Shows and edits the signed-in user's profile. On creation it fetches user info with the stored
 * token and uid, then fills in the avatar, nickname and phone. A nickname dialog saves a new name,
 * and the avatar row opens an image picker whose result onActivityResult compresses and uploads as
 * a multipart portrait. After either change succeeds, freshChat sends a personModify broadcast and
 * fetches the profile again into UserPreference and RongIM. Every server call runs on the io
 * scheduler and delivers on the main thread, so views are only touched there.
 */
package com.bravara.smart.activity.setting

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.bravara.material.gallery.compressFile.Compressor
import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.databinding.ActivityPersonBinding
import com.bravara.smart.model.bean.InfoBean
import com.bravara.smart.model.bean.PersonBean
import com.bravara.smart.model.bean.UserPreference
import com.bravara.smart.util.DialogUtils
import com.bravara.smart.view.PickConfig
import io.rong.imkit.RongIM
import io.rong.imlib.model.UserInfo
import java.io.File
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import com.squareup.okhttp.MediaType
import com.squareup.okhttp.MultipartBuilder
import com.squareup.okhttp.RequestBody

class PersonActivity : AppCompatActivity() {
    /**
     * Assigned once in onCreate before init. Later callbacks read it with !! or through init's
     * local copy, so it must stay set while requests are pending.
     */
    var bind: ActivityPersonBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = DataBindingUtil.setContentView(this, R.layout.activity_person)

        init()
    }

    private fun init() {
        val bind = this.bind!!
        bind.apToolbar.setNavigationIcon(R.mipmap.ic_toolbar_return)
        bind.apToolbar.setNavigationOnClickListener { finish() }

        // A failed fetch only shows the network toast and leaves the views as the layout set them.
        BaseServer.instance.dataServer.getUserInfo(UserPreference.upToken(this),UserPreference.getUid(this),"0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({t:PersonBean->
                    bind.apAvatar.setImageURI(Uri.parse(t.data?.portrait ?: ""))
                    // If data is null, both labels are set to null and show no text.
                    bind.apNickName.text=t.data?.nickname
                    bind.apPhone.text=t.data?.phone
                },{error->
                   Toast.makeText(this@PersonActivity,R.string.network_status,Toast.LENGTH_SHORT).show()
                },{})

        bind.apMAvatar.setOnClickListener {
            // maxPickSize(1) caps the selection at one image even in multi-pick mode. The chosen
            // paths come back through onActivityResult.
            PickConfig.Builder(this)
                    .pickMode(PickConfig.MODE_MULTIP_PICK)
                    .maxPickSize(1)
                    .hasCamera(true)
                    .spanCount(3)
                    .showGif(true)
                    .checkImage(false)
                    .useCursorLoader(true)
                    .toolbarColor(R.color.colorPrimary)
                    .build()
        }

        bind.apMNickName.setOnClickListener {
            DialogUtils.openModify(this,"修改昵称",object :DialogUtils.OnClickListener{
                override fun positive(value:String?) {
                    // Null or empty input only shows a toast, and no request is sent.
                    if(value==null||value==""){
                        Toast.makeText(this@PersonActivity,"请输入内容",Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Only the new nickname is sent. The label changes only when the server
                    // answers with errcode "0", so a rejected name never shows.
                    BaseServer.instance.dataServer.saveUserInfo(UserPreference.upToken(this@PersonActivity),null,value,"0")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({t: InfoBean? ->
                                if (t?.errcode == "0") {
                                    bind.apNickName.text=value
                                    // Refreshes the stored profile and the chat identity so they
                                    // carry the new name.
                                    freshChat()
                                } else {
                                    // Any other errcode shows the server's message and keeps the
                                    // old name on screen.
                                    Toast.makeText(this@PersonActivity,t?.errmsg,Toast.LENGTH_SHORT).show()
                                }
                            },{error->
                                Toast.makeText(this@PersonActivity,error.message,Toast.LENGTH_SHORT).show()
                            },{})

                }

                override fun negation() {
                }
            })
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // result of the image picker opened from apMAvatar
        if (requestCode == PickConfig.PICK_REQUEST_CODE) {
            // Other result codes, a null intent or a missing path list all end here without doing
            // any work.
            if (resultCode == Activity.RESULT_OK) {
                val selectedImages = data?.extras?.getStringArrayList(PickConfig.EXTRA_STRING_ARRAYLIST)
                selectedImages?.let {
                    // Each path gets its own thread, which only builds and subscribes the chain.
                    // subscribeOn moves the compression itself onto the io scheduler.
                    for (i in 0 until selectedImages.size) {
                        Thread {
                            // The first pass scales the image to fit within 640 by 480 at quality
                            // 75 as WEBP, saved into the public Pictures directory. Its output
                            // file feeds the flatMap below.
                            Compressor.Builder(this)
                                    .setMaxWidth(640f)
                                    .setMaxHeight(480f)
                                    .setQuality(75)
                                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath)
                                    .build()
                                    .compressToFileAsObservable(File(selectedImages[i]))
                                    // A second pass with the default compressor runs on io. Its result
                                    // arrives on the main thread, and a failure of either pass reaches
                                    // the error toast.
                                    .flatMap { Compressor.getDefault(this).compressToFileAsObservable(it) }
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({file: File ->
                                        bind!!.apAvatar.setImageURI(Uri.fromFile(file))
                                        // The compressed file is sent as form field portrait under
                                        // its own file name, with media type image/jpeg.
                                        var requestImage=RequestBody.create(MediaType.parse("image/jpeg"),file)
                                        var requestBody=MultipartBuilder()
                                                .type(MultipartBuilder.FORM)
                                                .addFormDataPart("portrait",file.name,requestImage)
                                                .build()
                                        // The upload is nested in the compression subscriber, so
                                        // it starts only once a file exists. The preview set above
                                        // stays even if the upload then fails.
                                        BaseServer.instance.dataServer.saveUserAvatar(requestBody,UserPreference.upToken(this@PersonActivity),"0")
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe({t: InfoBean? ->
                                                    if (t?.errcode == "0") {
                                                        // Only a successful upload refreshes the stored and
                                                        // chat profile.
                                                        freshChat()
                                                    } else {
                                                        Toast.makeText(this@PersonActivity,t?.errmsg,Toast.LENGTH_SHORT).show()
                                                    }
                                                },{error->
                                                    Toast.makeText(this@PersonActivity,error.message,Toast.LENGTH_SHORT).show()
                                                },{})
                                    },{error->
                                        Toast.makeText(this@PersonActivity,R.string.network_status,Toast.LENGTH_SHORT).show()
                                    })
                        }.start()
                    }
                }
            }
        }
    }

    /**
     * Sends the personModify broadcast first and does not wait for the fetch that follows. The
     * fetch then updates UserPreference and RongIM with what the server stored.
     */
    fun freshChat(){
        broadcast()
        BaseServer.instance.dataServer.getUserInfo(UserPreference.upToken(this),UserPreference.getUid(this),"0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({t: PersonBean? ->
                    UserPreference.savePortrait(this,t?.data?.portrait,t?.data?.nickname)
                    // The same uid, nickname and portrait become the current user and replace the
                    // cached entry, so chat views pick up the change.
                    RongIM.getInstance().setCurrentUserInfo(UserInfo(t?.data?.uid,t?.data?.nickname,Uri.parse(t?.data?.portrait ?: "")))
                    RongIM.getInstance().refreshUserInfoCache(UserInfo(t?.data?.uid,t?.data?.nickname,Uri.parse(t?.data?.portrait ?: "")))
                },{error->
                    Toast.makeText(this,R.string.network_status,Toast.LENGTH_SHORT).show()
                },{})
    }

    /**
     * Broadcasts action personModify with extra personModify set to "1", so registered receivers
     * can react to a profile change.
     */
    private fun broadcast(){
        val intent= Intent()
        intent.action="personModify"
        intent.putExtra("personModify","1")
        sendBroadcast(intent)
    }
}
