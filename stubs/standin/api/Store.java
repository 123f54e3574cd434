/*
 * Stand-in for the API servers' data (see ApiStandIn): tables of JSON rows kept in memory,
 * seeded by each area's Routes.seed and changed by the routes that write. Sessions are rows of
 * the "sessions" table {t, qid, expired}.
 */
package standin.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private int lastId = 1000;

    public synchronized List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) tables.put(name, rows = new ArrayList<>());
        return rows;
    }

    /** The first row of the table whose field equals value (compared as text), or null. */
    public synchronized JSONObject find(String table, String field, Object value) {
        for (JSONObject row : table(table)) {
            if (String.valueOf(value).equals(row.optString(field, null))) return row;
        }
        return null;
    }

    /** Adds the row, giving it a new numeric "id" when it has none. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        try {
            if (!row.has("id")) row.put("id", ++lastId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        table(table).add(row);
        return row;
    }

    public synchronized JSONArray rows(String table) {
        return new JSONArray(table(table));
    }

    /** Opens a session for qid and returns its T cookie value. */
    public synchronized String login(String qid) {
        String t = "t" + (++lastId);
        try {
            insert("sessions", new JSONObject().put("t", t).put("qid", qid).put("expired", false));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return t;
    }

    /** Marks every session of qid expired: calls carrying its T cookie get QT-Expire. */
    public synchronized void expire(String qid) {
        try {
            for (JSONObject session : table("sessions")) {
                if (qid.equals(session.optString("qid"))) session.put("expired", true);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized boolean isExpired(String t) {
        JSONObject session = find("sessions", "t", t);
        return session != null && session.optBoolean("expired");
    }

    /** The qid of the live session named by the request's T cookie (a guest's Vqid), or null. */
    public synchronized String qidOf(ApiStandIn.Request request) {
        String t = request.cookies.get("T");
        JSONObject session = find("sessions", "t", t != null ? t : request.cookies.get("Vqid"));
        return session == null || session.optBoolean("expired") ? null : session.optString("qid");
    }
}
