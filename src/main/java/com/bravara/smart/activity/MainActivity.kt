/*
 * MainActivity is the app's main screen: four tab fragments in a ViewPager tied to a bottom
 * NavigationTabBar, plus chat login, push alias registration and two server checks. In onCreate
 * the layout is bound first, then initChat starts the RongIM connection and init builds the pager
 * and tab bar. After that, the handler sends the first JPush alias message, a screen-on receiver
 * is registered, the doctor-relation check runs, and the app version is read and sent for an
 * update check. The tab bar field is shared with the chat unread-count listener, which changes the
 * message tab's badge. onDestroy undoes the receiver, the handler queue and the update
 * subscription.
 */
package com.bravara.smart.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.widget.Toast

import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback

import com.bravara.material.view.bottomNavigation.NavigationTabBar
import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.databinding.ActivityMainBinding
import com.bravara.smart.fragment.HomeFragment
import com.bravara.smart.fragment.InquiryFragment
import com.bravara.smart.fragment.MessageFragment
import com.bravara.smart.fragment.MyFragment
import com.bravara.smart.model.bean.UserPreference
import com.bravara.smart.util.CameraProvider
import com.bravara.smart.util.DialogUtils
import com.bravara.smart.util.MyUtil
import com.bravara.smart.util.update.UpdateChecker

