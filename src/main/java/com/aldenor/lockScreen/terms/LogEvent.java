/*
 * Records one numbered event with a start time taken at construction and an optional end time, and
 * renders it either as a compact marker-delimited string or as JSON for LogEventReporter,
 * formatting both dates with its TIME_FORMAT pattern.
 */
package com.aldenor.lockScreen.terms;

import android.text.format.DateFormat;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEvent implements ISaveToJSON {

    /**
     * Markers used by toString: EVENT before the id, PARAM before the start time, DATE_DELIMITER
     * between start and end, and SPACE in place of every blank.
     */
    public static final String SPACE = "+";
    public static final String DATE_DELIMITER = "$";
    public static final String EVENT = "@";
    public static final String PARAM = "*";
    protected int eventId;
    protected Date dateStart;
    protected Date dateEnd;

    public LogEvent(int aEventId) {
        eventId = aEventId;
        dateStart = new Date();
        // A null end means toString leaves the end part empty and the JSON omits "dateEnd".
        dateEnd = null;
    }

    public void setDateEnd(Date aDate) {
        dateEnd = aDate;
    }

    @Override
    public String toString() {
        CharSequence sDateEnd;
        if (dateEnd == null)
            sDateEnd = "";
        else
            sDateEnd = DateFormat.format(LogEventReporter.TIME_FORMAT, dateEnd);

        // For id 7 with no end this gives "@7*<start>$", and the blank between date and time in
        // the start becomes "+".
        String data = EVENT + eventId + PARAM
                + DateFormat.format(LogEventReporter.TIME_FORMAT, dateStart) + DATE_DELIMITER
                + sDateEnd;

        return data.replace(" ", SPACE);
    }
    protected JSONObject getInternalJSONData() throws JSONException {
        final JSONObject eventData = new JSONObject();
        eventData.put("dateStart", DateFormat.format(LogEventReporter.TIME_FORMAT, dateStart));
        if (dateEnd != null)
            eventData.put("dateEnd", DateFormat.format(LogEventReporter.TIME_FORMAT, dateEnd));
        return eventData;
    }

    @Override
    public final JSONObject getJSONData() throws JSONException {
        JSONObject jsonEvent = new JSONObject();
        jsonEvent.put("eventType", eventId);
        // The inner object goes in as serialized text, so "data" is a JSON string, not a nested
        // object; subclasses add fields by overriding getInternalJSONData, while final getJSONData
        // keeps the wrapper shape.
        jsonEvent.put("data", getInternalJSONData().toString());
        return jsonEvent;
    }

}
