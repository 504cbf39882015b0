/*
 * Builds and shows modal AlertDialogs over a given Activity, each inflated from its own layout
 * with the Dialog style. Every method follows the same order: make a non-cancelable Builder,
 * inflate the layout, fill its views, create and show the dialog, then wire buttons that report
 * through OnClickListener and dismiss it. openProgress and openRender return the shown dialog, so
 * the caller must close it. The other methods return nothing and close on a button press or
 * outside touch. openMedical either uses a supplied list or fetches categories on an IO thread and
 * fills its grid on the main thread.
 */
package com.bravara.smart.util

import android.app.Activity
import android.databinding.DataBindingUtil
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.bravara.material.view.material.CircularFillableLoaders
import com.bravara.material.view.material.RatingBar
import com.bravara.material.view.recycler.ItemDecorationAlbumColumns
import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.databinding.DialogMedicalBinding
import com.bravara.smart.model.bean.MedicalTypeBean

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@Suppress("DEPRECATION")
class DialogUtils {
    companion object {

        /**
         * Back and outside touches cannot close this dialog, so the caller must keep the returned
         * dialog and dismiss it. Unlike the notice methods, it is shown without checking
         * isFinishing.
         */
        fun openProgress(context: Activity, progress: Progress): AlertDialog {
            val progressDialog = AlertDialog.Builder(context, R.style.Dialog)
            progressDialog.setCancelable(false)

            val inflater = context.layoutInflater
            val view = inflater.inflate(R.layout.dialog_progress, null)
            val load = view.findViewById(R.id.dialog_loader) as CircularFillableLoaders
            // The launcher icon is set before the callback runs, so the Progress implementation
            // can replace it or keep a reference to the loader.
            load.setImageResource(R.mipmap.ic_launcher)
            // This runs before show(), so any setup the caller makes to the loader is in place
            // when the dialog first appears.
            progress.getDialogProgress(load)
            progressDialog.setView(view)

            val alertDialog = progressDialog.create()
            alertDialog.show()
            return alertDialog
        }

        /**
         * Same as openProgress but with a fixed layout and no callback, so the returned dialog is
         * the only way to close it.
         */
        fun openRender(context: Activity): AlertDialog {
            val progressDialog = AlertDialog.Builder(context, R.style.Dialog)
            progressDialog.setCancelable(false)
            val inflater = context.layoutInflater
            val view = inflater.inflate(R.layout.dialog_render, null)
            progressDialog.setView(view)

            val alertDialog = progressDialog.create()
            alertDialog.show()
            return alertDialog
        }

        //公告弹窗
        fun openNotice(context: Activity, info: String, onClickListener: OnClickListener) {
            // setCanceledOnTouchOutside(true) on the created dialog overrides the Builder's
            // non-cancelable setting for outside taps. A tap outside closes the dialog without
            // calling onClickListener.
            val notice = AlertDialog.Builder(context, R.style.Dialog)
            notice.setCancelable(false)
            val inflater = context.layoutInflater
            val view = inflater.inflate(R.layout.dialog_notice, null)

            val showWord = view.findViewById(R.id.show_word) as TextView
            showWord.text = info
            notice.setView(view)

            val alertDialog = notice.create()
            alertDialog.setCanceledOnTouchOutside(true)
            // When the Activity is finishing, show() is skipped. The listener below is still
            // attached, but the dialog never appears.
            if (!context.isFinishing)
                alertDialog.show()

            // This dialog has no input, so positive always receives null.
            view.findViewById<View>(R.id.dn_positive).setOnClickListener {
                onClickListener.positive(null)
                alertDialog.dismiss()
            }
        }

        //只有公告
        fun openOnlyNotice(context: Activity, info: String) {
            // Same as openNotice but with a different layout and no callback. Its single button
            // only dismisses.
            val notice = AlertDialog.Builder(context, R.style.Dialog)
            notice.setCancelable(false)
            val inflater = context.layoutInflater
            val view = inflater.inflate(R.layout.dialog_only_notice, null)

            val showWord = view.findViewById(R.id.dialog_content) as TextView
            showWord.text = info
            notice.setView(view)

            val alertDialog = notice.create()
            alertDialog.setCanceledOnTouchOutside(true)
            if (!context.isFinishing)
                alertDialog.show()

            view.findViewById<View>(R.id.dialog_bt).setOnClickListener {
                alertDialog.dismiss()
            }
        }

        //支付成功
        fun openPaySuccess(context: Activity, onClickListener: OnClickListener) {
            // Has two buttons: positive(null) for confirm and negation() for the other button.
            // Each button then dismisses the dialog.
            val notice = AlertDialog.Builder(context, R.style.Dialog)
            notice.setCancelable(false)
            val inflater = context.layoutInflater
            val view = inflater.inflate(R.layout.dialog_pay, null)

            notice.setView(view)

            val alertDialog = notice.create()
            alertDialog.setCanceledOnTouchOutside(true)
            if (!context.isFinishing)
                alertDialog.show()

            view.findViewById<View>(R.id.positive).setOnClickListener {
                onClickListener.positive(null)
                alertDialog.dismiss()
            }

            view.findViewById<View>(R.id.negivate).setOnClickListener {
                onClickListener.negation()
                alertDialog.dismiss()
            }
        }

        //建议咨询
        fun openChat(context: Activity, onClickListener: OnClickListener) {
            // Same shape as openPaySuccess, but inflated from the chat layout.
            val notice = AlertDialog.Builder(context, R.style.Dialog)
            notice.setCancelable(false)
            val inflater = context.layoutInflater
            val view = inflater.inflate(R.layout.dialog_chat, null)

            notice.setView(view)

            val alertDialog = notice.create()
            alertDialog.setCanceledOnTouchOutside(true)
            if (!context.isFinishing)
                alertDialog.show()

            view.findViewById<View>(R.id.positive).setOnClickListener {
                onClickListener.positive(null)
                alertDialog.dismiss()
            }

            view.findViewById<View>(R.id.negivate).setOnClickListener {
                onClickListener.negation()
                alertDialog.dismiss()
            }
        }

        //修改弹窗
        fun openModify(context: Activity, info: String, onClickListener: OnClickListener) {
            val notice = AlertDialog.Builder(context, R.style.Dialog)
            notice.setCancelable(false)
            val inflater = context.layoutInflater
            val view = inflater.inflate(R.layout.dialog_modify, null)

            val showWord = view.findViewById(R.id.show_word) as TextView
            // edit is only read when positive is pressed. If the user typed nothing, the caller
            // receives an empty string, not null.
            val edit = view.findViewById(R.id.dm_edit) as TextView
            showWord.text = info
            notice.setView(view)

            val alertDialog = notice.create()
            alertDialog.setCanceledOnTouchOutside(true)
            if (!context.isFinishing)
                alertDialog.show()

            view.findViewById<View>(R.id.positive).setOnClickListener {
                onClickListener.positive(edit.text.toString())
                alertDialog.dismiss()
            }

            view.findViewById<View>(R.id.negivate).setOnClickListener {
                onClickListener.negation()
                alertDialog.dismiss()
            }
        }

        //评价
        fun openCommend(context: Activity, onClickListener: OnClickListener) {
            val notice = AlertDialog.Builder(context, R.style.Dialog)
            notice.setCancelable(false)
            val inflater = context.layoutInflater
            val view = inflater.inflate(R.layout.dialog_commend, null)

            val rate = view.findViewById(R.id.dialog_rating) as RatingBar
            // The rating starts at five stars, so pressing confirm without touching it reports
            // "5".
            rate.setStar(5)
            notice.setView(view)

            val alertDialog = notice.create()
            alertDialog.setCanceledOnTouchOutside(true)
            if (!context.isFinishing)
                alertDialog.show()

            view.findViewById<View>(R.id.commend_positive).setOnClickListener {
                // The star count is passed as text, for example three stars gives "3".
                onClickListener.positive(rate.getStarCount().toString())
                alertDialog.dismiss()
            }

            view.findViewById<View>(R.id.commend_navigate).setOnClickListener {
                onClickListener.negation()
                alertDialog.dismiss()
            }
        }

        //病历选择
        fun openMedical(context: Activity, onClickListener: OnClickListener, clickListener: DialogAdapterUtil.OnClickListener,
                        list: java.util.ArrayList<MedicalTypeBean.Data>?) {
            // Shows medical record categories in a two-column grid. The chosen item reaches the
            // caller through clickListener, while the buttons report through onClickListener.
            val notice = AlertDialog.Builder(context, R.style.Dialog)
            notice.setCancelable(false)
            // Inflating with data binding gives typed access to the recycler and both buttons
            // without findViewById casts.
            val view: DialogMedicalBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_medical, null, false)

            view.dialogMedicalRecycler.layoutManager = GridLayoutManager(context, 2)
            // Spacing comes from the card_dialog dimension. The column count 2 matches the
            // GridLayoutManager span above.
            view.dialogMedicalRecycler.addItemDecoration(ItemDecorationAlbumColumns(context.resources
                    .getDimensionPixelSize(R.dimen.card_dialog), 2))
            // With a supplied list, the adapter is set at once. With null, the dialog is shown
            // with an empty grid and filled when the request returns.
            if (list != null)
                view.dialogMedicalRecycler.adapter = DialogAdapterUtil(context, list, clickListener)
            else
                BaseServer.instance
                        .dataServer.medicalRecordCate()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ bean ->
                            val list = java.util.ArrayList<MedicalTypeBean.Data>()
                            list.addAll(bean.data!!)
                            // observeOn(mainThread) makes this callback run on the UI thread,
                            // where the adapter can be set. A failed request only shows the
                            // network_status toast and leaves the grid empty.
                            view.dialogMedicalRecycler.adapter = DialogAdapterUtil(context, list, clickListener)
                        }, { throwable -> Toast.makeText(context, R.string.network_status, Toast.LENGTH_SHORT).show() }) { }

            // The binding object is not a View, so its root is what the dialog hosts.
            notice.setView(view.root)

            val alertDialog = notice.create()
            alertDialog.setCanceledOnTouchOutside(true)
            if (!context.isFinishing)
                alertDialog.show()

            // Positive always sends null here. Any selection made in the grid reaches the caller
            // only through the adapter's listener.
            view.positive.setOnClickListener {
                onClickListener.positive(null)
                alertDialog.dismiss()
            }

            view.negivate.setOnClickListener {
                onClickListener.negation()
                alertDialog.dismiss()
            }
        }
    }

    /**
     * positive receives the dialog's input, such as the edited text or the star count, or null
     * when there is none. negation is for the second button. Neither is called when an outside
     * touch closes the dialog.
     */
    interface OnClickListener {
        fun positive(value: String?)

        fun negation()
    }

    /**
     * Lets the caller set up the loader shown in openProgress.
     */
    interface Progress {
        /**
         * Called once, synchronously, before the progress dialog is shown.
         */
        fun getDialogProgress(circularFillableLoaders: CircularFillableLoaders)
    }
}
