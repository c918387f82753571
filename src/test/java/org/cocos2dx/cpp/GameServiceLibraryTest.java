/*
 * Covers GameServiceLibrary and GameAPIConnect across connection following activity start and
 * stop, score and rank caches, and the leaderboard and achievement screens. It also covers calls
 * made before sign-in and replayed after it, sign-in retries while offline, and activity results.
 * The library and GoogleServiceDelegate keep static state, so each test resets it by reflection
 * and signs out before building a fresh activity. Results are read as game-tag log lines after the
 * main looper drains.
 */
package org.cocos2dx.cpp;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.cocos2dx.cpp.AppActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.cocos2dx.cpp.service.GoogleServiceDelegate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Game services. */
@RunWith(RobolectricTestRunner.class)
public class GameServiceLibraryTest {
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void start() {
        // Without these resets, initialisation left by an earlier test would carry over, along
        // with its cached scores and ranks.
        ReflectionHelpers.setStaticField(GameServiceLibrary.class, "isInitialized", false);
        ReflectionHelpers.setStaticField(GameServiceLibrary.class, "mTopScoresMap", new HashMap<>());
        ReflectionHelpers.setStaticField(GameServiceLibrary.class, "mLeaderboardRankMap", new HashMap<>());
        ReflectionHelpers.setStaticField(GoogleServiceDelegate.class, "instance", null);
        signOut();
        AchievementsClient.reset();
        Leaderboards.reset();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    private static void signOut() {
        GoogleSignIn.reset();
        if (GameServiceLibrary.getIsInitialized()) {
            // With the achievements client cleared, the next call waits for a new sign-in.
            ReflectionHelpers.setField(GoogleServiceDelegate.getInstance(), "mAchievementsClient", null);
        }
    }

    private IntentForResult next() {
        // Queued UI work may start the activity, so the looper drains first.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private String infos() {
        GameServiceLibrary.getAchievementInfos();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> game = logged("game");
        // After draining, the last game-tag line is the achievement callback just requested.
        return game.get(game.size() - 1);
    }

    @Test
    public void connection() {
        // Start connects, stop disconnects, and connectForcely connects again.
        assertTrue(GameServiceLibrary.isGooglePlayServicesAvailable());
        assertTrue(GameServiceLibrary.isConnected());
        controller.stop();
        assertFalse(GameServiceLibrary.isConnected());
        GameServiceLibrary.connectForcely();
        assertTrue(GameServiceLibrary.isConnected());
    }

    @Test
    public void leaderboards() {
        // After 120 is submitted to lb, the cache holds top score 120 and rank 1;
        // pushLearderboardRank stores a rank directly.
        GameServiceLibrary.submitScore("lb", 120);
        assertEquals("120", GameServiceLibrary.getTopScore("lb"));
        assertEquals("1", GameServiceLibrary.getLeaderboardRank("lb"));
        GameServiceLibrary.pushLearderboardRank("other", "7");
        assertEquals("7", GameServiceLibrary.getLeaderboardRank("other"));

        // An empty id opens the all-leaderboards screen, and a real id opens that board with the
        // id in the leaderboardId extra. Both screens use REQUEST_LEADERBOARD.
        GameServiceLibrary.showLeaderboard("");
        IntentForResult all = next();
        assertEquals("com.google.android.gms.games.leaderboard.SHOW_LEADERBOARDS", all.intent.getAction());
        assertEquals(GameServiceLibrary.REQUEST_LEADERBOARD, all.requestCode);
        GameServiceLibrary.showLeaderboard("lb");
        IntentForResult one = next();
        assertEquals("com.google.android.gms.games.leaderboard.SHOW_LEADERBOARD", one.intent.getAction());
        assertEquals("lb", one.intent.getStringExtra("leaderboardId"));
        assertEquals(GameServiceLibrary.REQUEST_LEADERBOARD, one.requestCode);
    }

    @Test
    public void achievements() {
        GameServiceLibrary.unlockAchievement("a");
        GameServiceLibrary.incrementAchievement("b", 3);
        // The unlock and the increment each give one entry, a then b; the 3 from the increment
        // appears only in b's entry.
        assertEquals("GameServiceLibrary.onAchievementInfosCallback(a\u2503a\u2503\u25030\u25030\u25030\u254F"
                + "b\u2503b\u2503\u25033\u25030\u25031)", infos());
        GameServiceLibrary.showAchievement();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", next().intent.getAction());
    }

    @Test
    public void showLeaderboardConnectsFirstThenForgetsItsListener() {
        // Called while disconnected, showLeaderboard connects first, reports
        // onGameServiceConnected and then opens the board.
        controller.stop();
        GameServiceLibrary.showLeaderboard("lb");
        assertEquals("lb", next().intent.getStringExtra("leaderboardId"));
        assertTrue(GameServiceLibrary.isConnected());
        assertTrue(logged("game").contains("GameServiceLibrary.onGameServiceConnected()"));

        // After restart and stop, a forced connect starts no screen, so the earlier request was
        // not kept.
        controller.restart().stop();
        GameServiceLibrary.connectForcely();
        assertTrue(GameServiceLibrary.isConnected());
        assertNull(next());
    }

    @Test
    public void cachesKeepOnlyWhatTheServiceGave() {
        // An empty rank or an empty id is ignored, so rank 4 stays and nothing is stored under the
        // empty id.
        GameServiceLibrary.pushLearderboardRank("none", "4");
        GameServiceLibrary.pushLearderboardRank("none", "");
        GameServiceLibrary.pushLearderboardRank("", "9");
        assertEquals("4", GameServiceLibrary.getLeaderboardRank("none"));
        assertNull(GameServiceLibrary.getLeaderboardRank(""));
        assertNull(GameServiceLibrary.getTopScore("none"));

        // The caches are cleared while stopped. After reconnecting they hold 30 and rank 1 from
        // the service, and the 50 submitted while stopped does not appear.
        GameServiceLibrary.submitScore("lb", 30);
        controller.stop();
        GameServiceLibrary.submitScore("lb", 50);
        assertNull(GameServiceLibrary.getTopScore("lb"));
        assertNull(GameServiceLibrary.getLeaderboardRank("lb"));
        GameServiceLibrary.connectForcely();
        assertEquals("30", GameServiceLibrary.getTopScore("lb"));
        assertEquals("1", GameServiceLibrary.getLeaderboardRank("lb"));
    }

    @Test
    public void eachCallBeforeSignInIsReplayed() {
        // With nothing unlocked yet, the callback is empty.
        assertEquals("GameServiceLibrary.onAchievementInfosCallback()", infos());
        signOut();
        // Each call made while signed out runs once sign-in completes: the increment of 2 and the
        // achievement screen both arrive.
        GameServiceLibrary.incrementAchievement("b", 2);
        signOut();
        GameServiceLibrary.showAchievement();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", next().intent.getAction());
        assertEquals("GameServiceLibrary.onAchievementInfosCallback(b\u2503b\u2503\u25032\u25030\u25031)", infos());
    }

    @Test
    public void offlineCallsShareOneSignInRetryAndAFailedIncrementIsIgnored() {
        // While sign-in fails, both calls share one attempt. A second attempt comes within 2 s and
        // a third within the next 4 s. The third succeeds and replays both calls in order, b then
        // a.
        GoogleSignIn.offline = true;
        GameServiceLibrary.incrementAchievement("b", 2);
        GameServiceLibrary.unlockAchievement("a");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, signIns());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(2, signIns());
        GoogleSignIn.offline = false;
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(3, signIns());
        assertEquals("GameServiceLibrary.onAchievementInfosCallback(b\u2503b\u2503\u25032\u25030\u25031\u254F"
                + "a\u2503a\u2503\u25030\u25030\u25030)", infos());
        // With sign-in failing again, this increment must be dropped without throwing.
        GoogleSignIn.offline = true;
        GameServiceLibrary.incrementAchievement("b", 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One matching GoogleServiceDelegate line is logged per sign-in attempt.
     */
    private static long signIns() {
        return logged("GoogleServiceDelegate").stream().filter(m -> m.endsWith("] SignIn")).count();
    }

    @Test
    public void activityResults() {
        // Reads the activity's private connector to watch its force-connect flag and listener.
        GameAPIConnect connect = ReflectionHelpers.getField(activity, "mGameAPIConnect");
        List<Boolean> told = new ArrayList<>();
        connect.setOnGameServiceConnectedListener(told::add);
        GameServiceLibrary.connectForcely();
        // A leaderboard result clears the force-connect flag.
        activity.onActivityResult(GameServiceLibrary.REQUEST_LEADERBOARD, RESULT_OK, null);
        assertFalse(connect.getIsConnectForcely());

        GameServiceLibrary.connectForcely();
        // Result code 5 leaves the flag set; RESULT_CANCELED clears it and reports false to the
        // listener once.
        activity.onActivityResult(1000, 5, null);
        assertTrue(connect.getIsConnectForcely());
        activity.onActivityResult(1000, RESULT_CANCELED, null);
        assertFalse(connect.getIsConnectForcely());
        assertEquals(List.of(false), told);

        controller.stop();
        // RESULT_OK while stopped connects the service and reports true.
        activity.onActivityResult(1000, RESULT_OK, new Intent());
        assertTrue(GameServiceLibrary.isConnected());
        assertEquals(List.of(false, true), told);
    }
}
