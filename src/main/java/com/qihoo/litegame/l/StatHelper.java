/*
 * Wraps the StatManager statistics SDK in static helpers that turn app actions into an event id
 * plus a string map. init starts the SDK once and stores an optional EventInterceptor. Every event
 * path then ends in dispatch, which lets the interceptor edit the map before StatManager.onEvent
 * receives it, always with upload level L5, sampling plan B and no user value. The typed helpers
 * differ only in which keys they fill and whether the event id is fixed. Page enter and leave
 * calls go to StatManager directly, bypassing the interceptor, and page enter also records the
 * user identifier.
 */
package com.qihoo.litegame.l;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.productdatainfo.base2.ParamCache;
import com.qihoo.sdk.report.QHStatAgent;
import com.qihoo.stat.StatManager;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.ChannelConfig;
import com.qihoo.utils.Logger;

import java.util.HashMap;

public class StatHelper {

    /**
     * Set after the first init; while it stays true, later init calls change nothing, including
     * ones passing a different interceptor.
     */
    public static boolean initialized = false;

    public static void init(final EventInterceptor interceptor) {
        if(!initialized) {
            StatManager.init(AppContextHolder.getContext(), Logger.isDebug(),
                    ParamCache.getParam(21),
                    ChannelConfig.isBeta(AppContextHolder.getContext()), false);
            if(Logger.isDebug()) {
                Logger.d("StatHelper", "initStatSdk.m2 = " + getM2());
            }
            StatHelper.interceptor = interceptor;
            initialized = true;
        }
    }

    /**
     * Null until init runs; dispatch skips interception while it is null, so events sent before
     * init go out unedited.
     */
    private static EventInterceptor interceptor;

