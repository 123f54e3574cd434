/*
 * Wraps QHStatAgent so that statistics calls made before init are queued and replayed later. Once
 * initialized is true, each public tracking method calls the agent directly. Before that, it
 * builds a StatEvent and enqueue adds it to pendingEvents under that list's lock. init configures
 * the agent once, sets initialized, and then flushPending dispatches the queued events in arrival
 * order and empties the queue. dispatch maps each event type to the matching agent call, using the
 * event's own context or appContext.
 */
package com.qihoo.stat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qihoo.sdk.report.QHConfig;
import com.qihoo.sdk.report.QHStatAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class StatManager {
    /**
     * Read without the lock by the public methods. Set only at the end of init, after the agent is
     * configured.
     */
    public static boolean initialized = false;
    /**
     * Also serves as the lock that enqueue, flushPending and clearPending hold while touching the
     * list.
     */
    private static final List<StatEvent> pendingEvents = new ArrayList<StatEvent>();
    private static Context appContext;

    public static void init(Context context, boolean debugMode, String packageChannel,
                            boolean testMode, boolean automaticCollect) {
        // Later calls are ignored, so the first caller's debug, channel and test settings stay in
        // effect.
        if (initialized) return;
        appContext = context;
        QHConfig.setAppkey(context, "YOUR_QH_APP_KEY");
        QHConfig.setPerformanceLevel(0);
        QHStatAgent.setLoggingEnabled(debugMode);
        QHStatAgent.setChannel(context, packageChannel);
        QHConfig.setBetaVersion(context, testMode);
        QHStatAgent.openActivityDurationTrack(context, automaticCollect);
        QHStatAgent.onError(context);
        // initialized is set before the flush, so calls made from this point go straight to the
        // agent while queued ones are replayed.
        initialized = true;
        flushPending();
    }

    /**
     * Drops queued events without sending any of them.
     */
    public static void clearPending() {
        synchronized (pendingEvents) {
            pendingEvents.clear();
        }
    }

    private static void flushPending() {
        synchronized (pendingEvents) {
            if (!pendingEvents.isEmpty()) {
                // Each event is removed only after its dispatch returns. If a dispatch throws,
                // that event and those after it stay queued.
                for (Iterator<StatEvent> iterator = pendingEvents.iterator();
                     iterator.hasNext(); ) {
                    StatEvent event = iterator.next();
                    dispatch(event);
                    iterator.remove();
                }
            }
        }
    }

    private static void dispatch(StatEvent event) {
        if (event == null) return;
        // Types without a case are ignored. This class's public methods queue only the resume,
        // pause, page start, page end and full-event types.
        switch (event.type) {
            case StatEvent.TYPE_ON_RESUME:
                resumeActivity(event.context, event.resumeTag);
                break;
            case StatEvent.TYPE_ON_PAUSE:
                pauseActivity(event.context);
                break;
            case StatEvent.TYPE_ON_PAGE_START:
                pageStartEvent(event);
                break;
            case StatEvent.TYPE_ON_PAGE_END:
                pageEndEvent(event);
                break;
            case StatEvent.TYPE_ON_EVENT_DEFAULT:
                onEventDefault(event);
                break;
            case StatEvent.TYPE_ON_EVENT_FULL:
                onEventFull(event);
                break;
            case StatEvent.TYPE_SET_TAGS:
                setTagsEvent(event);
                break;
            case StatEvent.TYPE_ON_RECEIVE_PUSH:
                pushEvent(event);
                break;
            case StatEvent.TYPE_SET_USER_ID:
                setUserIdEvent(event);
                break;
            default:
                break;
        }
    }

    private static void setUserIdEvent(StatEvent event) {
        // Uses appContext, which init sets before any flush, rather than a per-event context.
        QHStatAgent.setUserId(appContext, event.value);
    }

    private static void setTagsEvent(StatEvent event) {
        QHStatAgent.setTags(appContext, event.value);
    }

    private static void pushEvent(StatEvent event) {
        QHStatAgent.onPushEvent(appContext, event.pushTopic, event.pushTimestamp);
    }

    private static void onEventDefault(StatEvent event) {
        // The default event type always uses upload level L5 and sampling plan B.
        QHStatAgent.onEvent(appContext, event.eventId, event.eventParams, event.eventCount,
                QHStatAgent.DataUploadLevel.L5, QHStatAgent.SamplingPlan.B);
    }

    private static void onEventFull(StatEvent event) {
        QHStatAgent.onEvent(appContext, event.eventId, event.eventParams, event.eventCount,
                event.uploadLevel, event.samplingPlan);
    }

    private static void pageStartEvent(StatEvent event) {
        // On replay, queued page and pause events whose context is null are dropped.
        if (event.context != null) {
            QHStatAgent.onPageStart(event.context, event.pageName);
        }
    }

    private static void pageEndEvent(StatEvent event) {
        if (event.context != null) {
            QHStatAgent.onPageEnd(event.context, event.pageName, event.referrer);
        }
    }

    private static void pauseActivity(Context context) {
        if (context != null) {
            QHStatAgent.onPause(context);
        }
    }

    /**
     * A queued resume for an Activity that is finishing at replay time is skipped. A non-Activity
     * context is resumed only when a tag is present.
     */
    private static void resumeActivity(Context context, String tag) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    QHStatAgent.onResume(activity);
                }
            } else if (!TextUtils.isEmpty(tag)) {
                QHStatAgent.onResume(context, tag);
            }
        }
    }

    /**
     * The live path sends the context straight to QHStatAgent, without the finishing check that
     * replay applies.
     */
    public static void onResume(Context context) {
        if (initialized) {
            QHStatAgent.onResume(context);
        } else {
            enqueue(context, new StatEvent(context, StatEvent.TYPE_ON_RESUME));
        }
    }

    public static void onPause(Context context) {
        if (initialized) {
            QHStatAgent.onPause(context);
        } else {
            enqueue(context, new StatEvent(context, StatEvent.TYPE_ON_PAUSE));
        }
    }

    public static void onPageStart(Context context, String pageName) {
        if (initialized) {
            QHStatAgent.onPageStart(context, pageName);
        } else {
            enqueue(context, new StatEvent(context, StatEvent.TYPE_ON_PAGE_START, pageName, null));
        }
    }

    public static void onPageEnd(Context context, String pageName, String parentActivity) {
        if (initialized) {
            QHStatAgent.onPageEnd(context, pageName, parentActivity);
        } else {
            enqueue(context, new StatEvent(context, StatEvent.TYPE_ON_PAGE_END, pageName,
                    parentActivity));
        }
    }

    /**
     * Before init, duration is stored as the event's eventCount. Replay passes it in the same
     * argument position where the live call passes duration.
     */
    public static void onEvent(Context context, String eventId, HashMap<String, String> props,
                               int duration, Long eventOccurTimestamp,
                               QHStatAgent.DataUploadLevel dataUploadLevel,
                               QHStatAgent.SamplingPlan samplingPlan) {
        if (initialized) {
            QHStatAgent
                    .onEvent(context, eventId, props, duration, dataUploadLevel, samplingPlan);
        } else {
            enqueue(context, new StatEvent(StatEvent.TYPE_ON_EVENT_FULL, eventId, props,
                    duration, eventOccurTimestamp, dataUploadLevel, samplingPlan));
        }
    }

    /**
     * Checks initialized again under the lock, so a call that raced with init is dispatched rather
     * than queued. shouldAutoInit returns false, so before init every event is added to
     * pendingEvents.
     */
    private static void enqueue(Context context, StatEvent event) {
        synchronized (pendingEvents) {
            if (initialized) {
                dispatch(event);
            } else {
                if (shouldAutoInit()) {
                    // This init call would use debug off, an empty channel, test mode off and no
                    // automatic collection.
                    init(context, false, "", false, false);
                }
                if (initialized) {
                    dispatch(event);
                } else {
                    pendingEvents.add(event);
                }

            }
        }
    }

    private static boolean shouldAutoInit() {
        return false;
    }

    /**
     * A queued call. type selects the dispatch branch, each constructor fills the fields for its
     * kind of call, and the remaining fields stay null or zero.
     */
    private static class StatEvent {
        static final int TYPE_ON_RESUME = 1;
        static final int TYPE_ON_PAUSE = 2;
        static final int TYPE_ON_PAGE_START = 3;
        static final int TYPE_ON_PAGE_END = 4;
        static final int TYPE_ON_EVENT_DEFAULT = 5;
        static final int TYPE_ON_EVENT_FULL = 6;
        static final int TYPE_SET_TAGS = 7;
        static final int TYPE_ON_RECEIVE_PUSH = 8;
        static final int TYPE_SET_USER_ID = 9;

        int type;
        String eventId;
        HashMap<String, String> eventParams;
        int eventCount;
        Long eventLong;
        QHStatAgent.DataUploadLevel uploadLevel;
        QHStatAgent.SamplingPlan samplingPlan;
        Context context;
        String pageName;
        String referrer;
        String resumeTag;
        String value;
        String pushTopic;
        long pushTimestamp;

        /**
         * Used for resume and pause, which need only the context.
         */
        StatEvent(Context context, int statType) {
            this.context = context;
            this.type = statType;
        }

        StatEvent(Context context, int type, String name, String referrer) {
            this.context = context;
            this.type = type;
            this.pageName = name;
            this.referrer = referrer;
        }

        /**
         * Takes no context, because replay of these events uses appContext.
         */
        StatEvent(int dataType, String event, HashMap<String, String> params, int duration,
                  Long occurTimestamp, QHStatAgent.DataUploadLevel dataUploadlevel,
                  QHStatAgent.SamplingPlan plan) {
            this.type = dataType;
            this.eventId = event;
            this.eventParams = params;
            this.eventCount = duration;
            this.eventLong = occurTimestamp;
            this.uploadLevel = dataUploadlevel;
            this.samplingPlan = plan;
        }

    }
}
