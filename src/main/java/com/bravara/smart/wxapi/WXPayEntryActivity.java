/*
 * Acts as the screen the WeChat SDK opens with a result. onCreate and onNewIntent each pass the
 * incoming intent to an IWXAPI built for Constants.APP_ID, which calls back onReq or onResp. A
 * response is rebroadcast to this app's own package with its errCode under "weixin_result", and
 * the screen then closes.
 */
package com.bravara.smart.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bravara.smart.activity.Constants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Receives WeChat's pay result and forwards errCode (0 / -1 / -2) to PayActivity as a broadcast. */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        // An intent the API cannot handle gets no callback, so the screen closes here rather than
        // staying open.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() on the newest delivery when the running instance is reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        sendBroadcast(new Intent("com.financial360.nicaifu.share.action.WEIXIN_CALLBACK")
                .putExtra("weixin_result", resp.errCode)
                .setPackage(getPackageName()));
        finish();
    }
}