    /**
     * All four keys are always present, even when a value is null; HashMap keeps null values, so
     * the shorter overloads below send refer and property as null. Logging here happens after
     * dispatch, so the logged map shows any interceptor edits.
     */
    public static void onActionEvent(final String eventId, final String action, final String label,
                                     final String refer, final String property) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", action);
        map.put("label", label);
        map.put("refer", refer);
        map.put("property", property);
        dispatch(AppContextHolder.getContext(), eventId, map, 1, null, QHStatAgent.DataUploadLevel.L5, QHStatAgent.SamplingPlan.B);
        if(Logger.isDebug()) {
            Logger.d("StatHelper", "onEvent eventId-->" + eventId + ", map-->" + map);
        }
    }


    /**
     * Called by StatDurationHelper.end and by the map-building helpers from onGameErrorEvent on.
     * The caller's map object itself goes to the interceptor, so its edits are visible to the
     * caller afterwards; the log line here shows the map before those edits.
     */
    public static void sendEvent(final String eventId, final HashMap<String, String> customMap) {
        if(Logger.isDebug()) {
            Logger.d("StatHelper", "onEvent eventId-->" + eventId + ", map-->" + customMap);
        }
        dispatch(AppContextHolder.getContext(), eventId, customMap, 1, null, QHStatAgent.DataUploadLevel.L5, QHStatAgent.SamplingPlan.B);
    }

    /**
     * onEventAction calls onEventLabel, which calls onEventRefer, which calls onActionEvent, each
     * filling the next missing field with null.
     */
    public static void onEventRefer(final String eventId, final String action, final String lable, final String refer) {
        onActionEvent(eventId, action, lable, refer, null);
    }

    public static void onEventLabel(final String eventId, final String action, final String label) {
        onEventRefer(eventId, action, label, null);
    }

    public static void onEventAction(final String eventId, final String action) {
        onEventLabel(eventId, action, null);
    }

    public static void onEvent(final String eventId) {
        onEventCount(eventId, 1);
    }

    /**
     * Sends no map at all, so an installed interceptor receives null. The int is passed as the
     * SDK's duration argument, and onEvent uses 1.
     */
    public static void onEventCount(final String eventId, final int duration) {
        dispatch(AppContextHolder.getContext(), eventId, null, duration, null, QHStatAgent.DataUploadLevel.L5, QHStatAgent.SamplingPlan.B);
    }

    /**
     * The single exit for counted events: the interceptor runs synchronously on the same map
     * object right before the SDK call.
     */
    private static void dispatch(final Context context, final String eventId, final HashMap<String, String> map,
                                 final int duration, final Long uservalue, final QHStatAgent.DataUploadLevel level,
                                 final QHStatAgent.SamplingPlan selector) {
        if(interceptor != null) {
            interceptor.intercept(map);
        }
        StatManager.onEvent(context, eventId, map, duration, uservalue, level, selector);
    }

    public static String getM2() {
        return QHStatAgent.getM2(AppContextHolder.getContext());
    }

    private static String userIdentifier;

    /**
     * Returns the literal "NULL" for a null or empty value, so callers never get a null or blank
     * id.
     */
    public static String getUserIdentifier() {
        return TextUtils.isEmpty(userIdentifier) ? "NULL" : userIdentifier;
    }

    public static void setUserIdentifier(final String identifier) {
        userIdentifier = identifier;
    }

    /**
     * The page name doubles as the user identifier until setUserIdentifier or another page enter
     * replaces it.
     */
    public static void onPageEnter(final String pageName) {
        StatManager.onPageStart(AppContextHolder.getContext(), pageName);
        setUserIdentifier(pageName);
        if(Logger.isDebug()) {
            Logger.d("StatHelper", "onEnter -->" + pageName);
        }
    }

    /**
     * identifier is passed to the SDK as given; it is not read from userIdentifier.
     */
    public static void onPageLeave(final String pageName, final String identifier) {
        StatManager.onPageEnd(AppContextHolder.getContext(), pageName, identifier);
        if(Logger.isDebug()) {
            Logger.d("StatHelper", "onLeave -->" + pageName + "   " + identifier);
        }
    }

    public static void onGameErrorEvent(final String eventId, final String action,
                                         final String gameId, final String gameVersion,
                                         final String errorCode) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("gameid", gameId);
        map.put("gameversion", gameVersion);
        map.put("errorcode", errorCode);
        sendEvent(eventId, map);
    }

    public static void onGameEvent(final String eventId, final String action,
                                         final String gameId, final String gameVersion) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("gameid", gameId);
        map.put("gameversion", gameVersion);
        sendEvent(eventId, map);
    }

    public static void onGameFlagEvent(final String eventId, final String action,
                                   final String gameId, final String gameVersion,
                                   final String flag) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("gameid", gameId);
        map.put("gameversion", gameVersion);
        map.put("flag", flag);
        sendEvent(eventId, map);
    }


    public static void onPageLabelEvent(final String eventId, final String action, final String label, final String page) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("label", label);
        map.put("curpage", page);
        sendEvent(eventId, map);
    }

    public static void onRealPersonEvent(final String eventId, final String action,
                                         final String gameId, final String gameVersion,
                                         final String isRealPerson) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("gameid", gameId);
        map.put("gameversion", gameVersion);
        map.put("isrealperson", isRealPerson);

        sendEvent(eventId, map);
    }

    public static void onFilterEvent(final String eventId, final String action, final String gender,
                                     final String age, final String isRealPerson) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("filtergender", gender);
        map.put("filterage", age);
        map.put("isrealperson", isRealPerson);
        sendEvent(eventId, map);
    }

    /**
     * istempchat is sent as the text "true" or "false".
     */
    public static void onChatTempEvent(final String eventId, final String action, final boolean isTemp) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("istempchat", String.valueOf(isTemp));
        map.put("action", action);
        sendEvent(eventId, map);
    }

    public static void onMessageSent(final String eventId, final boolean isTemp, final String type) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("istempchat", String.valueOf(isTemp));
        map.put("action", "messagesent");
        map.put("msgtype", type);
        sendEvent(eventId, map);
    }

    /**
     * The event id is fixed to chatinfopage. String.valueOf turns a null gameId into the text
     * "null" and the int version into decimal, for example 3 becomes "3".
     */
    public static void onFightInvite(final boolean isTemp, final String gameId, final int version) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("istempchat", String.valueOf(isTemp));
        map.put("action", "messagesent");
        map.put("msgtype", "fightinvite");
        map.put("gameid", String.valueOf(gameId));
        map.put("gameversion", String.valueOf(version));
        sendEvent("chatinfopage", map);
    }

    /**
     * Reuses the generic keys for event logonpage: reason goes under action and stage under label.
     */
    public static void onLogonError(final String reason, final String stage, final String error) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("action", reason);
        map.put("label", stage);
        map.put("errorcode", error);
        sendEvent("logonpage", map);
    }

    public static void onErrorEvent(final String eventId, final String reason, final String stage,
                                    final String error, final String type, final String errormsg) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("action", reason);
        map.put("label", stage);
        map.put("errorcode", error);
        map.put("errortype", type);
        map.put("errormsg", errormsg);
        sendEvent(eventId, map);
    }

    /**
     * style is reported under msgtype and enable under notifyenable.
     */
    public static void onNotifyEvent(final String eventId, final String action, final String style, final String enable) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("notifyenable", enable);
        map.put("msgtype", style);
        sendEvent(eventId, map);
    }

    /**
     * The channel is reported under label.
     */
    public static void onGameResultEvent(final String eventId, final String action, final String channel,
                                         final String result, final String gameId, final String isRealPerson) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("label", channel);
        map.put("gameresult", result);
        map.put("gameid", gameId);
        map.put("isrealperson", isRealPerson);
        sendEvent(eventId, map);
    }

    /**
     * The event id is fixed to officialchatinfopage.
     */
    public static void onOfficialChatEvent(final String action, final String type) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("contenttype", type);
        sendEvent("officialchatinfopage", map);
    }

    /**
     * Implementations may add, change or remove entries in place; the map is null for count-only
     * events from onEvent and onEventCount.
     */
    public static interface EventInterceptor {
        void intercept(HashMap<String, String> customMap);
    }
}
