// Stand-in for Google app indexing's AppIndex: start and end of a viewed page go to no index.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndex {

    public static final Object API = new Object();

    public static final Api AppIndexApi = new Api();

    public static class Api {
        /**
         * Does nothing here; Play services' AppIndexApi.start sends the action to Google's app
         * index and returns a PendingResult.
         */
        public void start(GoogleApiClient client, Action action) {
        }

        public void end(GoogleApiClient client, Action action) {
        }
    }
}
