package com.tutk.customized.command;

import android.util.Log;

public class CustomCommand$SMsgAVIoctrlGetEventDateReq {
    /**
     * Logs the start and end day, hour and minute bytes, then returns the same array. The
     * parameter needs at least 20 bytes or the indexing throws.
     */
    public static byte[] parseContent(byte[] parameter) {
        Log.i("1000A", "start == "+ parameter[7]+"日" + parameter[9]+"时 " + parameter[10]+"分"  + parameter[11]);
        Log.i("1000A", "end == "+ parameter[15]+"日" + parameter[17]+"时 " + parameter[18]+"分"  + parameter[19]);

        return parameter;
    }
}
