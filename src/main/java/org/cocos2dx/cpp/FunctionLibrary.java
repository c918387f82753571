/*
 * Serves as the static bridge between the Cocos2d-x native game and Android: the native side calls
 * these methods to open store pages and URLs, share text and images, log Firebase Analytics
 * events, read remote-config values and drive an ad delegate. initData must run first, because it
 * stores the activity and frame layout in static fields that nearly every other method
 * dereferences, and it creates the analytics and remote-config objects. initAdsDelegate then
 * builds the ad delegate from those same fields and routes its callbacks back into native code.
 * The ad and remote-config wrappers fall back to fixed defaults while their objects are still
 * null, but many activity and analytics calls do not check. The current game mode, scene and item
 * name are kept as shared static state, set by setGameInfo and read through getters.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Vector;

import com.google.android.play.core.review.ReviewManager;

import org.cocos2dx.cpp.ads.AdmobAdsDelegate;
import org.cocos2dx.cpp.ads.AdsJniHelper;
import org.cocos2dx.cpp.ads.AdsListner;
import org.cocos2dx.cpp.ads.BaseAdsDelegate;
import org.cocos2dx.cpp.remote.RemoteConfig;
import org.cocos2dx.cpp.umeng.UMengAgent;
import org.cocos2dx.cpp.utils.Tools;
import org.cocos2dx.lib.Cocos2dxActivity;

import com.google.android.play.core.tasks.Task;

public class FunctionLibrary {
	/**
	 * Activity used as the context for every intent, system service and package query; it stays
	 * null until initData runs.
	 */
	private static Activity m_targetView;
	/**
	 * Holds the same activity as m_targetView, typed as Cocos2dxActivity so that it can be passed
	 * to the ad delegate in initAdsDelegate.
	 */
	private static Cocos2dxActivity m_AdsDelegateView;
	/**
	 * Frame layout handed to the ad delegate; doShareImage also takes its context to find the
	 * external cache directory.
	 */
	private static FrameLayout 			m_frameTarget;

    /**
     * Stays null until initAdsDelegate runs, and every ad wrapper below turns into a no-op or
     * returns false while it is null.
     */
    private static BaseAdsDelegate mAdsDelegate;
    private static String appPackageName;
    /**
     * setAdmobNativeAds can only set these two flags to true; nothing here clears them again.
     */
    private static boolean mIsBannerNativeAds;
	private static boolean mIsFullNativeAds;
	private static String m_umengId;

	/**
	 * initData resets these three to empty strings, setGameInfo replaces them, and the getters
	 * below return them unchanged.
	 */
	private static String curGameMode;
	private static String curGameScene;
	private static String curItemName;

    private static RemoteConfig mRemoteConfig;
	private static ReviewManager mReviewManager;
	private static FirebaseAnalytics mFirebaseAnalytics;

    private static String TAG = "FunctionLibrary";
	/**
	 * Ignores its argument and always returns "0".
	 */
	public static String GetOnlineParam(String s)
	{
	    return "0";
	}
	/**
	 * Builds a comma-separated list of "package;label" pairs for the installed non-system
	 * packages. For example, com.a labelled "My Game" and com.b labelled "Tool" give
	 * "com.a;MyGame,com.b;Tool". It returns an empty string when nothing qualifies, and it needs
	 * initData to have run first.
	 */
	public static String GetInstallApps()
	{
		List<PackageInfo> packageInfos = m_targetView.getPackageManager().getInstalledPackages(0);
		String AppsInfo = "";
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo packageInfo = packageInfos.get(i);
			// Packages without a version name, and those that filterApp rejects, are skipped.
			if ((packageInfo.versionName != null) &&
				FunctionLibrary.filterApp(packageInfo.applicationInfo))
			{
				// Spaces are stripped from the label, so a label can never add a space to the
				// result.
				String appName = packageInfo.applicationInfo
						.loadLabel(m_targetView.getPackageManager())
						.toString()
						.replaceAll(" ", "");
				String appINfo = packageInfo.packageName + ";" + appName;
				// The first entry is stored without a leading comma, and each later entry is
				// appended after one.
				if (AppsInfo.length() == 0)
				{
					AppsInfo = appINfo;
				}
				else
				{
					AppsInfo = AppsInfo + "," + appINfo;
				}
			}
		}

		return AppsInfo;
	}

	/**
	 * Tries three identifiers in turn: the Wi-Fi MAC, then the telephony device id, then the SIM
	 * serial. It returns the first non-empty one, tagged with a prefix that names its source. Any
	 * exception from these lookups is swallowed, and the method then falls through to an empty
	 * string.
	 */
	public static String GetDeviceIdentify()
	{
		try {
            WifiManager manager = (WifiManager) m_targetView.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();

			if (info != null)
			{
				String adress = info.getMacAddress();
				// Android 6 and later answer this same placeholder on every device.
				if (adress != null && adress.length() > 0 && !adress.equals("02:00:00:00:00:00"))
				{
					// For example, a MAC of aa:bb:cc:dd:ee:ff becomes "wifiaabbccddeeff": the
					// prefix is added and then every colon is removed.
					adress = "wifi" + adress;
					adress = adress.replaceAll(":", "");

					return adress;
				}
			}

			//Get Phone Device ID
			TelephonyManager tm = (TelephonyManager) m_targetView.getSystemService(Context.TELEPHONY_SERVICE);

			// Reached only when the MAC is missing, empty or the placeholder; a non-empty id is
			// returned with the "imei" prefix.
			String deviceId = tm.getDeviceId();
			if (deviceId != null && deviceId.length() > 0)
			{
				deviceId = "imei" + deviceId;

				return deviceId;
			}

			// This is the last source tried, and its value carries the "sn" prefix; if it is also
			// null or empty, the method returns an empty string.
			String strSerialNumber = tm.getSimSerialNumber();
			if (strSerialNumber != null && strSerialNumber.length() > 0)
			{
				strSerialNumber = "sn" + strSerialNumber;

				return strSerialNumber;
			}
		} catch (Exception ex)
		{
		}

		return "";
	}
	
	/**
	 * Posts the toast through runOnUiThread, so it is built on the UI thread whatever thread calls
	 * this; before initData it does nothing.
	 */
	public static void alert(final String str) {  
        if (m_targetView != null) {  
            m_targetView.runOnUiThread(new Runnable() {  
                public void run() {  
                    Toast.makeText(m_targetView, str, Toast.LENGTH_SHORT).show();  
                }  
            });  
        }  
    } 
	
	
	// Only checks that a target activity has been set
	private static boolean isGooglePlayServicesAvailable() {  
		if(m_targetView != null)
			return true;
    	return false;
    }
	
	/**
	 * Takes a package name. If that package is installed, its launch intent is started. Otherwise
	 * its Play Store https details page is opened, and if no activity handles that intent,
	 * ActivityNotFoundException retries the same https URL. Other failures are swallowed.
	 */
	public static void doOpenStoreUrl(String packageURL)
	{
		boolean isInstallBefore = false;
		PackageManager pm = m_targetView.getPackageManager();
		List<PackageInfo> packInfostest = pm.getInstalledPackages(0);
		// A linear scan over every installed package that stops at the first exact name match.
		for (int i = 0; i < packInfostest.size(); i++) {  
			PackageInfo packInfo = packInfostest.get(i);  
			if(packInfo != null)
        	{
        		if(packInfo.packageName.equals(packageURL))
        		{
        			isInstallBefore = true;
        			break;
        		}
        	}
        }
		if(!isInstallBefore)
		{
			try{
	            
			  try{  
				  if(isGooglePlayServicesAvailable())
				  {
					  m_targetView.startActivity(new Intent(Intent.ACTION_VIEW, Uri  
					                  .parse("https://play.google.com/store/apps/details?id=" + packageURL)));  
				  }else
				  {
					  m_targetView.startActivity(new Intent(Intent.ACTION_VIEW, Uri  
		                    .parse("market://details?id=" + packageURL)));  
				  }
	  
	            
			  } catch (ActivityNotFoundException anfe) {  
				  m_targetView.startActivity(new Intent(Intent.ACTION_VIEW, Uri  
		                    .parse("https://play.google.com/store/apps/details?id=" + packageURL)));
	        }
			}catch (Exception e)
			{}
		}else
		{
			try
			{
			    // getLaunchIntentForPackage can return null for a package that has no launcher
			    // activity; startActivity then throws, and the catch below prints the stack trace.
			    Intent intent = m_targetView.getPackageManager().getLaunchIntentForPackage(packageURL);
			    m_targetView.startActivity(intent);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * With inAppRate set on API 21 or later, this requests the Play in-app review flow
	 * asynchronously and returns before it finishes. Success launches the review flow, and failure
	 * opens this app's store page. Without inAppRate, or on older APIs, the store page is opened
	 * directly.
	 */
	public static void doRate(boolean inAppRate)
	{
		// Kept in a static field so that the completion listener, which runs later, can build the
		// store URL from it.
		appPackageName = m_targetView.getPackageName();
		try
		{
			try
			{
				if(inAppRate && Build.VERSION.SDK_INT >= 21) {
					mReviewManager = ReviewManagerFactory.create(m_targetView);
					Task<ReviewInfo> request = mReviewManager.requestReviewFlow();
					request.addOnCompleteListener(task -> {
						Log.d("ReviewManager","requestReviewFlow addOnCompleteListener");
						if (task.isSuccessful()) {
							Log.d("ReviewManager","task.isSuccessful");
							// We got the ReviewInfo object
							mReviewManager = ReviewManagerFactory.create(m_targetView);
							ReviewInfo reviewInfo = task.getResult();

							Task<Void> flow = mReviewManager.launchReviewFlow(m_targetView, reviewInfo);
							flow.addOnCompleteListener(task2 -> {
								// The review flow has finished.
								Log.d("ReviewManager","launchReviewFlow addOnCompleteListener");
							});
						} else {
							// There was some problem, continue regardless of the result.
							Log.d("ReviewManager","There was some problem, continue regardless of the result");
							// This listener runs after doRate has returned, so the surrounding try
							// blocks do not cover these startActivity calls.
							if(isGooglePlayServicesAvailable())
							{
								m_targetView.startActivity(new Intent(Intent.ACTION_VIEW, Uri
										.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
							}else
							{
								m_targetView.startActivity(new Intent(Intent.ACTION_VIEW, Uri
										.parse("market://details?id=" + appPackageName)));
							}
						}
					});
				}else
				{
					if(isGooglePlayServicesAvailable())
					{
						m_targetView.startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
					}else
					{
						m_targetView.startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=" + appPackageName)));
					}
				}
			} catch (ActivityNotFoundException anfe) {
				m_targetView.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
			}
		}catch (Exception e)
		{

		}
	}

	/**
	 * Opens a market: search for the given publisher key. There is no https fallback here; a
	 * failure is only printed.
	 */
	public static void doListDeveloperApps(String _developerKey)
	{
		try
	    {
	        String devKey = "market://search?q=pub:" + _developerKey; 
	        Intent i = new Intent(Intent.ACTION_VIEW);
	        i.setData(Uri.parse(devKey));
	        m_targetView.startActivity(i);
	    }
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
	}

	/**
	 * Sends the same text as both body and subject, through a chooser titled "Share"; any failure
	 * is silent.
	 */
	public static void doShareText(String content)
	{
		try
		{
		    Intent intent = new Intent(Intent.ACTION_SEND);
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    intent.putExtra(Intent.EXTRA_TEXT, content);
		    intent.putExtra(Intent.EXTRA_SUBJECT, content);
		    intent.setType("text/plain");
		    m_targetView.startActivity(Intent.createChooser(intent, "Share"));
		}
		catch (Exception ex)
		{
		}
	}
	/**
	 * Moves inPath into DCIM/Screenshots/ on external storage under the name outPath, then asks
	 * the media scanner to index it. It returns false when storage is not mounted, when the source
	 * file is missing, or when the copy throws.
	 */
	public static boolean copyToPhoto(String inPath, String outPath)
	{
		String destDir = null;
		if (Environment.getExternalStorageState().equals(
		Environment.MEDIA_MOUNTED)) {
		String externalStoragePath = Environment.getExternalStorageDirectory()
		.getAbsolutePath();
		if (externalStoragePath == null)
		{
			return false;
		}
		// The trailing slash lets outPath be appended as a bare file name.
		destDir = externalStoragePath + "/DCIM/Screenshots/";
		}
		if (destDir == null) {
		return false;
		}
		File fileFolder = new File(destDir);
		if (!fileFolder.exists()) {
		// The result of mkdirs is not checked; if the folder is still missing, FileOutputStream
		// throws and the method returns false.
		fileFolder.mkdirs();
		}

		try {
			File sour = new File(inPath);
			
			if(sour.exists())
			{
				try (FileInputStream fis = new FileInputStream(inPath);
					FileOutputStream fos = new FileOutputStream(destDir+outPath)) {
					// The buffer is sized from available(), and a single read fills it; write then
					// writes exactly the count that this read returned.
					byte[] buffer = new byte[fis.available()];
					fos.write(buffer, 0, fis.read(buffer));
				}
				
				// The scan request is asynchronous and has no callback, so true is returned
				// without waiting for indexing to finish.
				MediaScannerConnection.scanFile(m_targetView, new String[] {destDir+outPath},  
						null,  
				        null);
				
				// The source is deleted only after the copy and the scan request have been made,
				// which turns the copy into a move.
				sour.delete();
				return true;
			}
			
		} catch (Exception e) {
		}
		
		// A missing source or a copy that throws gives false.
		return false;
	}

	public static void doShareImage(String fileName, String content, String title)
	{
		String local_png_path = null;
		if(fileName != null && fileName.contains("/"))
		{
			// Uses m_frameTarget's context, so initData must have supplied the frame.
			File externalCacheDir = m_frameTarget.getContext().getExternalCacheDir();
			File bmpFile = new File(externalCacheDir, "share.png");
			try (FileInputStream fis = new FileInputStream(fileName);
				FileOutputStream fos = new FileOutputStream(bmpFile)) {
				byte[] buffer = new byte[1024];
				int len;
				// Copies the file in chunks of up to 1024 bytes until read returns -1.
				while( (len = fis.read(buffer, 0, 1024)) != -1){
					fos.write(buffer, 0,len);
				}
				fos.flush();
				// Set only after a full copy, so a failed copy shares nothing rather than an old
				// share.png.
				local_png_path = bmpFile.getPath();
			} catch (Exception e) {
			}
			
		}else
		{
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
			{
				String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		        // An empty storage path returns at once and shares nothing.
		        if(sdcardPath.isEmpty()) return ;
		        
		        String dir = sdcardPath+"/DCIM/Screenshots/";
		        local_png_path = dir+fileName;
			}else
			{
				// has not sdcard 
			}
		}
		// The path stays null when storage is not mounted or when the cache copy failed, and
		// nothing is shared in either case.
		if(local_png_path == null || local_png_path.isEmpty())
		{
			return;
		}
		try{
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(local_png_path));
		shareIntent.putExtra(Intent.EXTRA_STREAM,uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		shareIntent.putExtra(Intent.EXTRA_TEXT,    content);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		shareIntent.setType("image/*");
		m_targetView.startActivity(Intent.createChooser(shareIntent,"Share"));
		}
		catch (Exception ex)
		{
		}
	}
	
	////////////////////////////////////////////////////////
	// Ads part

	public static void initData(Cocos2dxActivity target, FrameLayout targetFrame){
		// Stores the activity in both activity fields and resets the game info, then creates the
		// analytics instance and the remote config. Every other method that uses these fields
		// depends on this running first.
		m_targetView = target;
		m_frameTarget = targetFrame;
		m_AdsDelegateView = target;

		curGameMode = "";
		curGameScene = "";
		curItemName = "";

		// Obtain the FirebaseAnalytics instance
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(target);
		mFirebaseAnalytics.setUserProperty("is_firstopen", Tools.getUserTypeString());

		// Until this object exists, the remote getters return their defaults: 0, false, 0.0 or an
		// empty string.
		mRemoteConfig = new RemoteConfig();
		mRemoteConfig.initWithActivity(target);
	}

	/**
	 * Returns true only when the FLAG_SYSTEM bit is clear. Updated system apps keep that bit, so
	 * they are excluded too.
	 */
	public static boolean filterApp(ApplicationInfo info) {
		return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
	}

	public static final String getCurGameMode() {
		return curGameMode;
	}

	public static final String getCurGameScene() {
		return curGameScene;
	}

	public static final String getCurItemName() {
		return curItemName;
	}

	/**
	 * Returns "1.0" whenever the lookup throws, including the NullPointerException raised when
	 * m_targetView is still null.
	 */
	public static String getCurVersionName() {
		try {
			String packageName = m_targetView.getPackageName();
			return m_targetView.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (Exception e) {
			return "1.0";
		}
	}

	/**
	 * Only ORIENTATION_PORTRAIT gives true; landscape and undefined orientations both give false.
	 */
	public static boolean isScreenOriatationPortrait(){
		int screenOrientation = m_targetView.getResources().getConfiguration().orientation;
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			return true;
		}
		return false;
	}

	/**
	 * Has no effect before initAdsDelegate, which itself sets requests to true, so a false passed
	 * earlier is lost.
	 */
	public static void setSupportAdmob( boolean isSupport )
	{
        Log.d("FunctionLibrary", "setSupportAdmob：：：：" + isSupport);

		if (mAdsDelegate != null)
		{
			mAdsDelegate.setCanRequest(isSupport);
		}
	}

	/**
	 * A null or empty id leaves its flag as it was.
	 */
	public static void setAdmobNativeAds(String bannerAdmobId, String fullAdmobId)
	{
		if (bannerAdmobId != null && bannerAdmobId.isEmpty() == false)
		{
			mIsBannerNativeAds = true;
		}

		if (fullAdmobId != null && fullAdmobId.isEmpty() == false)
		{
			mIsFullNativeAds = true;
		}
	}

	public static void setAdmobSecondaryIds(String bannerAdmobId, String fullAdmobId)
	{
	}

	public static void setHorizontalAlignment(int alignment)
	{
	}

	public static void setBannerIsTop(boolean isTop){
	}

	/**
	 * Loads a banner only when the device passes isCanShowBannerAdDevice and the delegate already
	 * exists.
	 */
	public static void startLoadAds() {
		if (isCanShowBannerAdDevice()) {
			if (FunctionLibrary.mAdsDelegate != null) {
				FunctionLibrary.mAdsDelegate.loadBannerAds();
			}
		}

    }

	/**
	 * Compares Build.DEVICE, exactly and with case, against two fixed lists. Any match gives
	 * false; no match, a null device name or an exception all give true.
	 */
	public static boolean isCanShowBannerAdDevice(){

		try {
			String devideInfo = Build.DEVICE;
			if( devideInfo != null)
			{
				String [] blocks = new String[9];
				blocks[0] = "bali";
				blocks[1] = "HWJAT-M";
				blocks[2] = "HWMRD-M1";
				blocks[3] = "clover";
				blocks[4] = "HWAMN-M";
				blocks[5] = "HWKSA-M";
				blocks[6] = "Pearl_K2";
				blocks[7] = "EasyTAB8MPCS";
				blocks[8] = "EasyTAB8MPCS";
				Log.d("___:Jewel", "device_info: device:" + devideInfo);
				// The loop bound is hard-coded and must match the array size, 9 here and 10 for
				// blocks2.
				for(int i = 0;i < 9;i++)
				{
					if(devideInfo.equals(blocks[i]))
					{
						return false;
					}
				}
				String [] blocks2 = new String[10];
				blocks2[0] = "EasyTAB8MPCS";
				blocks2[1] = "P963F01D";
				blocks2[2] = "Faraday";
				blocks2[3] = "P963F50";
				blocks2[4] = "P963F02";
				blocks2[5] = "P963F01";
				blocks2[6] = "W-V800";
				blocks2[7] = "ADVAN_G5";
				blocks2[8] = "W-V720";
				blocks2[9] = "AK47";
				for(int i = 0;i < 10;i++)
				{
					if(devideInfo.equals(blocks2[i]))
					{
						return false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

    /**
     * Asks the delegate to load a full-screen ad; before initAdsDelegate this is a no-op.
     */
    public static void doRequestFullAd(){
    	if (mAdsDelegate != null)
		{
			mAdsDelegate.loadFullAds();
		}
    }

	public static void doShowFullAd(){
		if (mAdsDelegate != null)
		{
			mAdsDelegate.showFullAds();
		}
	}

	/**
	 * Passes the activity in, so it must be called after initData.
	 */
	public static void initUmeng() {
		UMengAgent.init(m_targetView);
	}

	/**
	 * Logs the event only when Tools.contain7Days returns true for the activity; this does not
	 * depend on the no-argument contain7Days below.
	 */
	public static void doEventByNameIn7Days(String name) {
		if(Tools.contain7Days(m_targetView)) {
			mFirebaseAnalytics.logEvent(name, null);
		}
	}

	/**
	 * When initData has not created the analytics field, this fetches an instance from the
	 * activity instead of skipping the event.
	 */
	public static void doEventByName(String evenName){
		if (mFirebaseAnalytics != null)
		{
			mFirebaseAnalytics.logEvent(evenName, null);
		}
		else
		{
			FirebaseAnalytics.getInstance(m_targetView).logEvent(evenName, null);
		}

	}

	/**
	 * Unlike doEventByName, this method and the other doEventVaule methods do not null-check
	 * mFirebaseAnalytics, so initData must have run.
	 */
	public static void doEventVauleInt(String eventName,String key,int value)
	{
		Log.d("doEventVaule", "doEventVauleInt"+eventName+"::"+key+":"+value);
		Bundle param = new Bundle();
		param.putInt(key,value);
		mFirebaseAnalytics.logEvent(eventName,param);
	}

	public static void doEventVauleString(String eventName,String key,String value)
	{
		Log.d("doEventVaule", "doEventVauleString"+eventName+"::"+key+":"+value);
		Bundle param = new Bundle();
		param.putString(key,value);
		mFirebaseAnalytics.logEvent(eventName,param);
	}

	/**
	 * If key1 equals key2, the second put overwrites the first, and the event carries only value2.
	 */
	public static void doEventVaule2String(String eventName,String key1,String key2,String value1,String value2)
	{
		Log.d("doEventVaule", "doEventVaule2String"+eventName+"::"+key1+":"+value1+"  "+key2+":"+value2);
		Bundle param = new Bundle();
		param.putString(key1,value1);
		param.putString(key2,value2);
		mFirebaseAnalytics.logEvent(eventName,param);
	}

	public static void doEventVaule2Int(String eventName,String key1,String key2,int value1,int value2)
	{
		Log.d("doEventVaule", "doEventVaule2Int"+eventName+"::"+key1+":"+value1+"  "+key2+":"+value2);
		Bundle param = new Bundle();
		param.putInt(key1,value1);
		param.putInt(key2,value2);
		mFirebaseAnalytics.logEvent(eventName,param);
	}

	public static void doEventVaule2Bool(String eventName,String key1,String key2,boolean value1,boolean value2)
	{
		Log.d("doEventVaule", "doEventVaule2Bool"+eventName+"::"+key1+":"+value1+"  "+key2+":"+value2);
		Bundle param = new Bundle();
		param.putBoolean(key1,value1);
		param.putBoolean(key2,value2);
		mFirebaseAnalytics.logEvent(eventName,param);
	}

	public static void onPageStart(String PageName) {
	}

	public static void onPageEnd(String PageName) {
	}

	/**
	 * The values are stored as given, with no null checks, and the three getters return them
	 * exactly as stored.
	 */
	public static void setGameInfo(String gameMode,String gameScene,String gameItemName) {
		Log.d("doEventVaule", "setGameInfo"+gameMode+"::"+gameScene+":"+gameItemName);
		curGameMode = gameMode;
		curGameScene = gameScene;
		curItemName = gameItemName;
	}

	public static void doEventPageStart(String PageName) {
	}

	public static void doEventPageEnd(String PageName) {
	}

	public static void doUmengEventByStrings(String name,String key,String intkey,String stringvaule,String intvalue) {
	}

	/**
	 * Pairs comma-separated keys with values by position: string keys with string values, and int
	 * keys with values parsed by Integer.parseInt. For example, key "mode,scene", stringvaule
	 * "easy,forest", intkey "level" and intvalue "3" give the bundle {mode=easy, scene=forest,
	 * level=3}. Extra values are ignored. Fewer values than keys, a non-numeric int value or a
	 * null argument throws before logEvent, so no event is sent.
	 */
	public static void doFireBaseEventByStrings(String name,String key,String intkey,String stringvaule,String intvalue) {
		Log.d("doEventVaule", "doEventVaule2String:::::key"+key);
		Log.d("doEventVaule", "doEventVaule2String:::::key"+intkey);
		Log.d("doEventVaule", "doEventVaule2String:::::stringValue"+stringvaule);
		Log.d("doEventVaule", "doEventVaule2String:::::intValue"+intvalue);
		Vector<String> stringkeys = new Vector<String>();
		stringkeys.clear();
		int stringkeycount = 0;
		if(key.length() != 0) {
			// split(",") drops trailing empty strings, so "a,b," gives two keys, and a value list
			// "x," shrinks to one entry and throws if two keys expect it.
			String []  keys = key.split(",");
			stringkeycount = keys.length;
			for(int index = 0;index < stringkeycount;index++){
				Log.d("doEventVaule", "doEventVaule2Stringstringkey::::::::"+keys[index]);
				String s = keys[index];
				stringkeys.add(s);
			}
		}

		Vector<String> intkeys = new Vector<String>();
		intkeys.clear();
		int intkeycount = 0;
		if(intkey.length() != 0) {
			String []  keys = intkey.split(",");
			intkeycount = keys.length;
			for(int index = 0;index < intkeycount;index++){
				Log.d("doEventVaule", "doEventVaule2Stringintkey::::::::"+keys[index]);
				String s = keys[index];
				intkeys.add(s);
			}
		}

		Vector<String> stringobjects = new Vector<String>();
		stringobjects.clear();
		if(stringvaule.length() != 0) {
			String []  values = stringvaule.split(",");
			int stringvaluecount = values.length;
			for(int index = 0;index < stringvaluecount;index++){
				Log.d("doEventVaule", "doEventVaule2Stringstringvalue::::::::"+values[index]);
				String s = values[index];
				stringobjects.add(s);
			}
		}

		Vector<Integer> intobjects = new Vector<Integer>();
		intobjects.clear();
		if(intvalue.length() != 0) {
			String []  values = intvalue.split(",");
			int intvaluecount = values.length;
			for(int index = 0;index < intvaluecount;index++){
				Log.d("doEventVaule", "doEventVaule2Stringintvalue::::::::"+values[index]);
				String s = values[index];
				intobjects.add(Integer.parseInt(s));
				// elementAt(index) matches the value just parsed, because each iteration adds
				// exactly one element.
				Log.d("doEventVaule", "doEventVaule2Stringparam int value::::::::"+intobjects.elementAt(index));
			}
		}

		// String pairs go in first and int pairs second, so a key that appears in both lists ends
		// up holding the int.
		Bundle param = new Bundle();
		if(stringkeycount > 0) {
			for (int index = 0; index < stringkeycount; index++) {
				param.putString(stringkeys.elementAt(index), stringobjects.elementAt(index));
				Log.d("doEventVaule", "doEventVauleByStrings///firebase"+name+"::"+stringkeys.elementAt(index)+"  "+stringobjects.elementAt(index));
			}
		}

		if(intkeycount > 0) {
			for (int index = 0; index < intkeycount; index++) {
				param.putInt(intkeys.elementAt(index), intobjects.elementAt(index));
				Log.d("doEventVaule", "doEventVauleByStrings///firebase"+name+"::"+intkeys.elementAt(index)+"  "+intobjects.elementAt(index));
			}
		}

		mFirebaseAnalytics.logEvent(name,param);
	}

	/**
	 * Same parsing, pairing and failure cases as doFireBaseEventByStrings, except that empty string
	 * values keep their places; all four list arguments must be non-null.
	 */
	public static void doEventVauleByStrings(String name,String key,String intkey,String stringvaule,String intvalue) {
		Log.d("doEventVaule", "doEventVaule2String:::::key"+key);
		Log.d("doEventVaule", "doEventVaule2String:::::key"+intkey);
		Log.d("doEventVaule", "doEventVaule2String:::::stringValue"+stringvaule);
		Log.d("doEventVaule", "doEventVaule2String:::::intValue"+intvalue);
		Vector<String> stringkeys = new Vector<String>();
		stringkeys.clear();
		int stringkeycount = 0;
		if(key.length() != 0) {
			String []  keys = key.split(",");
			stringkeycount = keys.length;
			for(int index = 0;index < stringkeycount;index++){
				Log.d("doEventVaule", "doEventVaule2Stringstringkey::::::::"+keys[index]);
				String s = keys[index];
				stringkeys.add(s);
			}
		}

		Vector<String> intkeys = new Vector<String>();
		intkeys.clear();
		int intkeycount = 0;
		if(intkey.length() != 0) {
			String []  keys = intkey.split(",");
			intkeycount = keys.length;
			for(int index = 0;index < intkeycount;index++){
				Log.d("doEventVaule", "doEventVaule2Stringintkey::::::::"+keys[index]);
				String s = keys[index];
				intkeys.add(s);
			}
		}

		Vector<String> stringobjects = new Vector<String>();
		stringobjects.clear();
		if(stringvaule.length() != 0) {
			// A limit of -1 keeps trailing empty strings. With key "a,b" and values "x,", this
			// gives a=x and b="" instead of an out-of-range failure.
			String []  values = stringvaule.split(",", -1);
			int stringvaluecount = values.length;
			for(int index = 0;index < stringvaluecount;index++){
				Log.d("doEventVaule", "doEventVaule2Stringstringvalue::::::::"+values[index]);
				String s = values[index];
				stringobjects.add(s);
			}
		}

		Vector<Integer> intobjects = new Vector<Integer>();
		intobjects.clear();
		if(intvalue.length() != 0) {
			// Int values still use the plain split, so a trailing comma here drops an element.
			String []  values = intvalue.split(",");
			int intvaluecount = values.length;
			for(int index = 0;index < intvaluecount;index++){
				Log.d("doEventVaule", "doEventVaule2Stringintvalue::::::::"+values[index]);
				String s = values[index];
				intobjects.add(Integer.parseInt(s));
				Log.d("doEventVaule", "doEventVaule2Stringparam int value::::::::"+intobjects.elementAt(index));
			}
		}

		Bundle param = new Bundle();
		if(stringkeycount > 0) {
			for (int index = 0; index < stringkeycount; index++) {
				param.putString(stringkeys.elementAt(index), stringobjects.elementAt(index));
				Log.d("doEventVaule", "doEventVauleByStrings///firebase"+name+"::"+stringkeys.elementAt(index)+"  "+stringobjects.elementAt(index));
			}
		}

		if(intkeycount > 0) {
			for (int index = 0; index < intkeycount; index++) {
				param.putInt(intkeys.elementAt(index), intobjects.elementAt(index));
				Log.d("doEventVaule", "doEventVauleByStrings///firebase"+name+"::"+intkeys.elementAt(index)+"  "+intobjects.elementAt(index));
			}
		}

		mFirebaseAnalytics.logEvent(name,param);
	}

	/**
	 * Returns true at the first network that is CONNECTED and is either Wi-Fi or mobile. It
	 * returns false when the connectivity service or its network list is missing, or when no such
	 * network is found.
	 */
	public static boolean isNetworkConnected() {
		Context context = m_targetView;
		Log.d(TAG, "isNetworkConnected connectivity =======");

		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity == null) {
			Log.d(TAG, "isNetworkConnected connectivity == null");
			return false;
		} else {
			NetworkInfo[] netWorkInfo = connectivity.getAllNetworkInfo();
			if (netWorkInfo != null) {
				for (int i = 0; i < netWorkInfo.length; i++) {
					// A connected network of any other type is skipped, and the scan goes on.
					if (netWorkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						if (netWorkInfo[i].getType() == ConnectivityManager.TYPE_WIFI) {
							Log.d(TAG, "isNetworkConnected connectivity == TYPE_WIFI");
							return true;
						} else if (netWorkInfo[i].getType() == ConnectivityManager.TYPE_MOBILE) {
							Log.d(TAG, "isNetworkConnected connectivity == TYPE_MOBILE");
							return true;
						}
					}
				}
			}
		}
		Log.d(TAG, "isNetworkConnected connectivity == final");
		return false;
	}

	public static void xyLog(String key) {
        Log.d(TAG, "xyLog key = " + key);
    }

	/**
	 * Returns the root of external storage, without DCIM/Screenshots/ appended, or an empty string
	 * when storage is not mounted.
	 */
	public static String getScreenshotsPath(){
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			if(sdcardPath == null)
			{
				return "";
			}
			else
			{
				return sdcardPath ;
			}
		}else
		{
			// has not sdcard
		}
		return "";
	}

	/**
	 * Forwards to the remote config; before initData this is a no-op.
	 */
	public static void updateRemoteConfig()
	{
        Log.d(TAG, "updateRemoteConfig");

		if (mRemoteConfig != null)
		{
			mRemoteConfig.updateRemoteConfig();
		}
	}

	/**
	 * getFloat is called twice, once for the log line and once for the result; 0.0f is returned
	 * before initData.
	 */
	public static float getRemoteFloatValue(String key)
    {
        Log.d(TAG, "getRemoteFloatValue key = " + key);

		if (mRemoteConfig != null)
		{
            Log.d(TAG, "getRemoteFloatValue Value = " + String.valueOf(mRemoteConfig.getFloat(key)));
			return mRemoteConfig.getFloat(key);
		}

		return 0.0f;
    }

	public static boolean getRemoteBoolValue(String key)
	{
        Log.d(TAG, "getRemoteBoolValue key = " + key);

		if (mRemoteConfig != null)
		{
            Log.d(TAG, "getRemoteBoolValue Value = " + String.valueOf(mRemoteConfig.getBoolean(key)));
			return mRemoteConfig.getBoolean(key);
		}

		return false;
	}

	public static int getRemoteIntValue(String key)
    {
        Log.d(TAG, "getRemoteIntValue key = " + key);

		if (mRemoteConfig != null)
		{
            Log.d(TAG, "getRemoteIntValue Value = " + String.valueOf(mRemoteConfig.getInt(key)));
			return mRemoteConfig.getInt(key);
		}

		return 0;
    }
	/**
	 * Reads a comma-separated string of ints. When it holds at least two values, the one at
	 * vauleIndex is returned. In every other case, including zero or one value or no remote
	 * config, the result is 1000 for index 0 and 180 for any other index. For example, "30,60"
	 * with index 1 gives 60, while "30" with index 0 gives 1000. An index past the list, or a
	 * non-numeric part, throws.
	 */
	public static int getRemoteIntValueEX(String name,int vauleIndex)
	{
		Log.d("FunctionLibrary", "getRemoteIntValueEX key = " + name);
		if (mRemoteConfig != null)
		{
			String Value = mRemoteConfig.getString(name);
			Log.d("FunctionLibrary", "getRemoteIntValueEX Value = " + Value);
			Vector<Integer> intobjects = new Vector<Integer>();
			intobjects.clear();
			if(Value.length() != 0) {
				String []  values = Value.split(",");
				int intvaluecount = values.length;
				for(int index = 0;index < intvaluecount;index++){
					Log.d("FunctionLibrary", "intvalue::::::::"+values[index]);
					String s = values[index];
					intobjects.add(Integer.parseInt(s));
				}
			}
			if(intobjects.size() > 1)
			{
				return intobjects.elementAt(vauleIndex);
			}else
			{
				if(vauleIndex == 0)
				{
					return 1000;
				}
				return 180;
			}
		}
		if(vauleIndex == 0)
		{
			return 1000;
		}
		return 180;
	}
	public static String getRemoteStringValue(String key)
    {
        Log.d(TAG, "getRemoteStringValue key = " + key);

		if (mRemoteConfig != null)
		{
            Log.d(TAG, "getRemoteStringValue Value = " + mRemoteConfig.getString(key));
			return mRemoteConfig.getString(key);
		}

		return "";
    }

	/**
	 * Always returns true, whatever the result of Tools.contain7Days.
	 */
	public static boolean contain7Days() {
		return true;
	}

	public static void showAppWall()
	{
	}

	/**
	 * Starts an ACTION_VIEW intent for any URL string; a failure, such as no handling activity, is
	 * only printed.
	 */
	public static void openWebUrl(String url)
	{
		try {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			m_targetView.startActivity(it);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void doSendEmail(){
	}

	/**
	 * Always returns 0, whatever state the delegate is in; getBannerHeight behaves the same way.
	 */
	public static float getBannerWidth(){
		return 0;
	}

	public static float getBannerHeight(){
		return 0;
		
	}
	
	public static void setBannerVisible(boolean visible)
	{
		if (mAdsDelegate != null)
		{
			mAdsDelegate.setBannerVisible(visible);
		}

	}
	/**
	 * vibrate takes a duration in milliseconds, and the call dereferences the activity without a
	 * null check.
	 */
	public static void doShake(int time){
		Vibrator vib = (Vibrator) m_targetView.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(time);
	}

	////////////////////////////////////////////////////////////////
	// For Ads Delegate

	public static void initAdsDelegate(){
		// Reuses the AdmobAdsDelegate singleton and initialises it with the activity and frame
		// saved by initData, so initData must come first. It then enables requests, and it routes
		// each ad callback to native code through AdsJniHelper or onInterstitialClosed.
		mAdsDelegate = AdmobAdsDelegate.getInstance();
		mAdsDelegate.initWithActivity(m_AdsDelegateView, m_frameTarget);
		mAdsDelegate.setCanRequest(true);

		mAdsDelegate.setAdsListener(new AdsListner() {
			@Override
			public void onAdsClicked(String adsId) {
				AdsJniHelper.onAdsClicked(adsId);
			}

			@Override
			public void onFullAdsClose() {
				FunctionLibrary.onInterstitialClosed();
			}

			@Override
			public void onRewardAdsCancel() {
				AdsJniHelper.onRewardedAdCanceled();
			}

			// Changes in the loading state of reward ads are not passed on.
			@Override
			public void onUpdateRewardAdsState(boolean isLoading) {

			}

			@Override
			public void onRewardAdsFinish() {
				AdsJniHelper.onRewardedAdViewed();
			}

			@Override
			public void onRewardAdsLoaded() {
				AdsJniHelper.onNativeRewardedAdLoaded();
			}
		});
	}

	/**
	 * Implemented in the native library, which must be loaded before a full ad closes; otherwise
	 * the call throws UnsatisfiedLinkError.
	 */
	public static native void onInterstitialClosed();

	/**
	 * Forwards activity lifecycle events to the delegate; before initAdsDelegate, this and the two
	 * methods below do nothing.
	 */
	public static void onPause(){
		if (mAdsDelegate != null)
		{
			mAdsDelegate.onPause();
		}

	}

	public static void onResume(){
		if (mAdsDelegate != null)
		{
			mAdsDelegate.onResume();
		}

	}


	public static void onDestroy(){

		if (mAdsDelegate != null)
		{
			mAdsDelegate.onDestroy();
		}

	}

	public static boolean isBannerLoaded()
	{
		if (mAdsDelegate != null)
		{
			return mAdsDelegate.isBannerAdsLoaded();
		}

		return false;
	}


	/**
	 * Returns the delegate's show state for the full ad, or false when there is no delegate.
	 */
	public static boolean getFullAdsShowState(){
		boolean finished = false;

		if (mAdsDelegate != null)
		{
			finished = mAdsDelegate.getFullAdsShowState();
		}

		return finished;
	}

	public static boolean getVideoAdsShowState(){
		boolean finished = false;

		if (mAdsDelegate != null)
		{
			finished = mAdsDelegate.getVideoAdsShowState();
		}

		return finished;
	}


	/**
	 * Returns whether the delegate has a full ad loaded, or false when there is no delegate.
	 */
	public static boolean isFullAdFinished(){
		boolean finished = false;

		if (mAdsDelegate != null)
		{
			finished = mAdsDelegate.isFullLoaded();
		}

		return finished;
	}


	/**
	 * Asks the remote config to update, then reads the double for name straight away; without a
	 * remote config it returns 0.0.
	 */
	public static Double getDouble(String name){
		Double value = 0.0;
		Log.d("FunctionLibrary", "ytestgetdouble");
		// String.valueOf turns a null reference into "null", so this line runs before the null
		// check without throwing.
		String list = String.valueOf(mRemoteConfig);
		if (mRemoteConfig != null)
		{
			mRemoteConfig.updateRemoteConfig();//更新配置，获取云端的值
			Log.d("FunctionLibrary", "ytest" + list);
			value = mRemoteConfig.getDouble(name);
		}

		return value;
	}
}
