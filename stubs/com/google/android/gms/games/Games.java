// Stand-in for Play Games: the player signed in on this device. signIn is how a run plays the
// player at the sign-in screen. Not the real library.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

    public static final Object API = new Object();
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";

    public static void signIn(String displayName, String playerId) {
        Players.current = new Player(displayName, playerId);
    }

    public static void signOut(GoogleApiClient client) {
        Players.current = null;
    }

    public static final class Players {
        public static Player current;

        public static Player getCurrentPlayer(GoogleApiClient client) {
            return client.isConnected() ? current : null;
        }
    }

    public static final class Player {
        private final String displayName;
        private final String playerId;

        Player(String displayName, String playerId) {
            this.displayName = displayName;
            this.playerId = playerId;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getPlayerId() {
            return playerId;
        }
    }
}
