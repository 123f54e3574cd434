/*
 * Measures how long named events last and reports each duration as a statistics event. start
 * stamps SystemClock.elapsedRealtime under the event id in a shared ConcurrentHashMap. end, called
 * later with the same id, takes that stamp out, adds the elapsed milliseconds to the argument map
 * and hands it to StatHelper.sendEvent. The endMatch, endFilteredMatch and endGame variants only
 * build the argument map before delegating to end.
 */
package com.qihoo.litegame.l;

import android.os.SystemClock;

import com.qihoo.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatDurationHelper {
    /**
     * Keyed by event id; ConcurrentHashMap rejects null keys, so a null id throws in start or end.
     */
    private static final Map<String, Long> startTimes = new ConcurrentHashMap<>();

    /**
     * A second start for the same id before end overwrites the earlier stamp, so the measured span
     * begins at the latest call. elapsedRealtime keeps counting through deep sleep and ignores
     * wall-clock changes.
     */
    public static void start(final String eventId) {
        final long now = SystemClock.elapsedRealtime();
        startTimes.put(eventId, now);
        if(Logger.isDebug()) {
            Logger.d("StatDurationHelper", "start, eventId = " + eventId + "  " + now);
        }
    }

    public static void end(final String eventId, final HashMap<String, String> customArgs) {
        Long start = startTimes.get(eventId);
        if(start != null) {
            // Removing the stamp means a repeated end for the same id reports nothing until start
            // is called again.
            startTimes.remove(eventId);
            // Example: stamp 10000 and now 12500 give a duration of "2500" milliseconds.
            final long duration = SystemClock.elapsedRealtime() - start;
            customArgs.put("duration", String.valueOf(duration));
            StatHelper.sendEvent(eventId, customArgs);
            if(Logger.isDebug()) {
                Logger.d("StatDurationHelper", "end. eventId = " + eventId + ", " + customArgs);
            }
        } else if(Logger.isDebug()) {
            Logger.d("StatDurationHelper", "end. eventId = " + eventId + ", not start.");
        }
    }

    public static void endMatch(final String eventId, final String gameId,
                                final String gameversion, final String isrealperson,
                                final String matchresult) {
        HashMap<String, String> customArgs = new HashMap<>();
        customArgs.put("gameid", gameId);
        customArgs.put("gameversion", gameversion);
        customArgs.put("isrealperson", isrealperson);
        customArgs.put("matchresult", matchresult);
        end(eventId, customArgs);
    }

    public static void endFilteredMatch(final String eventId, final String gender,
                                        final String ageFlag, final String isrealperson,
                                        final String matchresult) {
        HashMap<String, String> customArgs = new HashMap<>();
        customArgs.put("filtergender", gender);
        customArgs.put("filterage", ageFlag);
        customArgs.put("isrealperson", isrealperson);
        customArgs.put("matchresult", matchresult);
        end(eventId, customArgs);
    }

    public static void endGame(final String eventId, final String gameId, final String gameversion) {
        HashMap<String, String> customArgs = new HashMap<>();
        customArgs.put("gameid", gameId);
        customArgs.put("gameversion", gameversion);
        end(eventId, customArgs);
    }


}
