/*
 * Bridges the game to Google Play Games achievements through one shared instance. initDelegate
 * must run first: it builds the sign-in client, creates the replay queue, and builds an
 * achievements client at once if an account is already signed in. Each public achievement method
 * acts directly when that client exists. Otherwise it queues a replay of itself and starts a
 * silent sign-in unless one is already pending. A successful sign-in sets the client and replays
 * the queue on the UI thread, while a failure clears it and retries with a growing delay.
 */
package org.cocos2dx.cpp.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.cpp.utils.Tools;

public class GoogleServiceDelegate {

	private static String TAG = "GoogleServiceDelegate";

	private Activity mActivity;

	private GoogleSignInClient mGoogleSignInClient;
	private AchievementsClient mAchievementsClient;

	private GoogleSignInAccount mGoogleSignInAccount;

	/**
	 * Created in initDelegate, so achievement calls made before that have no queue to add to.
	 * Entries are replayed first-in, first-out.
	 */
	LinkedList<ConnectCompleteListener> mConnectCompleteListenerQueue;

	/**
	 * Receives the formatted achievement list from getAchievementInfos, or an empty string on an
	 * ApiException.
	 */
	AchievementInfosListener mAchievementInfosListener;

	/**
	 * Set when SignIn starts. It is cleared only on success, so callers arriving during a sign-in
	 * or a pending retry just queue.
	 */
	private Boolean mWaitConnect = false;

	private static GoogleServiceDelegate instance = null;

	private int retryAttempt = 0;

	public static GoogleServiceDelegate getInstance() {
		if(instance == null)
			instance = new GoogleServiceDelegate();

		return instance;
	}

	private boolean isSignedIn() {
		return GoogleSignIn.getLastSignedInAccount(mActivity) != null;
	}

