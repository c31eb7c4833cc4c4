// Stand-in for Google Play Games (the service is not rebuilt): leaderboards and achievements kept in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashSet;
import java.util.Set;

public final class Games {
    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
    public static final com.google.android.gms.games.leaderboard.Leaderboards Leaderboards =
            new com.google.android.gms.games.leaderboard.Leaderboards();
    public static final AchievementList Achievements = new AchievementList();

    public static class AchievementList {
        private final Set<String> unlocked = new HashSet<String>();

        /**
         * This stub keeps unlocks only in memory and ignores the client, whereas Play Games
         * records them on the service.
         */
        public void unlock(GoogleApiClient client, String id) {
            unlocked.add(id);
        }

        public boolean isUnlocked(String id) {
            return unlocked.contains(id);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }
}
