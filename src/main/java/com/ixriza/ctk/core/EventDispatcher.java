/*
 * Every logging and fetching call hands its work to SchedulerManager's single worker, so storing,
 * uploading and the ad-strategy request run one at a time in call order. logEvent builds an
 * EventModel with EventBuilder, saves it through EventStore and then uploads a batch; the report
 * methods only choose the event name. An upload posts the batch as JSON to "ctk/log" through
 * HttpManager and reads a JSON reply, whose "code" decides deletion and whose "time" sets
 * CoreInitializer's offset. SchedulerManager.init must have run first, or execute fails.
 */
package com.ixriza.ctk.core;

import android.app.Application;

import com.ixriza.ctk.config.ConfigLoader;
import com.ixriza.ctk.database.EventStore;
import com.ixriza.ctk.http.HttpManager;
import com.ixriza.ctk.listener.AdvertisingStrategyListener;
import com.ixriza.ctk.model.AdvertisingStrategyModel;
import com.ixriza.ctk.model.EventModel;
import com.ixriza.ctk.util.EventBuilder;
import com.ixriza.ctk.util.CTKLogUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stores each event in EventStore, then uploads the stored events to the CTK server and removes
 * them once the server has taken them. Events that fail to go out stay stored and go with the next upload.
 */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Queues one upload, so events left stored from earlier runs go out without waiting for a new
     * event; the application argument is not read.
     */
    public void init(Application application) {
        SchedulerManager.getInstance().execute(this::upload);
    }

    public void logEvent(final String eventName, final Map<String, Object> eventValues) {
        // eventValues is read later on the worker thread, so changing the map after this call can
        // change what gets stored.
        SchedulerManager.getInstance().execute(() -> {
            EventModel eventModel = EventBuilder.buildEventModel(eventName, eventValues);
            eventModel.setWhatName(eventName);
            EventStore.getInstance().insertEvent(eventModel);
            // An upload follows every stored event, so under a steady stream of events the backlog
            // drains one batch per event.
            upload();
        });
    }

    private void upload() {
        // The batch size passed here is ConfigLoader's value: 50 once load() has run, 0 before it.
        ArrayList<EventModel> events = EventStore.getInstance().loadEvents(ConfigLoader.getInstance().getUploadBatchSize());
        // With nothing stored, no request is sent.
        if (events.isEmpty()) {
            return;
        }
        try {
            // The whole batch goes out as one JSON body built by EventBuilder and serialised by
            // Gson; a non-2xx reply makes post throw, which lands in the catch.
            String reply = HttpManager.getInstance().post("ctk/log",
                    GsonHelper.getInstance().toJson(EventBuilder.buildUploadPayload(events)));
            // A reply that is not a JSON object throws here and is handled like a network failure.
            JSONObject result = new JSONObject(reply);
            // A missing "code" reads as -1, so only an explicit 0 counts as accepted; any other
            // code keeps the batch and logs nothing.
            if (result.optInt("code", -1) == 0) {
                // Deletes exactly the batch that was sent.
                EventStore.getInstance().deleteEvents(events);
                // Server seconds minus device seconds: a reply "time" of 1,000,100 with the device
                // clock at 1,000,000,000 ms gives 1,000,100 − 1,000,000 = 100. A reply without
                // "time" reads as 0, giving minus the device's seconds.
                CoreInitializer.getInstance().setTimeOffset(result.optLong("time", 0) - System.currentTimeMillis() / 1000);
            }
        } catch (Exception e) {
            // Catching Exception also covers JSON and runtime errors, so every failure ends here
            // in the log instead of escaping the worker task.
            CTKLogUtil.logError("upload failed, events kept: " + e);
        }
    }

    public void fetchAdStrategy(final Map<String, Object> eventValues, final AdvertisingStrategyListener listener) {
        // Runs on the same worker as uploads, so a slow upload delays the strategy request and the
        // other way round.
        SchedulerManager.getInstance().execute(() -> {
            AdvertisingStrategyModel model;
            try {
                JSONObject result = new JSONObject(HttpManager.getInstance().post("ctk/adstrategy",
                        GsonHelper.getInstance().toJson(eventValues)));
                // Success needs "code" 0; "match" then defaults to false and data to null when the
                // reply lacks them. Any other code, or any exception, yields the shared ERROR
                // model.
                model = result.optInt("code", -1) == 0
                        ? new AdvertisingStrategyModel(true, result.optBoolean("match"), result.optJSONObject("data"))
                        : AdvertisingStrategyModel.ERROR;
            } catch (Exception e) {
                model = AdvertisingStrategyModel.ERROR;
            }
            // The listener is called on the worker thread, not the main thread; with a null
            // listener the result is dropped.
            if (listener != null) {
                listener.advertisingStrategy(model);
            }
        });
    }

    public void getAdvertisingStrategy(Map<String, Object> eventValues, AdvertisingStrategyListener listener) {
        fetchAdStrategy(eventValues, listener);
    }

    /**
     * The report methods differ only in the event name handed to logEvent; reportClient takes the
     * name from the caller.
     */
    public void logError(Map<String, Object> eventValues) {
        logEvent("error", eventValues);
    }

    public void reportActivate(Map<String, Object> values) {
        logEvent("activate", values);
    }

    public void reportChannel(Map<String, Object> values) {
        logEvent("channel", values);
    }

    public void reportClient(String eventName, Map<String, Object> values) {
        logEvent(eventName, values);
    }

    public void reportGuide(Map<String, Object> values) {
        logEvent("guide", values);
    }

    public void reportLaunch(Map<String, Object> values) {
        logEvent("launch", values);
    }

    public void reportLogin(Map<String, Object> values) {
        logEvent("login", values);
    }

    public void reportOnline(Map<String, Object> values) {
        logEvent("online", values);
    }

    public void reportSdkReport(Map<String, Object> values) {
        logEvent("sdk_report", values);
    }

    public void reportStartup(Map<String, Object> values) {
        logEvent("startup", values);
    }
}
