/*
 * Exposes static entry points through which native game code reaches Google Play Games.
 * Leaderboards go through the GameAPIConnect passed to init, and achievements go through the
 * GoogleServiceDelegate singleton. init stores the activity and connector once, and most methods
 * need it to have run. UI work is posted to the Android UI thread, and results meant for native
 * code are posted back to the GL thread before the native callbacks run. Score and rank queries
 * are asynchronous, so their getters return values cached in maps by earlier loads.
 */
package org.cocos2dx.cpp;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.cocos2dx.cpp.service.AchievementInfosListener;
import org.cocos2dx.cpp.service.GoogleServiceDelegate;
import org.cocos2dx.lib.Cocos2dxActivity;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.leaderboard.LeaderboardScore;

public class GameServiceLibrary {
	
	/**
	 * Request code for the leaderboard screens started in showLeaderboard. It is not the sign-in
	 * code, so forwarding its result to GameAPIConnect.onActivityResult clears that connector's
	 * forced flag.
	 */
	public static final int REQUEST_LEADERBOARD = 2001;
	public static final int REQUEST_ACHIEVEMENTS = 2002;
	private static Cocos2dxActivity mActivity = null;
    private static GameAPIConnect mGameAPIConnect = null;
    private static boolean isInitialized = false;
    private static GoogleServiceDelegate mGoogleServiceDelegate = null;
    /**
     * Caches keyed by leaderboard id. Asynchronous callbacks fill them and the getters read them,
     * so a returned value lags one query behind.
     */
    private static Map<String, String> mTopScoresMap = new HashMap<String, String>();
    private static Map<String, String> mLeaderboardRankMap = new HashMap<String, String>();
    /**
     * Number of top scores requested by getTopScore; only the first entry is cached.
     */
    private static int mTopN = 1;
    /**
     * Shared countdown for listMorePlayer. listPlayerInfos resets it to 25, and each more-scores
     * result lowers it by one.
     */
    private static int page = 25;


    public boolean isNetworkConnected() {
        // Relies on init having stored the connector; before that mGameAPIConnect is null and this
        // throws NullPointerException.
        return mGameAPIConnect.isNetworkConnected();
    }

    public static void init(Cocos2dxActivity activity,GameAPIConnect gameAPIConnect){
    	// Only the first call takes effect, so a later init with another activity or connector
    	// keeps the first ones.
    	if(!isInitialized){
    		mActivity = activity;
    		mGameAPIConnect = gameAPIConnect;
    		isInitialized = true;

    		mGoogleServiceDelegate = GoogleServiceDelegate.getInstance();
        	mGoogleServiceDelegate.initDelegate(activity);
    	}
    }

    public static boolean getIsInitialized(){
        return isInitialized;
    }

    public static boolean isConnected(){
    	return (mGameAPIConnect != null && mActivity != null) && mGameAPIConnect.isConnected();
    }

