package org.cocos2dx.cpp;

import h4.e_2;

import java.util.HashMap;
import java.util.Map;

import m4.f_2;
import m4.k_2;

import org.cocos2dx.cpp.service.AchievementInfosListener;
import org.cocos2dx.cpp.service.GoogleServiceDelegate;
import org.cocos2dx.lib.Cocos2dxActivity;

import u3.m_2;

/**
 * Static facade. init must run first: most methods use mActivity, mGameAPIConnect or
 * mGoogleServiceDelegate, and the achievement methods do not check them for null.
 */
public class GameServiceLibrary {
	
	public static final int REQUEST_LEADERBOARD = 2001;
	public static final int REQUEST_ACHIEVEMENTS = 2002;
	private static Cocos2dxActivity mActivity = null;
    private static GameAPIConnect mGameAPIConnect = null;
    private static boolean isInitialized = false;
    private static GoogleServiceDelegate mGoogleServiceDelegate = null;
    private static Map<String, String> mTopScoresMap = new HashMap<String, String>();
    private static Map<String, String> mLeaderboardRankMap = new HashMap<String, String>();
    private static int mTopN = 1;
    /**
     * Shared counter for listMorePlayer. It is reset to 25 in listPlayerInfos and drops by one per
     * callback, so one listing issues at most 25 listMorePlayer requests: 1 initial and 24
     * recursive.
     */
    private static int page = 25;


    /**
     * Needs mGameAPIConnect to be set by init.
     */
    public boolean isNetworkConnected() {
        return mGameAPIConnect.isNetworkConnected();
    }

    /**
     * Only the first call takes effect; later calls with another activity or connection are
     * ignored.
     */
    public static void init(Cocos2dxActivity activity,GameAPIConnect gameAPIConnect){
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
		int servicesEnable = t3.e_2.q().i(mActivity);
		if (servicesEnable == 0) {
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
    
    /**
     * When not connected, this sets a listener and forces a connect. After a true outcome it calls
     * itself again, notifies native on the GL thread and removes the listener. A false outcome
     * leaves the listener set.
     */
    public static void showLeaderboard(final String leaderboardId){
    	if(mActivity != null && mGameAPIConnect != null){
    		if(mGameAPIConnect.isConnected()){
    			mActivity.runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
    					try {
							// A null id fails this test and goes to the id-specific branch.
							if ("".equals(leaderboardId)) {
								mActivity.startActivityForResult(e_2.m.b(mGameAPIConnect.getGoogleApiClient()), REQUEST_LEADERBOARD);
							} else {
								mActivity.startActivityForResult(e_2.m.c(mGameAPIConnect.getGoogleApiClient(), leaderboardId, 2, 0), REQUEST_LEADERBOARD);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
    				}
    			});
    		}else{
    			mGameAPIConnect.setOnGameServiceConnectedListener(new GameAPIConnect.OnGameAPIConnectedListener() {
    				@Override
    				public void onConnected(boolean isConnected) {
    					if(isConnected){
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
    			// Uses the forced path so a failure that can be resolved may start sign-in instead
    			// of reporting false at once.
    			mGameAPIConnect.connectForcely();
    		}
    	}
    }
    
    /**
     * Does nothing when not connected; exceptions are only printed.
     */
    public static void submitScore(final String leaderboardId, final int score){
    	if(mGameAPIConnect != null && mGameAPIConnect.isConnected()){
			try {
				e_2.m.d(mGameAPIConnect.getGoogleApiClient(), leaderboardId, score);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Returns what the map holds for this id, which is null until a callback has stored a score.
     * The request started here changes the map only through its callback. That callback stores
     * only the first entry and skips an empty result.
     */
    public static String getTopScore(final String leaderboardId){
    	if(mGameAPIConnect != null && mGameAPIConnect.isConnected()){
			try {
				e_2.m.f(mGameAPIConnect.getGoogleApiClient(), leaderboardId, 2, 0, mTopN).e(new m_2<k_2.b_2>() {
					@Override
					public void a(k_2.b_2 loadScoresResult) {
						try {
							if(loadScoresResult.H1().getCount() > 0){
								m4.e_2 score = loadScoresResult.H1().get(0);
								score.h1();
								score.r().Q1();
								String scorePlayer = String.valueOf(score.X());
								mTopScoresMap.put(leaderboardId, scorePlayer);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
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
	 * Returns the cached rank, null until a callback stores one; a rank is stored only when L1()
	 * is non-null.
	 */
	public static String getLeaderboardRank(final String leaderboardId){
		if(mGameAPIConnect != null && mGameAPIConnect.isConnected()){
			try {
				e_2.m.g(mGameAPIConnect.getGoogleApiClient(), leaderboardId, 2, 0).e(new m_2<k_2.a_2>() {
					@Override
					public void a(k_2.a_2 loadscoresResult) {
						try {
							if(loadscoresResult != null && loadscoresResult.M0() != null) {
								String oResult = loadscoresResult.M0().L1();
								long rank = loadscoresResult.M0().Y();
								if(oResult != null){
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

	/**
	 * Lets the caller seed the rank cache. Empty strings are ignored, and a null argument throws
	 * NullPointerException.
	 */
	public static void pushLearderboardRank(String unique,String rank){
		if (!unique.isEmpty() && !rank.isEmpty()){
			mLeaderboardRankMap.put(unique,rank);;
		}
	}

	private static void listPlayerInfos(String leaderboardId){
    	page = 25;
		if(mGameAPIConnect != null && mGameAPIConnect.isConnected()){
			try {
				e_2.m.e(mGameAPIConnect.getGoogleApiClient(), leaderboardId, 2, 0, 20, true).e(new m_2<k_2.b_2>() {
					@Override
					public void a(k_2.b_2 loadScoresResult) {
						if(loadScoresResult != null && loadScoresResult.p1().Y1() == 0){
							if(loadScoresResult.H1() != null){
								listMorePlayer(loadScoresResult.H1());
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
     * Paging continues only while the shared page counter stays above 0 and Y1() returns 0.
     */
    private static void listMorePlayer(f_2 data){
		e_2.m.a(mGameAPIConnect.getGoogleApiClient(), data, 20, 0).e(new m_2<k_2.b_2>() {
			@Override
			public void a(k_2.b_2 loadScoresResult) {
				page--;
				if(page > 0){
					if(loadScoresResult != null && loadScoresResult.p1().Y1() == 0){
						if(loadScoresResult.H1() != null){
							listMorePlayer(loadScoresResult.H1());
						}
					}
				}
				loadScoresResult.release();
			}
		});
    }
    
    /**
     * The achievement methods run the delegate on the UI thread and need init to have set
     * mActivity and the delegate.
     */
    public static void incrementAchievement(final String achievementId, final int increment){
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
    
    /**
     * Each call replaces the delegate's listener; the result reaches native on the GL thread.
     */
    public static void getAchievementInfos(){
    	
    	mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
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
    
    public static native void onGameServiceConnected();
    public static native void onAchievementInfosCallback(String inAchievementInfos);

}
