/* Stand-in for Play Games sign-in, which these machines cannot reach: connect() never signs in. */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public class Games {
    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("games");
    public static final LeaderboardsClient Leaderboards = new LeaderboardsClient();

    public static class LeaderboardsClient {
        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }

        /** No games service is reachable, so the score is dropped. */
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Log.i("Games", "score " + score + " for " + leaderboardId + " dropped");
        }
    }
}