import io.rong.imkit.RongContext
import io.rong.imkit.RongIM
import io.rong.imkit.widget.provider.InputProvider
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.UserInfo

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MainActivity : AppCompatActivity() {

    /**
     * Set in onCreate by DataBindingUtil; init dereferences it with !!, so init must run only
     * after setContentView.
     */
    var bind: ActivityMainBinding? = null

    /**
     * Assigned in init; the unread-count callbacks later read it with !! inside postDelayed
     * blocks.
     */
    var ntb: NavigationTabBar? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each fragment is created once, with the activity, and the pager adapter hands back the same
     * instance for its position.
     */
    val homeFragment = HomeFragment()

    val messageFragment = MessageFragment()

    val inquiryFragment = InquiryFragment()

    val myFragment = MyFragment()

    /**
     * User ids whose profile request is still in flight, so each id gets at most one pending
     * request.
     */
    var userSet = HashMap<String, String>()

    /**
     * Nulled in onDestroy, so a JPush callback that arrives later finds no handler and schedules
     * no retry.
     */
    var mHandler: Handler? = null

    /**
     * The only message code the handler acts on; all other codes are just logged.
     */
    val MSG_SET_ALIAS = 1001


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = DataBindingUtil.setContentView(this, R.layout.activity_main)
        initChat()
        init()

        // Created during onCreate on the main thread, so handleMessage and the retries it
        // schedules run on the main looper.
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                when (msg?.what) {
                    MSG_SET_ALIAS -> {
                        // The message's obj is cast to String, so every MSG_SET_ALIAS message must
                        // carry a String alias.
                        JPushInterface.setAliasAndTags(applicationContext, msg?.obj as String, null, object : TagAliasCallback {

                            override fun gotResult(code: Int, alias: String?, tags: Set<String>?) {

                                when (code) {

                                    // 设置失败时一分钟后重试
                                    6002 -> {
                                        // Only code 6002 is retried; any other result, success or
                                        // not, ends the chain. The alias from the callback is sent
                                        // again, so retries keep going every minute until a
                                        // different code comes back or the activity is destroyed.
                                        mHandler?.sendMessageDelayed(mHandler?.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60L)
                                    }
                                }
                            }

                        })
                    }
                    else -> {
                        Log.i("robbs", "Unhandled msg - " + msg?.what)
                    }
                }
            }
        }

        // The alias is the MD5 string of the uid's text; a null uid becomes the text "null" before
        // hashing.
        mHandler?.sendMessage(mHandler?.obtainMessage(MSG_SET_ALIAS, MyUtil.getMD5Str(UserPreference.getUid(this).toString())))

        val screenStatusIF = IntentFilter()
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON)
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF)
        // Registered here and unregistered in onDestroy; every screen-on broadcast repeats the
        // doctor check.
        registerReceiver(screenStatusReceiver, screenStatusIF)

        hasDoctor()

        try {
            // Read before version() runs, because the update request sends it; if the lookup
            // fails, versionName stays null and the template sends "null".
            versionName = packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        version()
    }

    var versionName: String? = null;

    /**
     * Kept so onDestroy can unsubscribe; the other server calls here are not stored.
     */
    private var versionSubscription: Subscription? = null

    /**
     * The dialog opens only when errcode is "1", using the description and download URL from the
     * response. Any error shows the network toast, and completion does nothing.
     */
    fun version() {
        versionSubscription = BaseServer.instance.dataServer
                .update("${versionName}", "0", "android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    if ("1" == bean.errcode) {
                        UpdateChecker.checkForDialog(this@MainActivity, bean.data?.des, bean.data?.downloadUrl)
                    }
                }, {
                    Toast.makeText(this@MainActivity, R.string.network_status, Toast.LENGTH_SHORT).show()
                }, {

                })
    }

    //关联医生
    private fun hasDoctor() {
        // On errcode "0" a notice opens whose positive button starts DoctorDetailActivity with the
        // returned doctorid; bean.data!! throws if data is null. Errors are ignored.
        BaseServer.instance.dataServer
                .checkRelation(UserPreference.upToken(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    if ("0" == bean.errcode)
                        DialogUtils.openNotice(this, "您已有关联医师，可立刻在线问诊！", object : DialogUtils.OnClickListener {

                            override fun positive(value: String?) {
                                val intent: Intent = Intent(this@MainActivity, DoctorDetailActivity::class.java)
                                intent.putExtra("doctorid", bean.data!!.doctorid)
                                this@MainActivity.startActivity(intent)
                            }

                            override fun negation() {
                            }

                        })
                }, {
                }, {

                })
    }

    /**
     * Inner class so onReceive can call the outer activity's hasDoctor; screen-off is matched but
     * does nothing.
     */
    inner class ScreenStatusReceiver : BroadcastReceiver() {
        var SCREEN_ON = Intent.ACTION_SCREEN_ON
        var SCREEN_OFF = Intent.ACTION_SCREEN_OFF
        override fun onReceive(context: Context, intent: Intent) {
            if (SCREEN_ON == intent.action) {
                hasDoctor()
            } else if (SCREEN_OFF == intent.action) {
            }
        }
    }

    private fun init() {
        // A limit of 3 keeps all other pages alive beside the current one, so none of the four
        // fragments is torn down while swiping.
        bind!!.vpHorizontalNtb.setOffscreenPageLimit(3)
        bind!!.vpHorizontalNtb.setAdapter(object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // getCount is 4, so only positions 0 to 3 occur; the else branch falls back to the
                // home fragment.
                return when (position) {
                    0 ->
                        homeFragment
                    1 ->
                        messageFragment
                    2 ->
                        inquiryFragment
                    3 ->
                        myFragment
                    else ->
                        homeFragment
                }
            }

            override fun getCount(): Int = 4

        })
        // Entries 1 to 4 of the color array are used, so it needs at least five entries.
        val colors = resources.getStringArray(R.array.default_preview)
        val models = ArrayList<NavigationTabBar.Model>()
        models.add(NavigationTabBar.Model.Builder(
                ContextCompat.getDrawable(this, R.mipmap.ic_navigate_home),
                Color.parseColor(colors[1])
        ).title("首页").build())
        models.add(NavigationTabBar.Model.Builder(
                ContextCompat.getDrawable(this, R.mipmap.ic_navigate_message),
                Color.parseColor(colors[2])
        ).title("消息").build())
        models.add(NavigationTabBar.Model.Builder(
                ContextCompat.getDrawable(this, R.mipmap.ic_navigate_inquiry),
                Color.parseColor(colors[3])
        ).title("问诊").build())
        models.add(NavigationTabBar.Model.Builder(
                ContextCompat.getDrawable(this, R.mipmap.ic_navigate_my),
                Color.parseColor(colors[4])
        ).title("我的").build())
        ntb = findViewById(R.id.ntb_tab) as NavigationTabBar
        ntb?.setModels(models)
        // Links the bar to the pager and selects index 0, the home tab.
        ntb?.setViewPager(bind!!.vpHorizontalNtb, 0)
        // Posted so it runs after layout, when barHeight is measured; the background view then
        // takes the bar's height.
        ntb?.post {

            val layoutParams = bind?.bgNtbHorizontal?.layoutParams
            if (layoutParams != null)
                layoutParams.height = ntb!!.barHeight.toInt()
            bind?.bgNtbHorizontal?.requestLayout()
        }
    }

    /**
     * The unread-count listener sums over these five conversation types.
     */
    val conversationTypes = arrayOf(Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM, Conversation.ConversationType.PUBLIC_SERVICE, Conversation.ConversationType.APP_PUBLIC_SERVICE)

    private fun initChat() {
        // onTokenIncorrect and onError are empty, so the user info provider, badge listener and
        // camera extension are set up only after a successful connect.
        RongIM.connect(UserPreference.getToken(this), object : RongIMClient.ConnectCallback() {
            override fun onTokenIncorrect() {

            }

            override fun onSuccess(s: String) {
                // The current user's info is set only when a uid is stored.
                if (null != UserPreference.getUid(this@MainActivity))
                    RongIM.getInstance().setCurrentUserInfo(UserInfo(UserPreference.getUid(this@MainActivity).toString(),
                            UserPreference.getNickName(this@MainActivity),
                            Uri.parse(UserPreference.getPortrait(this@MainActivity))))
                RongIM.getInstance().setMessageAttachedUserInfo(true)
                RongIM.setUserInfoProvider(object : RongIM.UserInfoProvider {
                    // The current user is answered at once from preferences. For anyone else it
                    // returns null and fetches asynchronously, and the result reaches RongIM
                    // through refreshUserInfoCache. Example: the first call for "42" grows userSet
                    // from 0 to 1 and sends a request. A second call before the reply leaves the
                    // size at 1 and sends nothing.
                    override fun getUserInfo(userId: String): UserInfo? {
                        if (userId == UserPreference.getUid(this@MainActivity)) {
                            return UserInfo(userId, UserPreference.getNickName(this@MainActivity), Uri.parse(UserPreference.getPortrait(this@MainActivity)))
                        } else {
                            val preNum = userSet.size
                            userSet.put(userId, userId)
                            if (preNum != userSet.size)
                                BaseServer.instance.dataServer
                                        .getDoctorInfo(UserPreference.upToken(this@MainActivity), userId, "1")
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({ bean ->
                                            RongIM.getInstance().refreshUserInfoCache(UserInfo(userId, bean?.data?.name, Uri.parse(bean?.data?.portrait)))
                                            // Removing the id after the cache refresh lets a later
                                            // lookup request it again.
                                            userSet.remove(userId)
                                        }, {
                                            // On error the id stays in userSet, so no further
                                            // request is made for it while this activity lives.
                                            Toast.makeText(this@MainActivity, R.string.network_status, Toast.LENGTH_SHORT).show()
                                        }, {

                                        })
                        }

                        return null
                    }
                }, true)
                // Runs only after a successful connect, so the badge listener exists only once
                // chat is connected.
                initMsg()
                val provider: Array<InputProvider.ExtendProvider> = arrayOf(CameraProvider(RongContext.getInstance()))
                // Sets CameraProvider as the only extension provider for private conversations.
                RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, *provider);// 设置扩展按钮
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
            }

            private fun initMsg() {

                // 未读消息数变化时更新消息标签的角标
                var mCountListener = RongIM.OnReceiveUnreadCountChangedListener { i ->
                    if (i == 0) {
                        ntb?.postDelayed({
                            val model: NavigationTabBar.Model = ntb!!.getModels().get(1)
                            model.hideBadge()
                        }, 100)
                    } else if (i > 0 && i < 10) {
                        ntb?.postDelayed({
                            val model: NavigationTabBar.Model = ntb!!.getModels().get(1)
                            model.setBadgeTitle("" + i + "条未读")
                            model.showBadge()
                        }, 100)
                    } else {
                        ntb?.postDelayed({
                            val model: NavigationTabBar.Model = ntb!!.getModels().get(1)
                            model.setBadgeTitle("多条未读")
                            model.showBadge()
                        }, 100)
                    }
                }
                RongIM.getInstance().setOnReceiveUnreadCountChangedListener(mCountListener, *conversationTypes)

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(screenStatusReceiver)
        // Drops any pending alias retry so no 60-second message outlives the activity.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
        // Only the update check is cancelled; the doctor check and user info requests may still
        // deliver to this destroyed activity.
        versionSubscription?.unsubscribe()
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    /**
     * Property initializers run when the activity is constructed, so this receiver exists before
     * onCreate registers it, even though it is declared later.
     */
    val screenStatusReceiver: ScreenStatusReceiver = ScreenStatusReceiver()

}
