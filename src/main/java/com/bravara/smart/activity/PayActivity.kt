/*
 * Runs the purchase of a paid consultation with a doctor. It loads the doctor's profile and a list
 * of purchasable services from BaseServer, and shows the services in a two-column grid where one
 * row is selected at a time. The pay button places an order and turns the reply into a WeChat
 * PayReq. The payment outcome comes back as a broadcast carrying an integer result, which the
 * receiver registered in init handles. The adapter and the pay button share state through option
 * and goods_id, which are written while the selected row is bound.
 */
package com.bravara.smart.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.databinding.ActivityPayBinding
import com.bravara.smart.databinding.ItemPayTypeBinding
import com.bravara.smart.model.bean.DoctorDetailBean
import com.bravara.smart.model.bean.PayContentBean
import com.bravara.smart.model.bean.UserPreference
import com.bravara.smart.util.DialogUtils
import com.tencent.mm.sdk.modelpay.PayReq
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.WXAPIFactory

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PayActivity : AppCompatActivity() {

    /**
     * Created with the activity so init can attach it before any data arrives; it reads list and
     * option from the activity.
     */
    var adapter: Adapter = Adapter()
    /**
     * Filled only by the payInfo response. While it is empty no row is bound, so goods_id stays
     * null.
     */
    var list: ArrayList<PayContentBean.Data> = ArrayList()

    var bind: ActivityPayBinding? = null

    /**
     * Index into list of the highlighted row. It starts at 0, so the first service is selected as
     * soon as data loads.
     */
    var option: Int = 0  //现在选中的第几个
    var content: PayContentBean? = null

    var bean: DoctorDetailBean? = null
    /**
     * Written only while the row at option is bound, so it holds the last rendered selection and
     * is sent with the order.
     */
    var goods_id: String? = null // 选中的业务
    /**
     * Also sent as the pay-type argument of the order request, as "1" or "2".
     */
    var currentType: Int = 1  //1:wx 2:ali当前选中的支付方式，
    /**
     * Registered in init and unregistered in onDestroy; these two calls must stay paired.
     */
    var receiver: BroadcastReceiver? = null
    var name: String = ""

    // IWXAPI 是第三方app和微信通信的openApi接口
    var api: IWXAPI? = null

    var currentPay: String? = null
    /**
     * Loading placeholder, hidden when the service list loads, at the same moment apView is shown.
     */
    var preload: View? = null

    /**
     * Progress dialog opened when an order is placed. It is closed by the receiver on any result,
     * or by the order error paths.
     */
    var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = DataBindingUtil.setContentView<ActivityPayBinding>(this@PayActivity, R.layout.activity_pay)
        preload = findViewById(R.id.ap_loading_view)

        /**
         * 先请求专家数据，显示专家信息
         **/
        BaseServer.instance.dataServer.doctorDetail(UserPreference.upToken(this@PayActivity), intent.getStringExtra("doctorid"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // This runs asynchronously. Until it does, name stays empty, and a success
                    // broadcast arriving first would open the chat with an empty title.
                    bean = it
                    bind!!.payAvatar.setImageURI(Uri.parse(bean?.data?.portrait), null)
                    bind!!.payProfessorName.setText("专家:" + bean?.data?.name)
                    name = bean?.data?.name.toString()
                }, {
                    Toast.makeText(this@PayActivity, R.string.network_status, Toast.LENGTH_SHORT).show()
                }, {})


        // The API is created and registered here, before the pay button can send any PayReq
        // through it.
        api = WXAPIFactory.createWXAPI(this@PayActivity, "WX_APP_ID_PLACEHOLDER")
        api!!.registerApp("WX_APP_ID_PLACEHOLDER")

        init()
    }

    private fun init() {
        bind!!.payToolbar.setNavigationIcon(R.mipmap.ic_toolbar_return)
        bind!!.payToolbar.setNavigationOnClickListener {
            finish()
        }

        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                dialog?.dismiss()
                // A missing extra yields -6, which matches no branch, so only the dialog is
                // closed. -1 shows the network toast, 0 opens the chat, and -2 shows a cancel
                // notice.
                val result: Int? = intent?.getIntExtra("weixin_result", -6)
                if (result == -1) {  //支付异常
                    Toast.makeText(this@PayActivity, R.string.network_status, Toast.LENGTH_SHORT).show()
                } else if (result == 0) {  //支付成功
                    /**
                     * 支付成功，跳到聊天界面
                     **/
                    RongIM.getInstance().startPrivateChat(this@PayActivity, this@PayActivity.intent.getStringExtra("doctorid"), name)
                    /**
                     *  并且消息里面插入数据
                     **/
                    val message: TextMessage = TextMessage("问诊人数较多，建议您打开系统推送设置，专家的回复将在第一时间推送给您，我们承诺24小时内必答复")
                    // The target id and the sender id are both the doctor id, so the notice sits
                    // in that private conversation as if sent by the doctor. Both callbacks ignore
                    // the outcome.
                    RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, this@PayActivity.intent.getStringExtra("doctorid"), this@PayActivity.intent.getStringExtra("doctorid"), message, object : RongIMClient.ResultCallback<Message>() {
                        override fun onSuccess(msg: Message?) {
                        }

                        override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        }
                    })
                    // Tells the calling screen that payment succeeded before this screen closes.
                    setResult(RESULT_OK)
                    finish()
                } else if (result == -2) {  //用户取消支付
                    DialogUtils.openNotice(this@PayActivity, "你取消了支付", object : DialogUtils.OnClickListener {
                        override fun positive(value: String?) {
                        }

                        override fun negation() {
                        }
                    })
                }
            }
        }
        var filter: IntentFilter = IntentFilter()
        filter.addAction("com.financial360.nicaifu.share.action.WEIXIN_CALLBACK")
        // Registered at runtime, so results are only received while this activity is alive.
        registerReceiver(receiver, filter)

        /**
         * 加载数据
         **/
        BaseServer.instance.dataServer.payInfo(UserPreference.upToken(this@PayActivity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    content = it
                    list.addAll(it.data!!)
                    // Rebinding draws the row at option, which also fills the price texts and
                    // goods_id.
                    adapter.notifyDataSetChanged()
                    preload?.visibility = View.GONE
                    bind!!.apView.visibility = (View.VISIBLE)
                }, {
                    Toast.makeText(this@PayActivity, R.string.network_status, Toast.LENGTH_SHORT).show()
                }, {

                })

        // Two columns, so positions 0 and 1 share the first row.
        bind!!.apRecycler.setLayoutManager(GridLayoutManager(this@PayActivity, 2))
        bind!!.apRecycler.setAdapter(adapter)
        bind!!.payAliItem.setOnClickListener {
            /**
             * 选中支付宝
             **/
            bind!!.payAliIcon.setImageResource(R.mipmap.ic_pay_c)
            bind!!.payWxIcon.setImageResource(R.mipmap.ic_pay_u)
            currentType = 2
        }

        bind!!.payWxItem.setOnClickListener {
            /**
             * 选中微信支付
             **/
            bind!!.payWxIcon.setImageResource(R.mipmap.ic_pay_c)
            bind!!.payAliIcon.setImageResource(R.mipmap.ic_pay_u)
            currentType = 1
        }

        /**
         * 现在就支付按钮
         **/
        bind!!.payNow.setOnClickListener {
            // 选中支付宝时不下单
            if (currentType == 2) return@setOnClickListener
            dialog = DialogUtils.openRender(this@PayActivity)
            // The goods id comes from the last bound selected row, and the doctor id comes from
            // the launching intent.
            BaseServer.instance.dataServer.order(UserPreference.upToken(this@PayActivity), intent.getStringExtra("doctorid"), currentType.toString(), goods_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Any failure while building or sending the request shows a toast and
                        // closes the dialog. Otherwise the dialog would wait for a broadcast that
                        // this path never triggers.
                        try {
                            var req = PayReq()
                            val data = it.data
                            req.appId = data?.appid
                            req.partnerId = data?.partnerid
                            req.prepayId = data?.prepayid
                            req.nonceStr = data?.noncestr
                            req.timeStamp = data?.timestamp
                            req.packageValue = data?.packageName
                            req.sign = data?.sign
                            req.extData = "app data"
                            // The result is not returned here; it arrives later as the broadcast
                            // handled by receiver.
                            api?.sendReq(req)
                        } catch (e: Exception) {
                            Toast.makeText(this@PayActivity, "支付异常" + e.message, Toast.LENGTH_SHORT).show()
                            dialog?.dismiss()
                        }
                    }, {
                        Toast.makeText(this@PayActivity, it.message, Toast.LENGTH_SHORT).show()
                        dialog?.dismiss()
                    }, {

                    })

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
    }

    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            // The cast relies on every holder coming from onCreateViewHolder.
            var myHolder = holder as PayHolder

            var data = list.get(position)

            // Each row is reset to the unselected look first, because a recycled view may still
            // carry the highlight from another position.
            myHolder.bind?.payItemN?.setBackgroundResource(R.drawable.pay_rectangle_bg)
            myHolder.bind?.payNormal?.setText(data.name)
            myHolder.bind?.payNormal?.setTextColor(Color.parseColor("#757575"))

            // Example: with option 2, binding position 2 highlights it and writes its fee_total
            // into payServer and its fee_payable into payPrice, such as "100元".
            if (position == option) {
                myHolder.bind?.payNormal?.setTextColor(Color.parseColor("#52d2c0"))
                myHolder.bind?.payItemN?.setBackgroundResource(R.drawable.passwd_rectangle_bg)

                /**
                 * 当前选中后，大的价格与其他地方数据展现
                 **/
                bind!!.payServer.text = data.fee_total + "元"
                bind!!.payType.text = data.name
                bind!!.payPrice.text = data.fee_payable + "元"
                currentPay = data.fee_total
                goods_id = data.goods_id
            }

            // The position is captured at bind time. Tapping stores it in option and rebinds every
            // row, which clears the old highlight and updates goods_id from the new row.
            myHolder.bind?.payItemN?.setOnClickListener {
                option = position
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            // attachToParent is false because RecyclerView adds the item view itself.
            var view: ItemPayTypeBinding = DataBindingUtil.inflate(LayoutInflater.from(this@PayActivity), R.layout.item_pay_type, parent, false)
            return PayHolder(view)
        }


        /**
         * Holds the item binding so onBindViewHolder can reach the row's views.
         */
        inner class PayHolder : RecyclerView.ViewHolder {
            var bind: ItemPayTypeBinding? = null

            constructor(itemView: ItemPayTypeBinding?) : super(itemView?.root) {
                bind = itemView
            }
        }
    }
}
