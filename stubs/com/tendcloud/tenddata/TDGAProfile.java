// Stand-in for TalkingData's player profile (see TDGAVirtualCurrency.java): each setting is logged
// with its value and the profile's id.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAProfile {
    public enum ProfileType {
        TYPE1
    }

    private final String id;

    private TDGAProfile(String id) {
        this.id = id;
    }

    public static TDGAProfile setProfile(String id) {
        log(id, "setProfile", id);
        return new TDGAProfile(id);
    }

    public void setProfileName(String name) {
        log(id, "setProfileName", name);
    }

    public void setProfileType(ProfileType type) {
        log(id, "setProfileType", type);
    }

    public void setLevel(int level) {
        log(id, "setLevel", level);
    }

    public void setGameServer(String gameServer) {
        log(id, "setGameServer", gameServer);
    }

    /**
     * Only logs "event id value", such as "setLevel u1 7", where TalkingData would report the
     * event.
     */
    private static void log(String id, String event, Object value) {
        Log.i(TDGAVirtualCurrency.TAG, event + " " + id + " " + value);
    }
}
