/*
 * Wraps a Google Play Games API client for one activity: onStart and connectForcely connect it,
 * and onStop disconnects it. Connection outcomes go to a single replaceable listener. The
 * connected callback reports true. The failure listener either reports false or, when the forced
 * flag is set and the failure is resolvable, launches a sign-in flow. The host activity must pass
 * its results into onActivityResult so that a finished sign-in reconnects and a cancelled one
 * reports false.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.android.gms.games.Games;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.GoogleApiAvailability;

public class GameAPIConnect {
	/**
	 * Request code for the sign-in resolution. The leaderboard code in GameServiceLibrary is a
	 * different value, so if that result is forwarded to onActivityResult it takes the other
	 * branch and clears the forced flag.
	 */
	private static final int RC_SIGN_IN = 1000;

	private GoogleApiClient mGoogleApiClient = null;
	private Activity mActivity = null;
	/**
	 * When true, a failure that hasResolution() accepts starts startResolutionForResult with
	 * RC_SIGN_IN instead of reporting false.
	 * It is cleared on a cancelled sign-in or on any result with another request code.
	 */
	private boolean mIsGameResolutionApplyed = false;
	private OnGameAPIConnectedListener mGameAPIConnectListener = null;

	public interface OnGameAPIConnectedListener {
		public void onConnected(boolean isConnected);
	}

	public GameAPIConnect(Activity activity) {
		// Instance field initializers run before this body, so mCallbacks and mFailListener are
		// already set when they are handed to the builder.
		mActivity = activity;
		mGoogleApiClient = new GoogleApiClient.Builder(activity)
				.addConnectionCallbacks(mCallbacks)
				.addOnConnectionFailedListener(mFailListener)
				.addApi(Games.API)
				.addScope(Games.SCOPE_GAMES).build();
	}

	public void connectForcely() {
		// Set before connecting so that a resolvable failure from this attempt opens the sign-in
		// flow instead of only reporting false.
		mIsGameResolutionApplyed = true;
		onStart();
	}

	public GoogleApiClient getGoogleApiClient() {
		return mGoogleApiClient;
	}

	public boolean getIsConnectForcely() {
		return mIsGameResolutionApplyed;
	}

	public boolean isConnected() {
		if (mGoogleApiClient != null) {
			return mGoogleApiClient.isConnected();
		}
		return false;
	}

	public boolean isGooglePlayServicesAvailable() {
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

	public boolean isNetworkConnected() {
		if (mActivity != null) {
			try {
				ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
				// No active network, or any exception thrown during the lookup, yields false.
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

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == RC_SIGN_IN) {
				// RESULT_OK and RESULT_CANCELED are static Activity constants read through the
				// instance; any other result code under RC_SIGN_IN changes nothing and calls no
				// listener.
				if (resultCode == mActivity.RESULT_OK) {
					// After a successful sign-in the client connects again, which ends in
					// mCallbacks.onConnected reporting true to the listener.
					if (!mGoogleApiClient.isConnecting()) {
						mGoogleApiClient.connect();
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
			mGoogleApiClient.connect();
		}
	}

	public void onStop() {
		if (mGoogleApiClient != null) {
			if (mGoogleApiClient.isConnected()) {
				mGoogleApiClient.disconnect();
			}
		}
	}

	public void setOnGameServiceConnectedListener(OnGameAPIConnectedListener listener) {
		// Holds one listener; setting another, or null, replaces the previous one.
		mGameAPIConnectListener = listener;
	}

	private GoogleApiClient.ConnectionCallbacks mCallbacks = new GoogleApiClient.ConnectionCallbacks() {
		@Override
		public void onConnectionSuspended(int i) {
			// Reconnects straight away after a suspension; the listener is not told about the
			// suspension.
			mGoogleApiClient.connect();
		}

		@Override
		public void onConnected(Bundle bundle) {
			if (mGameAPIConnectListener != null) {
				mGameAPIConnectListener.onConnected(true);
			}
		}
	};

	/**
	 * The listener gets false when the flag is clear, when hasResolution() is false, or when
	 * startResolutionForResult throws. The result of startResolutionForResult comes back through
	 * onActivityResult with RC_SIGN_IN.
	 */
	private GoogleApiClient.OnConnectionFailedListener mFailListener = new GoogleApiClient.OnConnectionFailedListener() {
		@Override
		public void onConnectionFailed(ConnectionResult connectionResult) {
			if (mIsGameResolutionApplyed && connectionResult.hasResolution()) {
				try {
					connectionResult.startResolutionForResult(mActivity, RC_SIGN_IN);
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
