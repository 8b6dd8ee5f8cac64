// Stand-in for the ForceTV P2P download client (native SDK). The real client runs a local daemon at 127.0.0.1:9907;
// this one starts nothing, so that daemon is served, if at all, by a server stand-in outside the app.
package com.drarilin.android;

public class ForceDownload {
    public static void initForceClient() {
    }
}
