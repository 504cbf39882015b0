// Stand-in for the old WeChat SDK com.tencent.mm.sdk.openapi.WXAPIFactory (billing: answers unpaid).
// sendReq(PayReq) "returns from WeChat" by starting <package>.wxapi.WXPayEntryActivity with the answer
// in extras; handleIntent turns them into a PayResp. The answer is ERR_USER_CANCEL unless a test's own
// setNextPayAnswer call chose another for the next payment; no prepayId answers ERR_COMM.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class WXAPIFactory {
    private static final String EXTRA_ERR_CODE = "wxstub_errCode";

    private static final Set<String> registeredAppIds = Collections.synchronizedSet(new LinkedHashSet<String>());
    private static int nextPayAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context);
    }

    /** Test-only: the errCode the next payment answers (then back to ERR_USER_CANCEL). */
    public static synchronized void setNextPayAnswer(int errCode) {
        nextPayAnswer = errCode;
    }

    /** The app ids registerApp has recorded. */
    public static Set<String> getRegisteredAppIds() {
        synchronized (registeredAppIds) {
            return new LinkedHashSet<>(registeredAppIds);
        }
    }

    private static synchronized int takePayAnswer() {
        int answer = nextPayAnswer;
        nextPayAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;
        return answer;
    }

    private static final class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            if (TextUtils.isEmpty(appId)) return false;
            registeredAppIds.add(appId);
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) return false;
            PayReq pay = (PayReq) req;
            boolean hasOrder = !TextUtils.isEmpty(pay.prepayId);
            int errCode = hasOrder ? takePayAnswer() : BaseResp.ErrCode.ERR_COMM;
            Intent intent = new Intent().setClassName(context.getPackageName(),
                    context.getPackageName() + ".wxapi.WXPayEntryActivity")
                    .putExtra(EXTRA_ERR_CODE, errCode);
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) return false;
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            handler.onResp(resp);
            return true;
        }
    }
}
