/*
 * Wraps Google Play Games sign-in and achievements behind a shared instance. initDelegate must run
 * first: it stores the activity, builds the sign-in client and picks up an account cached from an
 * earlier session. Each achievement method checks for an achievements client. Without one, it
 * queues itself as a ConnectCompleteListener and starts a silent sign-in unless one is already
 * pending. onConnected replays the queued actions on the UI thread, while a failed sign-in retries
 * after a growing delay. Achievement data goes back through
 * GameServiceLibrary.gl_onAchievementInfosCallback.
 */
package org.cocos2dx.cpp.Services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.cpp.Tools.MyUtils;

import com.google.android.gms.games.Games;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;

public class GoogleServiceDelegate
{
    private final static String TAG = "GoogleService-Delegate";
    /**
     * Set only by initDelegate, and every other method dereferences it, so nothing may run before
     * initialization.
     */
    private Activity mActivity = null;
    private GoogleSignInClient mGoogleSignInClient = null;
    private GoogleSignInAccount mGoogleSignInAccount = null;
    /**
     * Non-null only while connected; each achievement method tests it to choose between calling
     * the API and queueing.
     */
    private AchievementsClient mAchievementsClient = null;
    private Boolean mWaitConnect = false;
    /**
     * Count of consecutive failed silent sign-ins, reset to zero on success and used as the
     * exponent of the retry delay.
     */
    private int mRetryAttempt = 0;
    /**
     * Actions deferred until sign-in succeeds, drained first-in first-out by onConnected. It is
     * created in initDelegate, so queueing before that throws.
     */
    LinkedList<ConnectCompleteListener> mConnectCompleteListenerQueue;