	/**
	 * Sets the client before draining, so each posted replay finds mAchievementsClient non-null
	 * and acts instead of queueing again.
	 */
	private void onConnected(GoogleSignInAccount googleSignInAccount) {
		Tools.logDebug(TAG, "onConnected");

		mGoogleSignInAccount = googleSignInAccount;
		mAchievementsClient = Games.getAchievementsClient(mActivity, mGoogleSignInAccount);

		// poll returns null on an empty queue. The do-while therefore also ends cleanly when
		// nothing was queued.
		do {
			ConnectCompleteListener listener = mConnectCompleteListenerQueue.poll();
			if (listener != null) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.OnConnectCompleteListener();
					}
				});
			}
		}while(mConnectCompleteListenerQueue.size() > 0);
	}

	private void onDisconnected() {
		Tools.logDebug(TAG, "onDisconnected");

		mGoogleSignInAccount = null;
		mAchievementsClient = null;
	}

	void SignIn() {
		Tools.logDebug(TAG, "SignIn");

		mWaitConnect = true;

		Task<GoogleSignInAccount> googleSignInTask;

		googleSignInTask = mGoogleSignInClient.silentSignIn();
		// silentSignIn can return an already finished task when the account is cached. Handling it
		// here avoids waiting on a listener.
		if (googleSignInTask.isSuccessful()) {
			Tools.logDebug(TAG, "signInSilently() googleSignInTask: success");
			onConnected(googleSignInTask.getResult());

			retryAttempt = 0;
			mWaitConnect = false;
		}
		else {
			googleSignInTask.addOnCompleteListener(mActivity, new OnCompleteListener<GoogleSignInAccount>() {
				@Override
				public void onComplete(Task<GoogleSignInAccount> task) {
					try {
						if (task.isSuccessful()) {
							// 로그인 성공
							Tools.logDebug(TAG, "signInSilently(): success");
							onConnected(task.getResult(ApiException.class));

							retryAttempt = 0;
						} else {
							// 로그인 실패
							Tools.logDebug(TAG, "signInSilently(): failure", task.getException());
							onDisconnected();


							// 로그인 실패시 retry 예약을 한다.
							retryAttempt++;
							// The delay doubles with each failure and is capped at 2^6 seconds:
							// attempt 1 waits 2 s, attempt 3 waits 8 s, attempt 6 or later waits
							// 64 s.
							final long sleepDuration = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
							// The Handler binds to the current thread's looper. This listener was
							// registered with the activity and so runs on the main thread, which
							// is where the retry runs too.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									SignIn();
								}
							}, sleepDuration);
						}
					} catch (ApiException e) {
						Tools.logDebug(TAG, e.toString());
					}

					// Stays set while a retry is pending, so later calls queue instead of starting
					// another sign-in.
					mWaitConnect = !task.isSuccessful();
				}
			});
		}
	}

	public void getAchievementInfos() {
		Tools.logDebug(TAG, "getAchievementInfos");

		if (mAchievementsClient != null) {
			Tools.logDebug(TAG, "getAchievementInfos 111");

			mAchievementsClient.load(true).addOnCompleteListener(new OnCompleteListener<AnnotatedData<AchievementBuffer>>() {
				@Override
				public void onComplete(Task<AnnotatedData<AchievementBuffer>> task) {
					try {
						AnnotatedData<AchievementBuffer> data = task.getResult(ApiException.class);
						AchievementBuffer achievementDataBuffer = data.get();

						String achievementInfosStr = "";
						for(int i = 0; i < achievementDataBuffer.getCount(); i++) {
							Achievement achievement = achievementDataBuffer.get(i);

							// type 1 is an incremental achievement
							String achievementInfo = String.format("%s\u2503%s\u2503%s\u2503%d\u2503%d\u2503%d"
									, achievement.getAchievementId(), achievement.getName(), achievement.getDescription()
									, (achievement.getType() == Achievement.TYPE_INCREMENTAL) ? achievement.getCurrentSteps() : 0
									, (achievement.getType() == Achievement.TYPE_INCREMENTAL) ? achievement.getTotalSteps() : 0
									, achievement.getState());
							achievementInfosStr += achievementInfo;

							if(i < achievementDataBuffer.getCount() - 1)
								achievementInfosStr += "\u254F";
						}

						Tools.logDebug(TAG, "getAchievementInfos:" + achievementInfosStr);

						// Released only after every entry has been copied into the string.
						achievementDataBuffer.release();

						if(mAchievementInfosListener != null) {
							mAchievementInfosListener.onGetAchievementInfos(achievementInfosStr);
						}
					} catch (ApiException apiException) {
						Tools.logDebug(TAG, apiException.toString());
						Toast.makeText(mActivity, "get achievements error: canceled by the user", Toast.LENGTH_LONG).show();
						if(mAchievementInfosListener != null) {
							mAchievementInfosListener.onGetAchievementInfos("");
						}
					}
				}
			});
		}
		else {
			// Each call queues its own replay entry and starts a sign-in unless one is under way,
			// so calls made while disconnected replay in order once connected.
			mConnectCompleteListenerQueue.offer(new ConnectCompleteListener() {
				@Override
				public void OnConnectCompleteListener() {
					getAchievementInfos();
				}
			});

			// Only the first call in a disconnected stretch starts SignIn. Later calls just add to
			// the queue.
			if (!mWaitConnect) SignIn();
		}
	}

	public void incrementAchievement(final String achievementId, final int steps) {
		Tools.logDebug(TAG, "incrementAchievement");

		if (mAchievementsClient != null) {
			mAchievementsClient.incrementImmediate(achievementId, steps).addOnCompleteListener(new OnCompleteListener<Boolean>() {
				@Override
				public void onComplete(Task<Boolean> task) {
					if (task.isSuccessful()) {
						// The Boolean is true only when this increment newly unlocks the
						// achievement, so the log line marks unlocks rather than every increment.
						boolean newlyUnlocked = task.getResult();
						if (newlyUnlocked) {
							Tools.logDebug(TAG, "incrementAchievement success to achievementId:" + achievementId + ", addStep:" + steps);
						}
					}
				}
			});
		}
		else {
			mConnectCompleteListenerQueue.offer(new ConnectCompleteListener() {
				@Override
				public void OnConnectCompleteListener() {
					incrementAchievement(achievementId, steps);
				}
			});

			if (!mWaitConnect) SignIn();
		}
	}

	/**
	 * Must be called before any other method, because every path uses mActivity, the sign-in
	 * client or the queue set here.
	 */
	public void initDelegate(Activity activityIn) {
		mActivity = activityIn;

		GoogleSignInOptions gso = new GoogleSignInOptions
				.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
				.build();

		mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);

		// Reuses a previous sign-in so achievement calls can go straight through without first
		// running SignIn.
		mGoogleSignInAccount = GoogleSignIn.getLastSignedInAccount(mActivity);

		if(mGoogleSignInAccount != null) {
			mAchievementsClient = Games.getAchievementsClient(mActivity, mGoogleSignInAccount);
		}

		mConnectCompleteListenerQueue = new LinkedList<ConnectCompleteListener>();
	}

	public void setAchievementInfosListener(AchievementInfosListener listener) {
		mAchievementInfosListener = listener;
	}

	public void showAchievement() {
		Tools.logDebug(TAG, "showAchievement");

		if (mAchievementsClient != null) {
			Task<Intent> intentTask = mAchievementsClient.getAchievementsIntent();
			// The intent task may already be finished. If not, the success listener posts the
			// launch to the UI thread with request code 10002.
			if(intentTask.isSuccessful()) {
				Tools.logDebug(TAG, "showAchievement isSuccessful");
				mActivity.startActivity(intentTask.getResult());
			}
			else {
				intentTask.addOnCompleteListener(new OnCompleteListener<Intent>() {
					@Override
					public void onComplete(Task<Intent> task) {
						Tools.logDebug(TAG, "showAchievement onComplete");
					}
				});

				intentTask.addOnSuccessListener(new OnSuccessListener<Intent>() {
					@Override
					public void onSuccess(Intent intent) {
						Tools.logDebug(TAG, Thread.currentThread().getName() + ":showAchievement addOnSuccessListener");
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								Tools.logDebug(TAG, Thread.currentThread().getName() + ":showAchievement startActivityForResult");
								mActivity.startActivityForResult(intent, 10002);
							}
						});
					}
				});

				intentTask.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						Tools.logDebug(TAG, "showAchievement onFailure:" + e.toString());
					}
				});
			}
		} else {
			mConnectCompleteListenerQueue.offer(new ConnectCompleteListener() {
				@Override
				public void OnConnectCompleteListener() {
					showAchievement();
				}
			});

			if (!mWaitConnect) SignIn();
		}
	}

	/**
	 * When connected, unlockImmediate is sent at once. Otherwise the call waits in the queue and
	 * runs after a successful sign-in.
	 */
	public void unlockAchievement(final String achievementId) {
		Tools.logDebug(TAG, "unlockAchievement");

		if (mAchievementsClient != null) {
			mAchievementsClient.unlockImmediate(achievementId).addOnCompleteListener(new OnCompleteListener<Void>() {
				@Override
				public void onComplete(Task<Void> task) {
					if (task.isComplete()) {
						Tools.logDebug(TAG, "unlockAchievement success to achievementId:" + achievementId);
					}
				}
			});
		}
		else {
			mConnectCompleteListenerQueue.offer(new ConnectCompleteListener() {
				@Override
				public void OnConnectCompleteListener() {
					unlockAchievement(achievementId);
				}
			});

			if (!mWaitConnect) SignIn();
		}
	}

	void SignOut() {
	}
}
