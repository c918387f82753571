/*
 * Wraps Firebase Remote Config for one activity. initWithActivity posts the creation of the
 * Firebase instance, its default settings and the XML defaults to the UI thread.
 * updateRemoteConfig schedules a fetch-and-activate on that thread 1200 ms later, and the typed
 * getters read the current values. Until the posted setup has run, the Firebase field is null, so
 * fetches do nothing and the getters return false, 0 or "".
 */
package org.cocos2dx.cpp.remote;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.cpp.R;

public class RemoteConfig {
	private final String TAG = "RemoteConfig";

	private Activity mActivity;
	/**
	 * Assigned only inside the UI-thread runnable, so it can still be null right after
	 * initWithActivity returns.
	 */
	private FirebaseRemoteConfig mFirebaseRemoteConfig;

	public RemoteConfig() {
	}

	public void fetchRemoteConfig() {
		if (mFirebaseRemoteConfig == null) return;

		Log.d(TAG, "Config params fetch start");

		// Passing the activity scopes the listener to the activity's lifecycle, so the result is
		// only logged while it is alive.
		mFirebaseRemoteConfig.fetchAndActivate()
			.addOnCompleteListener(mActivity, new OnCompleteListener<Boolean>() {
				@Override
				public void onComplete(Task<Boolean> task) {
					if (task.isSuccessful()) {
						Log.d(TAG, "Config params fetch success:" + task.getResult());
					} else {
						Log.d(TAG, "Config params fetch fail");
					}
				}
			});
	}

	public boolean getBoolean(String key) {
		if (mFirebaseRemoteConfig != null) {
			return mFirebaseRemoteConfig.getBoolean(key);
		}
		return false;
	}

	public Double getDouble(String key) {
		if (mFirebaseRemoteConfig != null) {
			return mFirebaseRemoteConfig.getDouble(key);
		}
		return 0d;
	}

	public float getFloat(String key) {
		if (mFirebaseRemoteConfig != null) {
			// Remote values are read as double and narrowed, so precision beyond float range is
			// lost.
			return (float)mFirebaseRemoteConfig.getDouble(key);
		}
		return 0f;
	}

	public int getInt(String key) {
		if (mFirebaseRemoteConfig != null) {
			// The long is narrowed by keeping its low 32 bits, e.g. 4294967297 becomes 1.
			return (int)mFirebaseRemoteConfig.getLong(key);
		}
		return 0;
	}

	public String getString(String key) {
		if (mFirebaseRemoteConfig != null) {
			return mFirebaseRemoteConfig.getString(key);
		}
		return "";
	}

	public void initWithActivity(Activity activityIn) {

		mActivity = activityIn;
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

				FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings
					.Builder()
					.build();

				mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
				// default values from the app's XML resource
				mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
			}
		});
	}

	/**
	 * mActivity must already be set by initWithActivity, since both the fetch and the UI-thread
	 * post use it.
	 */
	public void updateRemoteConfig() {
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// One-shot: the Timer's thread ends after this task.
				timer.cancel();
				// fetch on the UI thread after a short delay
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						fetchRemoteConfig();
					}
				});
			}
		};
		timer.schedule(task, 1200);
	}
}
