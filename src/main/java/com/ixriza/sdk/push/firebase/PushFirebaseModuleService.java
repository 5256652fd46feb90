/*
 * Wires Firebase push into the SDK at module start-up: it checks that the config has a firebase
 * section with a push sender id, initializes the FireBasePush singleton with that id and the
 * current consent, then registers it with PushManager. Later consent changes go to the same
 * singleton.
 */
package com.ixriza.sdk.push.firebase;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.cmp.ICmpModuleService;
import com.ixriza.sdk.core.config.SDKConfig;
import com.ixriza.sdk.push.base.PushManager;

import java.util.HashMap;
import java.util.Map;

public class PushFirebaseModuleService extends ICmpModuleService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void initModule(Activity activity, SDKConfig sdkConfig) {
        super.initModule(activity, sdkConfig);
        SDKConfig.FirebaseConfig firebaseConf = sdkConfig.firebase;
        // A null section and an empty sender id both stop start-up. The fatal log is wrapped so
        // that a logging failure cannot hide the IllegalArgumentException thrown after it.
        if (firebaseConf == null || TextUtils.isEmpty(firebaseConf.pushSenderId)) {
            try {
                Map<String, Object> errorLogMap = new HashMap<>(4, 1f);
                errorLogMap.put("where", "PushFirebaseModuleService|initModule");
                errorLogMap.put("what", "配置文件内容异常，firebase节点异常");
                IxriZaLogger.logFatal("common", null, errorLogMap, "GoogleConfigError", "firebase推送配置异常");
            } catch (Throwable e) {
                LogUtil.e(Log.getStackTraceString(e));
            }
            throw new IllegalArgumentException("请检查onemt-sdk-config.json配置文件的firebase内容是否正确！");
        }

        FireBasePush instance = FireBasePush.getInstance();
        // The instance is set up before it is passed to PushManager, so it already holds the
        // sender id and consent when it is registered.
        instance.init(firebaseConf.pushSenderId, getAgree());
        PushManager.getInstance().registerPushInstance(instance, false);
    }

    @Override
    public void updateConsent(boolean agree) {
        FireBasePush.getInstance().applyConsent(agree);
    }
}
