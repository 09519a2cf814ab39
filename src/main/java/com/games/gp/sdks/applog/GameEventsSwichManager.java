/*
 * The game events that may be sent: a list of names from the packs list, kept in DataCenter.
 */
package com.games.gp.sdks.applog;

import com.games.gp.sdks.DataCenter;
import com.games.gp.sdks.Logger;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class GameEventsSwichManager
{
    private static final String KEY_EVENTS = "game_events_switchs";
    /**
     * load swaps in a whole new set through this volatile field, so readers on other threads see
     * either the old set or the new one, never one that is still being filled.
     */
    private static volatile Set<String> mEvents = new HashSet<String>();

    public static void setEventSwitchs(JSONArray events)
    {
        // The list is stored as JSON text so that doInit can rebuild the set on the next launch,
        // before any packs list arrives.
        DataCenter.SetStringToSp(KEY_EVENTS, events.toString());
        load(events);
    }

    public static void doInit()
    {
        try
        {
            load(new JSONArray(DataCenter.GetStringFromSp(KEY_EVENTS, "[]")));
        }
        catch(Exception e)
        {
            Logger.printStackTrace(e);
        }
    }

    private static void load(JSONArray events)
    {
        Set<String> names = new HashSet<String>();
        for(int i = 0; i < events.length(); ++i)
            names.add(events.optString(i));
        mEvents = names;
    }

    public static boolean checkCanUpload(String event)
    {
        // Only names in the last loaded list pass. Before doInit or any packs list the set is
        // empty, so every event is held back.
        return mEvents.contains(event);
    }
}
