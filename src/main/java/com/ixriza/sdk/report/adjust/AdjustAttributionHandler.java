/*
 * Sends Adjust's adid to the SDK's data platform at most once between calls to start.
 */
package com.ixriza.sdk.report.adjust;

import com.adjust.sdk.AdjustAttribution;
import com.ixriza.sdk.callback.report.bean.IxriZaDataPlatform;
import com.ixriza.sdk.report.base.IReportInstance;
import com.ixriza.sdk.report.base.ReportManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Reports the adid of Adjust's attribution to the SDK's own data platform, once for each start of Adjust. */
public class AdjustAttributionHandler {

    private static final AdjustAttributionHandler INSTANCE = new AdjustAttributionHandler();

    /**
     * Set on the first attribution; any later attribution is dropped until start clears it.
     */
    private boolean reported;

    public static AdjustAttributionHandler getInstance() {
        return INSTANCE;
    }

    public void start() {
        // Re-arms the handler, so the next attribution is reported again.
        reported = false;
    }

    public void handleAttribution(AdjustAttribution attribution) {
        if (reported) {
            return;
        }
        // Set before reporting, so the attribution is not sent a second time even if the report
        // call fails.
        reported = true;
        Map<String, String> params = new HashMap<>();
        params.put("adid", attribution.adid);
        // Routed only to the IXRIZA platform, under the SDK id event key.
        ReportManager.getInstance().reportCustomEvent(IReportInstance.EVENT_KEY_SDID, params,
                Collections.singletonList(IxriZaDataPlatform.IXRIZA.getName()));
    }
}
