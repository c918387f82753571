package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import h4.e_2;

import t3.b_2;

import u3.a_2;
import u3.f_2;

/**
 * Wraps the client built in the constructor and reports each connection outcome to at most one
 * listener.
 */
public class GameAPIConnect {
	private static final int RC_SIGN_IN = 1000;

	private f_2 mGoogleApiClient = null;
	private Activity mActivity = null;
	/**
	 * When true, a failure that Z1() accepts starts b2 with RC_SIGN_IN instead of reporting false.
	 * It is cleared on a cancelled sign-in or on any result with another request code.
	 */
	private boolean mIsGameResolutionApplyed = false;
	private OnGameAPIConnectedListener mGameAPIConnectListener = null;

	public interface OnGameAPIConnectedListener {
		public void onConnected(boolean isConnected);
	}

	public GameAPIConnect(Activity activity) {
		mActivity = activity;
		mGoogleApiClient = new f_2.a_2(activity)
				.b(mCallbacks)
				.c(mFailListener)
				.a((a_2) e_2.g)
				.d(e_2.d).e();
	}

	/**
	 * The flag is set before onStart so a failure during this attempt may start sign-in.
	 */
	public void connectForcely() {
		mIsGameResolutionApplyed = true;
		onStart();
	}

	public f_2 getGoogleApiClient() {
		return mGoogleApiClient;
	}

	public boolean getIsConnectForcely() {
		return mIsGameResolutionApplyed;
	}

	public boolean isConnected() {
		if (mGoogleApiClient != null) {
			return mGoogleApiClient.n();
		}
		return false;
	}

	public boolean isGooglePlayServicesAvailable() {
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

	public boolean isNetworkConnected() {
		if (mActivity != null) {
			try {
				ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo ni = cm.getActiveNetworkInfo();
				if (ni != null) {
					return ni.isAvailable();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Only RC_SIGN_IN is acted on. Result codes other than OK and CANCELED change nothing. Any
	 * exception, including one from a null mActivity, is only printed.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == RC_SIGN_IN) {
				if (resultCode == mActivity.RESULT_OK) {
					if (!mGoogleApiClient.o()) {
						mGoogleApiClient.d();
					}
				} else if (resultCode == mActivity.RESULT_CANCELED) {
					mIsGameResolutionApplyed = false;
					if (mGameAPIConnectListener != null) {
						mGameAPIConnectListener.onConnected(false);
					}
				}
			} else {
				mIsGameResolutionApplyed = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onStart() {
		if (mGoogleApiClient != null) {
			mGoogleApiClient.d();
		}
	}

	public void onStop() {
		if (mGoogleApiClient != null) {
			if (mGoogleApiClient.n()) {
				mGoogleApiClient.e();
			}
		}
	}

	public void setOnGameServiceConnectedListener(OnGameAPIConnectedListener listener) {
		mGameAPIConnectListener = listener;
	}

	/**
	 * The listener is read when each callback runs, so replacing it mid-connect changes who is
	 * told.
	 */
	private f_2.b_2 mCallbacks = new f_2.b_2() {
		@Override
		public void E0(int i) {
			mGoogleApiClient.d();
		}

		@Override
		public void G0(Bundle bundle) {
			if (mGameAPIConnectListener != null) {
				mGameAPIConnectListener.onConnected(true);
			}
		}
	};

	/**
	 * The listener gets false when the flag is clear, when Z1() is false, or when b2 throws. The
	 * result of b2 comes back through onActivityResult with RC_SIGN_IN.
	 */
	private f_2.c_2 mFailListener = new f_2.c_2() {
		@Override
		public void N0(b_2 connectionResult) {
			if (mIsGameResolutionApplyed && connectionResult.Z1()) {
				try {
					connectionResult.b2(mActivity, RC_SIGN_IN);
				} catch (IntentSender.SendIntentException e) {
					if (mGameAPIConnectListener != null) {
						mGameAPIConnectListener.onConnected(false);
					}
				}
			} else {
				if (mGameAPIConnectListener != null) {
					mGameAPIConnectListener.onConnected(false);
				}
			}
		}
	};
}