    public static boolean isGooglePlayServicesAvailable() {
    	if (mActivity == null) {
			return false;
		}
		int servicesEnable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity);
		if (servicesEnable == ConnectionResult.SUCCESS) {
			return true;
		} else {
			return false;
		}
    }
    
    public static void connectForcely(){
    	if(mGameAPIConnect != null){
    		mGameAPIConnect.connectForcely();
    	}
    }
    
    public static void showLeaderboard(final String leaderboardId){
    	if(mActivity != null && mGameAPIConnect != null){
    		if(mGameAPIConnect.isConnected()){
    			mActivity.runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
    					try {
							// An empty id opens the list of all leaderboards; any other id opens
							// that leaderboard alone.
							if ("".equals(leaderboardId)) {
								mActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGameAPIConnect.getGoogleApiClient()), REQUEST_LEADERBOARD);
							} else {
								mActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGameAPIConnect.getGoogleApiClient(), leaderboardId, 2, 0), REQUEST_LEADERBOARD);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
    				}
    			});
    		}else{
    			// Not connected: install a one-shot listener, then force a connection so that a
    			// resolvable failure starts sign-in. This replaces any listener already set on the
    			// connector, and a false result leaves this listener installed.
    			mGameAPIConnect.setOnGameServiceConnectedListener(new GameAPIConnect.OnGameAPIConnectedListener() {
    				@Override
    				public void onConnected(boolean isConnected) {
    					if(isConnected){
    						// Connected now, so this re-entry takes the first branch and opens the
    						// leaderboard; native code is then told on the GL thread and the
    						// listener is removed.
    						showLeaderboard(leaderboardId);
							mActivity.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									onGameServiceConnected();
								}
							});
    						mGameAPIConnect.setOnGameServiceConnectedListener(null);
    					}
    				}
    			});
    			mGameAPIConnect.connectForcely();
    		}
    	}
    }
    
    public static void submitScore(final String leaderboardId, final int score){
    	// Scores are dropped without notice when there is no connected client.
    	if(mGameAPIConnect != null && mGameAPIConnect.isConnected()){
			try {
				Games.Leaderboards.submitScore(mGameAPIConnect.getGoogleApiClient(), leaderboardId, score);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    public static String getTopScore(final String leaderboardId){
    	if(mGameAPIConnect != null && mGameAPIConnect.isConnected()){
			try {
				// The load is asynchronous, so this call returns what an earlier load cached. For
				// example, the first call for an id returns null; once its callback stores the raw
				// score, say "1500", the next call returns "1500" while starting a fresh load.
				Games.Leaderboards.loadTopScores(mGameAPIConnect.getGoogleApiClient(), leaderboardId, 2, 0, mTopN).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
					@Override
					public void onResult(Leaderboards.LoadScoresResult loadScoresResult) {
						try {
							if(loadScoresResult.getScores().getCount() > 0){
								LeaderboardScore score = loadScoresResult.getScores().get(0);
								score.getDisplayScore();
								score.getScoreHolder().getDisplayName();
								String scorePlayer = String.valueOf(score.getRawScore());
								mTopScoresMap.put(leaderboardId, scorePlayer);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Released in finally so the score buffer is freed whether or not
							// reading it threw.
							loadScoresResult.release();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	
    	return mTopScoresMap.get(leaderboardId);
    }

	/**
	 * Returns the cached rank, null until a callback stores one; a rank is stored only when getDisplayRank()
	 * is non-null.
	 */
	public static String getLeaderboardRank(final String leaderboardId){
		if(mGameAPIConnect != null && mGameAPIConnect.isConnected()){
			try {
				Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mGameAPIConnect.getGoogleApiClient(), leaderboardId, 2, 0).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
					@Override
					public void onResult(Leaderboards.LoadPlayerScoreResult loadscoresResult) {
						try {
							if(loadscoresResult != null && loadscoresResult.getScore() != null) {
								String oResult = loadscoresResult.getScore().getDisplayRank();
								long rank = loadscoresResult.getScore().getRank();
								if(oResult != null){
									// Stores the numeric rank from getRank(), not the display
									// string, which serves only as the presence check.
									mLeaderboardRankMap.put(leaderboardId, String.valueOf(rank));
								}
							}
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				});
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return mLeaderboardRankMap.get(leaderboardId);
	}

	public static void pushLearderboardRank(String unique,String rank){
		// Lets callers seed or overwrite the rank cache; an empty key or rank leaves it unchanged.
		if (!unique.isEmpty() && !rank.isEmpty()){
			mLeaderboardRankMap.put(unique,rank);;
		}
	}

	private static void listPlayerInfos(String leaderboardId){
    	page = 25;
		if(mGameAPIConnect != null && mGameAPIConnect.isConnected()){
			try {
				Games.Leaderboards.e(mGameAPIConnect.getGoogleApiClient(), leaderboardId, 2, 0, 20, true).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
					@Override
					public void onResult(Leaderboards.LoadScoresResult loadScoresResult) {
						if(loadScoresResult != null && loadScoresResult.getStatus().getStatusCode() == 0){
							if(loadScoresResult.getScores() != null){
								listMorePlayer(loadScoresResult.getScores());
								loadScoresResult.release();
							}
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * Paging continues only while the shared page counter stays above 0 and getStatusCode() returns 0.
     */
    private static void listMorePlayer(LeaderboardScoreBuffer data){
		Games.Leaderboards.loadMoreScores(mGameAPIConnect.getGoogleApiClient(), data, 20, 0).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
			@Override
			public void onResult(Leaderboards.LoadScoresResult loadScoresResult) {
				// Counts down once per result. After listPlayerInfos sets 25, results 1 through 24
				// leave it at 24 down to 1 and each requests another page; the 25th brings it to 0
				// and stops. So at most 25 more-scores requests follow the first load.
				page--;
				if(page > 0){
					if(loadScoresResult != null && loadScoresResult.getStatus().getStatusCode() == 0){
						if(loadScoresResult.getScores() != null){
							listMorePlayer(loadScoresResult.getScores());
						}
					}
				}
				loadScoresResult.release();
			}
		});
    }
    
    public static void incrementAchievement(final String achievementId, final int increment){
    	// Requires init, since mActivity and mGoogleServiceDelegate are null before it; the
    	// delegate call runs on the UI thread.
    	mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mGoogleServiceDelegate.incrementAchievement(achievementId, increment);
			}
		});
    }
    
    public static void unlockAchievement(final String achievementId){
    	mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mGoogleServiceDelegate.unlockAchievement(achievementId);
			}
		});
    }
    
    public static void showAchievement(){
    	mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mGoogleServiceDelegate.showAchievement();
			}
		});
    }
    
    public static void getAchievementInfos(){
    	
    	mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The listener is installed before getAchievementInfos is called, and the string
				// it receives is handed to native code on the GL thread.
				mGoogleServiceDelegate.setAchievementInfosListener(new AchievementInfosListener() {
					@Override
					public void onGetAchievementInfos(final String achievementInfos) {
						mActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								onAchievementInfosCallback(achievementInfos);
							}
						});
					}
				});
				
				mGoogleServiceDelegate.getAchievementInfos();
			}
		});
    }
    
    /**
     * Implemented in native code; this class calls both only from runnables posted to the GL
     * thread.
     */
    public static native void onGameServiceConnected();
    public static native void onAchievementInfosCallback(String inAchievementInfos);

}
