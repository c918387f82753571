/*
 * Starts the engine through Cocos2dxActivity, then sets up analytics, attribution, the helper
 * library, ads, game services and billing in that order, and finally starts the billing
 * connection. Later lifecycle callbacks forward to FunctionLibrary (resume, pause, destroy) and to
 * the GameAPIConnect made in onCreate (start, stop, activity results), so those hooks assume
 * onCreate has already run.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.adjust.AdjustDelegate;
import org.cocos2dx.cpp.umeng.UMengAgent;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: starts the engine, then connects the game's services.
 */
public class AppActivity extends Cocos2dxActivity {
    // the fourth product (remove ads) is never consumed
    static final List<String> SKUS = Arrays.asList("coins_small", "coins_medium", "coins_large", "remove_ads");
    /**
     * Prices pair with SKUS by index, so both lists must keep the same length and order; for
     * example coins_small goes with 0.99, the revenue the attribution event reports for it.
     */
    static final List<Double> PRICES = Arrays.asList(0.99, 2.99, 4.99, 1.99);

    private GameAPIConnect mGameAPIConnect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMengAgent.preInit(this);
        AdjustDelegate.getInstance().init(getApplication(), "YOUR_ADJUST_APP_TOKEN");
        // Receives the inherited mFrameLayout, so this comes after super.onCreate.
        FunctionLibrary.initData(this, mFrameLayout);
        FunctionLibrary.initAdsDelegate();
        // The instance is kept in mGameAPIConnect because onStart, onStop and onActivityResult
        // forward to this same object.
        GameServiceLibrary.init(this, mGameAPIConnect = new GameAPIConnect(this));
        IAPServiceLibrary.init(this, "YOUR_BILLING_BASE64_KEY", SKUS, PRICES);
        // start comes after init, which supplies the key and the product lists.
        IAPServiceLibrary.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGameAPIConnect.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGameAPIConnect.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FunctionLibrary.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FunctionLibrary.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FunctionLibrary.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mGameAPIConnect.onActivityResult(requestCode, resultCode, data);
    }
}