    /**
     * The lint suppression is needed because the shared instance keeps an Activity in a static
     * field.
     */
    @SuppressLint("StaticFieldLeak")
    private static GoogleServiceDelegate mInstance = null;

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static GoogleServiceDelegate getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new GoogleServiceDelegate();
        }

        return mInstance;
    }

    public void initDelegate(Activity activity)
    {
        mActivity = activity;

        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, googleSignInOptions);

        // Reusing an account from an earlier session lets achievements work at once without
        // signing in again.
        mGoogleSignInAccount = GoogleSignIn.getLastSignedInAccount(mActivity);


        if(mGoogleSignInAccount != null){
            mAchievementsClient = Games.getAchievementsClient(mActivity, mGoogleSignInAccount);
        }

        mConnectCompleteListenerQueue = new LinkedList<ConnectCompleteListener>();

    }

    private boolean isSignedIn()
    {
        return GoogleSignIn.getLastSignedInAccount(mActivity) != null;
    }

    /**
     * Signs in without UI and sets mWaitConnect so the public methods do not start a second
     * attempt while this one is in flight.
     */
    void SignIn()
    {
        MyUtils.i(TAG,"SignIn");

        mWaitConnect = true;

        Task<GoogleSignInAccount> task = mGoogleSignInClient.silentSignIn();

        // A cached credential can finish the task at once, so the result is handled inline without
        // registering a listener.
        if (task.isSuccessful())
        {
            onConnected(task.getResult());
            mRetryAttempt = 0;
            mWaitConnect = false;
        } else {
            // Registering with the activity delivers the callback on the main thread and drops it
            // when the activity stops.
            task.addOnCompleteListener(mActivity, t -> {
                try
                {

                    if (t.isSuccessful())
                    {
                        // getResult(ApiException.class) rethrows a task failure as ApiException,
                        // but it is only reached on success here.
                        onConnected(t.getResult(ApiException.class));
                        mRetryAttempt = 0;
                    }
                    else
                    {
                        onDisconnected();
                        mRetryAttempt = mRetryAttempt + 1;
                        // retry with exponential backoff, capped at 64 seconds
                        long millsResetConnect = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mRetryAttempt)));
                        // With mRetryAttempt 1 the delay is 2 s, 3 gives 8 s, and from the sixth
                        // failure on it stays 64 s. The new Handler binds to the main looper
                        // because this callback runs on the main thread.
                        new Handler().postDelayed(this::SignIn, millsResetConnect);
                    }
                } catch (ApiException ignored) {

                }

                // Stays set while a retry is pending, so later calls queue instead of starting
                // another sign-in.
                mWaitConnect = !t.isSuccessful();
            });
        }
    }

    void SignOut()
    {
    }

    /**
     * The achievements client must be set before draining, because each queued action re-checks
     * mAchievementsClient and would otherwise just queue itself again.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount)
    {
        mGoogleSignInAccount = googleSignInAccount;
        mAchievementsClient = Games.getAchievementsClient(mActivity, mGoogleSignInAccount);
        // poll returns null on an empty queue, so the do-while does nothing harmful when no action
        // was queued.
        do
        {
            ConnectCompleteListener listener = mConnectCompleteListenerQueue.poll();
            if(listener!=null)
            {
                mActivity.runOnUiThread(() -> {
                    listener.onConnectComplete();
                });
            }
        }while(!mConnectCompleteListenerQueue.isEmpty());
    }

    /**
     * Clearing the client makes later achievement calls queue again and trigger a new sign-in.
     */
    private void onDisconnected()
    {
        mGoogleSignInAccount = null;
        mAchievementsClient = null;
    }

    public void onActivityResult(int resultCode, int resultType, Intent data)
    {
    }


    /**
     * load(true) forces a refresh from the server instead of cached data. The callback gets
     * comma-separated id|flag pairs: two achievements with only the first unlocked give
     * "idA|1,idB|0".
     */
    public void getAchievementInfos()
    {
        MyUtils.d(TAG, "getAchievementInfos");
        if(mAchievementsClient != null)
        {
            MyUtils.d(TAG,"getAchievementInfos toload");
            Task<AnnotatedData<AchievementBuffer>> task = mAchievementsClient.load(true);
            task.addOnCompleteListener(t1 -> {
                try
                {
                    AnnotatedData<AchievementBuffer> result = t1.getResult(ApiException.class);
                    AchievementBuffer achievementBuffer = result.get();
                    if (achievementBuffer == null)
                    {
                        MyUtils.e("GoogleService-Delegate", "AchievementInfos-Error: Buffer == null");
                        // The callback receives an empty string here, on an API error and when
                        // there are no achievements.
                        GameServiceLibrary.gl_onAchievementInfosCallback("");
                        return;
                    }

                    StringBuilder json = new StringBuilder();

                    // The separator is added for every entry but the last, so there is no trailing
                    // comma; a buffer with zero entries yields "".
                    for (int i = 0; i < achievementBuffer.getCount(); i++)
                    {
                        Achievement achievement = achievementBuffer.get(i);
                        String id = achievement.getAchievementId();
                        // state 0 means unlocked
                        String isUnlocked = achievement.getState() == Achievement.STATE_UNLOCKED ? "1" : "0";

                        // 拼接 id|state
                        json.append(id).append("|").append(isUnlocked);

                        // 加逗号（除了最后一项）
                        if (i < achievementBuffer.getCount() - 1)
                        {
                            json.append(",");
                        }

                        if(isUnlocked.equals("1")){
                            MyUtils.d(TAG, "AchievementInfos: " + id + "|" + isUnlocked);
                        }
                    }

                    // The buffer holds its data until released, so it is freed once every entry
                    // has been copied into the string.
                    achievementBuffer.release();
                    MyUtils.d(TAG, "AchievementInfos-ALL: " + json);
                    GameServiceLibrary.gl_onAchievementInfosCallback(json.toString());

                }
                catch (ApiException e)
                {
                    // Any ApiException shows this toast and reports an empty result.
                    Toast.makeText(mActivity, "get achievements error: canceled by the user", Toast.LENGTH_LONG).show();
                    GameServiceLibrary.gl_onAchievementInfosCallback("");
                }
            });
        } else {
            MyUtils.d(TAG,"getAchievementInfos toSignin");
            // The whole method is queued, so it reloads achievements once connected.
            mConnectCompleteListenerQueue.offer(this::getAchievementInfos);
            if (!mWaitConnect) SignIn();
        }


    }


    /**
     * unlockImmediate sends the unlock at once. The listener only logs, and isComplete is true for
     * a finished task whether it succeeded or failed.
     */
    public void unlockAchievement(String achievementId)
    {

        MyUtils.d(TAG,"unlockAchievement");
        if(mAchievementsClient != null){
            MyUtils.d(TAG,"unlockAchievement goto");
            Task<Void> task = mAchievementsClient.unlockImmediate(achievementId);
            task.addOnCompleteListener(task1 -> {
                if(task1.isComplete())
                {
                    MyUtils.d(TAG,"unlockAchievement success with achievementId:" + achievementId);
                }
            });
        }else {
            MyUtils.d(TAG,"unlockAchievement signin");
            // The lambda captures achievementId, so the deferred call unlocks the same
            // achievement.
            mConnectCompleteListenerQueue.offer(()->{
                unlockAchievement(achievementId);
            });
            if (!mWaitConnect) SignIn();
        }


    }

    /**
     * Uses the older GoogleApiClient leaderboard API with a client the caller passes in, not the
     * account held here. Any exception is printed and swallowed.
     */
    public void showLeaderboard(String leaderboardId, GoogleApiClient apiClient)
    {
        try
        {
            // An empty id opens the list of all leaderboards; any other id opens that one
            // leaderboard with the fixed arguments 2 and 0.
            if("".equals(leaderboardId))
            {
                mActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(apiClient), GoogleServiceIDs.RC_ShowLeaderboard);
                return;
            }
            mActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient,leaderboardId,2, 0), GoogleServiceIDs.RC_ShowLeaderboard);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Adds IncrementCount steps to an incremental achievement; the empty completion listener means
     * the result is never reported.
     */
    public void incrementAchievement(String achievementId,int IncrementCount)
    {
        MyUtils.d(TAG,"同步成就进度:incrementAchievement");
        if(mAchievementsClient != null)
        {
            mAchievementsClient.incrementImmediate(achievementId,IncrementCount).addOnCompleteListener(task ->
            {

            });
        }
        else
        {
            mConnectCompleteListenerQueue.offer(()->{
                incrementAchievement(achievementId,IncrementCount);
            });
            if (!mWaitConnect) SignIn();
        }
    }

    public void showAchievement()
    {
        MyUtils.d(TAG,"showAchievement");



        if(mAchievementsClient != null){
            Task<Intent> task = mAchievementsClient.getAchievementsIntent();
            // An intent that is already available is started directly, without a request code.
            if(task.isSuccessful()){
                MyUtils.d(TAG,"showAchievement isSuccessful");
                mActivity.startActivity(task.getResult());
            }else{
                task.addOnCompleteListener(task1 -> {
                    MyUtils.d(TAG,"showAchievement onComplete");
                });

                task.addOnSuccessListener(intent -> {
                    MyUtils.d(TAG,Thread.currentThread().getName()+":showAchievement addOnSuccessListener");
                    // The hop to the UI thread ensures the achievements screen starts from the
                    // main thread, with RC_ShowAchievement as its request code.
                    mActivity.runOnUiThread(()->{
                        MyUtils.d(TAG,Thread.currentThread().getName()+":showAchievement startActivityForResult");
                        mActivity.startActivityForResult(intent, GoogleServiceIDs.RC_ShowAchievement);
                    });
                });

                task.addOnFailureListener(e -> {
                    MyUtils.d(TAG,"showAchievement onFailure:"+e);
                });

            }
        }
        else
        {
            // The request is replayed once sign-in succeeds, which then opens the screen.
            mConnectCompleteListenerQueue.offer(this::showAchievement);
            if (!mWaitConnect) SignIn();
        }
    }

    /**
     * Returns at once; type and score are ignored.
     */
    public void sendEvents(String type, int score) {
        return;
    }

    private void doSendEvents()
    {
        return;
    }

}
