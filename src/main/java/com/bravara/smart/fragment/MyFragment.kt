/*
 * Shows the signed-in user's profile and links to settings, medical records, scanning, asks and
 * followed doctors. fresh loads the avatar, name and phone into the data-bound layout when the
 * view is created, and again on each matching "personModify" broadcast. Settings (request 1) may
 * finish the host activity, and the scanner (request 3) may open a doctor's detail page. The
 * receiver lives from onCreateView to onDestroy, and the user request lives until onDestroyView.
 */
package com.bravara.smart.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.baozi.Zxing.CaptureActivity
import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.activity.DoctorDetailActivity
import com.bravara.smart.activity.MyAskActivity
import com.bravara.smart.activity.MyDoctorActivity
import com.bravara.smart.activity.MyMedicalRecordActivity
import com.bravara.smart.activity.setting.SettingActivity
import com.bravara.smart.databinding.FragmentMyBinding
import com.bravara.smart.model.bean.UserPreference
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyFragment : Fragment(){

var receiver:BroadcastReceiver? = null
    /**
     * Holds only the latest request started by fresh; onDestroyView cancels it so that a late
     * reply does not touch a destroyed view.
     */
    private var userSubscription: Subscription? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A RESULT_OK reply from settings finishes the whole host activity; any other result
        // leaves it open.
        if(requestCode==1&&resultCode==Activity.RESULT_OK){
            activity.finish()
        }

        // A null Intent, as from a cancelled scan, skips this block; the scanned text comes from
        // the "ScanResult" extra.
        if(data!=null&&requestCode==3){
            // The scanned code carries the doctor id after "doctorid="
            var list = data.getStringExtra("ScanResult").split("doctorid=")
            // A result without "doctorid=" splits into one piece and is ignored. For example,
            // "a?doctorid=42&share=1" gives ["a?", "42&share=1"], so "42" (up to any "&") is passed on.
            if(list.size>1){
                var intent = Intent(activity,DoctorDetailActivity::class.java)
                // If there are several "doctorid=" markers, only the text between the first two is
                // used.
                intent.putExtra("doctorid",list[1].split("&")[0])
                startActivity(intent)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {

        var bind: FragmentMyBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_my, container, false)

        fresh(bind)
        // onCreateView can run again on the same fragment, so the receiver bound to the old view
        // is removed before a new one is registered.
        receiver?.let { activity.unregisterReceiver(it) }
        receiver  = object :BroadcastReceiver(){
            override fun onReceive(context: Context?, intent: Intent?) {
                // Other values of the extra, or a missing extra, are ignored.
                if(intent?.getStringExtra("personModify")=="1"){
                    fresh(bind)
                }
            }
        }

        val filter = IntentFilter()
        filter.addAction("personModify")
        activity.registerReceiver(receiver,filter)

        bind.fmSetting.setOnClickListener {
            var intent = Intent(activity, SettingActivity::class.java)
            startActivityForResult(intent, 1)
        }

        bind.fmMyMedicalRecord.setOnClickListener {
            startActivity(Intent(activity, MyMedicalRecordActivity::class.java))
        }
        bind.fmScan.setOnClickListener {
            var intent = Intent(activity, CaptureActivity::class.java)
            startActivityForResult(intent, 3)
        }
        bind.fmMyAsk.setOnClickListener {
            startActivity(Intent(activity, MyAskActivity::class.java))
        }
        bind.fmMyFollow.setOnClickListener {
            startActivity(Intent(activity,MyDoctorActivity::class.java))
        }

        return bind.root
    }

    private fun fresh(bind: FragmentMyBinding) {
        // Runs the call on the io scheduler and applies the reply on the main thread; an error
        // shows its message in a short toast.
        userSubscription = BaseServer.instance.dataServer.getUserInfo(UserPreference.upToken(activity), UserPreference.getUid(activity), "0").
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe({ res ->
                    bind.fmAvatar.setImageURI(Uri.parse(res.data?.portrait ?: ""))
                    bind.fmName.setText(res.data?.nickname)
                    bind.fmPhone.setText(res.data?.phone)
                    // Each successful load also stores the nickname and source through
                    // UserPreference.
                    UserPreference.saveName(activity, res.data?.nickname, res.data?.source)
                }, { error ->
                    Toast.makeText(activity, error.message, Toast.LENGTH_SHORT).show()
                }, {

                }
                )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        userSubscription?.unsubscribe()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver stays registered after the view is gone, until the fragment itself is
        // destroyed.
        activity.unregisterReceiver(receiver)
    }
}
