/*
 * Hosts the Cocos2d-x game activity and wires it to banner and interstitial ads and Google Play
 * in-app billing. onCreate publishes the activity in the static mAct, sizes and loads a banner,
 * preloads an interstitial, and starts the IabHelper, whose successful setup triggers an inventory
 * query. Game code drives ads and purchases by sending messages to the static handlers and to
 * purchaseGoogleOnHandler. A purchase returns through onActivityResult and then the purchase and
 * consume listeners, which report the product index to native code through JniObject.donePurchase.
 * The ready flags record whether each ad has loaded, so a handler either shows the ad or starts a
 * load.
 */
package com.evvolia.mrbaduki.google_free;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evvolia.constants.Constants;
import com.evvolia.constants.SettingApp;
import com.evvolia.google.IabHelper;
import com.evvolia.google.IabResult;
import com.evvolia.google.Inventory;
import com.evvolia.google.Purchase;
import com.evvolia.jni.JniObject;
import com.evvolia.util.BillLog;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MrBaduki extends Cocos2dxActivity implements Constants, SettingApp {
	
	public static MrBaduki mAct;

	static {
        // Loads the native game library once, when the class initializes, before any activity
        // instance runs.
        System.loadLibrary("game");
    }

	/**
	 * Request code passed to launchPurchaseFlow. onActivityResult hands every result to mHelper
	 * first.
	 */
	static final int RC_REQUEST = 10001;
	
	public static int m_nMarketKind = 4;
    /**
     * Chooses both the last IabHelper constructor argument in onCreate (0 gives "1", 1 gives "0")
     * and the GOOGLEPLAY_CODE row used for every product lookup.
     */
    public static int m_nPriceMode = 1;
    /**
     * Turns on IabHelper debug logging and is forwarded to BillLog.sendLog.
     */
    public static boolean m_bChageTest = false;

    //广告
    public static AdView adView = null;
    /**
     * Set by the banner's onAdLoaded and reset in onCreate. While it is false, adViewOnHandler
     * issues a fresh load request before showing the banner.
     */
    public static boolean mbBannerAdReady = false;
	public static InterstitialAd interstitial = null;
	/**
	 * True only between an interstitial's onAdLoaded and its onAdClosed.
	 */
	public static boolean mbInterAdReady = false;
	
    /**
     * All three ad handlers ignore the message contents, so any message triggers the action, and
     * each handler does nothing when its ad object is null.
     */
    public static Handler adViewOffHandler = new Handler(){
        public void handleMessage(Message msg) {
        	if(MrBaduki.adView != null)
        		MrBaduki.adView.setVisibility(View.GONE);
        }
    };
    
    public static Handler adViewOnHandler = new Handler(){
        public void handleMessage(Message msg) {
        	if(MrBaduki.adView != null){
        		if(mbBannerAdReady)
        			MrBaduki.adView.setVisibility(View.VISIBLE);
        		else {
        			AdRequest adRequest  = new AdRequest.Builder()
        			.addTestDevice("5E5AA659F254454B8596FBC84EBC4AF5")
        			.addTestDevice("DF5BD265DBF6E95B1192F3AF04925D32")
        			.build();
        			
        			MrBaduki.adView.loadAd(adRequest);
        			MrBaduki.adView.setVisibility(View.VISIBLE);
        		}
        	}
        }
    };
    
    public static Handler fullAdViewHandler = new Handler(){
        public void handleMessage(Message msg) {
        	if(MrBaduki.interstitial != null){
        		if(mbInterAdReady)
        			MrBaduki.interstitial.show();
        		else {
        			// When no interstitial has loaded, a message only starts a load. The ad is
        			// shown by a later message, after onAdLoaded has set mbInterAdReady.
        			AdRequest adRequest  = new AdRequest.Builder()
        			.addTestDevice("5E5AA659F254454B8596FBC84EBC4AF5")
        			.addTestDevice("DF5BD265DBF6E95B1192F3AF04925D32")
        			.build();
        			
        			MrBaduki.interstitial.loadAd(adRequest);
        		}
        	}
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        
        setVolumeControlStream( AudioManager.STREAM_MUSIC);
        
        mAct = this;
        
        mbBannerAdReady = false;
        mbInterAdReady = false;
        
        //高度取得
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float fHeight = metrics.heightPixels;
        
        int nSmartH = AdSize.SMART_BANNER.getHeightInPixels(this);
        int nBanH = AdSize.BANNER.getHeightInPixels(this);
        // The banner must fit within 80 px scaled to an 800 px-tall reference screen. On a 1280 px
        // screen the ratio is 1.6 and the limit is 128 px, so a 150 px smart banner is rejected
        // and a 100 px standard banner is accepted. If neither fits, adView stays null and every
        // banner call is skipped.
        float fHeightRatio = fHeight / 800.f;
        
        if(nSmartH <= 80.0f * fHeightRatio){
        	adView = new AdView(this);
        	adView.setAdSize(AdSize.SMART_BANNER);
        } else if(nBanH <= 80.0f * fHeightRatio){
        	adView = new AdView(this);
        	adView.setAdSize(AdSize.BANNER);
        } else{
        	adView = null;
        }
        
        if(adView != null){
        	adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        	
    		FrameLayout.LayoutParams initialFrm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER);
    		
    		addContentView(adView, initialFrm);
    		
    		AdRequest adRequest  = new AdRequest.Builder()
    		.addTestDevice("5E5AA659F254454B8596FBC84EBC4AF5")
    		.addTestDevice("DF5BD265DBF6E95B1192F3AF04925D32")
    		.build();
    		
    		adView.loadAd(adRequest);
    		adView.setAdListener(new AdListener(){
    			@Override  
    			public void onAdLoaded() {  
    				super.onAdLoaded();   
    				// bringToFront keeps the banner above the game view once ad content arrives.
    				adView.bringToFront();
    				mbBannerAdReady = true;
    			}
    		});
        	
        	adView.setVisibility(View.VISIBLE);
        	// The banner ends onCreate hidden, and only adViewOnHandler reveals it.
        	adView.setVisibility(View.GONE);
        }
        
        //インタースティシャルAD
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");
		
		AdRequest adRequestF  = new AdRequest.Builder()
		.addTestDevice("5E5AA659F254454B8596FBC84EBC4AF5")
		.addTestDevice("DF5BD265DBF6E95B1192F3AF04925D32")
		.build();
		
	    interstitial.loadAd(adRequestF);
	    
	    interstitial.setAdListener(new AdListener(){
			@Override  
			public void onAdClosed() {  
				super.onAdClosed();
				// Clearing the flag and requesting another ad right away keeps a new interstitial
				// loading for the next show request.
				mbInterAdReady = false;
				
				AdRequest adRequest  = new AdRequest.Builder()
				.addTestDevice("5E5AA659F254454B8596FBC84EBC4AF5")
				.addTestDevice("DF5BD265DBF6E95B1192F3AF04925D32")
				.build();
				
				interstitial.loadAd(adRequest);
			}
			
			@Override  
			public void onAdLoaded() {  
				super.onAdLoaded();
				mbInterAdReady = true;
			}
		});
	    
	    if(m_nPriceMode == 0){
			mHelper = new IabHelper(this, "1148", "1");
		} else if(m_nPriceMode == 1){
			mHelper = new IabHelper(this, "1148", "0");
		}
		
		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(m_bChageTest);
		
		//迎接通知显示（Google）
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if(result.isSuccess()) {
					// Only a successful setup queries the inventory. The query lets owned products
					// from earlier sessions reach the game at startup through the consume
					// listener.
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// mHelper sees the result first, and only results it does not handle reach the superclass.
    	if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
    		super.onActivityResult(requestCode, resultCode, data);
    	}
    }
    
    @Override
    protected void onPause() {
    	// The ad is paused before the superclass call and resumed after it, so it is inactive
    	// whenever the activity is not in the foreground.
    	if(adView != null)
    		adView.pause();
    	
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        if(adView != null)
        	adView.resume();
    }
    
    @Override
    protected void onDestroy() {
    	if(adView != null)
    		adView.destroy();
    	
		if (mHelper != null)
			mHelper.dispose();
		// Nulling the helper makes purchaseGoogleOnHandler ignore messages that arrive after
		// destruction.
		mHelper = null;
    	
        super.onDestroy();
    }
    
    //OK按钮
 	public void purError (String message)
 	{
 		// Shows a plain message whose single OK button only dismisses it. Both purchase failure
 		// paths use it.
 		AlertDialog.Builder builder = new AlertDialog.Builder(MrBaduki.this);
 		builder.setMessage(message);
 		builder.setNeutralButton("OK", null);
 		builder.create().show();
 	}
    
  //Google付费处理---------------------------------------------------------------------
	private IabHelper mHelper = null;

    //付费迎接通知（Google）
	public Handler purchaseGoogleOnHandler = new Handler() { 
		public void handleMessage(Message msg) {
			if (mHelper == null) return;
			// msg.what is the product index into the current GOOGLEPLAY_CODE row, and a value
			// outside that row throws ArrayIndexOutOfBoundsException.
			mHelper.launchPurchaseFlow(MrBaduki.this, GOOGLEPLAY_CODE[m_nPriceMode][msg.what], RC_REQUEST, mPurchaseFinishedListener);
		}
	};
	
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (result.isFailure()) {
			} else {
				// The loop stops at the first owned product, so one query consumes at most one
				// purchase.
				for(int i = 0; i < GOOGLEPLAY_CODE[m_nPriceMode].length; i++){
					if(inventory.hasPurchase(GOOGLEPLAY_CODE[m_nPriceMode][i])){
						mHelper.consumeAsync(inventory.getPurchase(GOOGLEPLAY_CODE[m_nPriceMode][i]), mConsumeFinishedListener);
						
						break;
					}
				}
			}
		}
	};
	
	//Google付费
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase info) {
			if (result.isFailure()) {
				purError("Failed to purchase the item");
			} else {
				// Only products from the current price-mode row are consumed; any other SKU is
				// left untouched.
				for(int i = 0; i < GOOGLEPLAY_CODE[m_nPriceMode].length; i++){
					if(info.getSku().equals(GOOGLEPLAY_CODE[m_nPriceMode][i])){
						mHelper.consumeAsync(info, mConsumeFinishedListener);
				    	break;
					}
				}
			    	
			}
		}
	};
	
	//付费状态解除
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
				// The matching index i is the same one the game sent in msg.what, so
				// donePurchase(i) credits that product, and MONEY_INDEX must follow the same
				// order. Consuming also lets the product be bought again.
				for(int i = 0; i < GOOGLEPLAY_CODE[m_nPriceMode].length; i++){
					//付费结束信号送出
					if(purchase.getSku().equals(GOOGLEPLAY_CODE[m_nPriceMode][i])){
						JniObject.donePurchase(i);
						BillLog.sendLog(MrBaduki.this, "1148", GOOGLEPLAY_CODE[m_nPriceMode][i], MONEY_INDEX[i], 5, m_bChageTest);
						break;
					}
				}
			} else {
				// A failed consume shows the same message as a failed purchase and reports nothing
				// to native code.
				purError("Failed to purchase the item");
			}
		}
	};
	
	//---------------------------------------------------------------------
}
