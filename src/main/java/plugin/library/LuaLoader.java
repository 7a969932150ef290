/*
 * Exposes a Lua library to a Corona app whose functions reach into Android: checking for and
 * sharing to an app by a fixed package name, showing a banner ad in an overlay, and driving the
 * Supersonic mediation SDK for interstitials, rewarded video and an offerwall. invoke registers
 * one wrapper per Lua function, and each wrapper forwards to the matching instance method. View
 * and SDK init work runs on the UI thread through runOnUiThread. SDK callbacks become
 * LuaCallBackListenerTask objects sent through a CoronaRuntimeTaskDispatcher, which deliver an
 * event to the listener stored by initSuperSonic. initSuperSonic must run before the show and
 * credit functions, which use the agent it stores, and initMoPub must run before showBannerMoPub.
 */
package plugin.library;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.FrameLayout;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.ansca.corona.storage.FileContentProvider;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.smaato.soma.AdDimension;
import com.smaato.soma.BannerView;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

// This corresponds to the name of the Lua library,
// e.g. [Lua] require "plugin.library"
public class LuaLoader implements JavaFunction, CoronaRuntimeListener {

    /**
     * Static, so one overlay container is shared by every LuaLoader instance. showBannerMoPub
     * creates it lazily, hideBannerMoPub only empties it, and onExiting sets it to null so the
     * next show builds a new one.
     */
    private static FrameLayout layout;
    /**
     * Used twice, and both uses must agree: initSuperSonic passes it to CoronaLua.isListener when
     * checking argument 3, and each callback task passes it to CoronaLua.newEvent as the event
     * name.
     */
    private static final String EVENT_NAME = "pluginlibraryevent";

    /**
     * Lua registry reference to the listener from initSuperSonic. -1 is the "no listener" value;
     * tasks created while it is -1 skip the dispatch entirely.
     */
    private int supersonicListener = -1;
    /**
     * Saved by initSuperSonic; every SDK callback builds its task dispatcher from this state.
     */
    private LuaState _luaState;
    /**
     * Set only by initSuperSonic. The show and credit functions call it directly, so they depend
     * on that call having happened first.
     */
    private Supersonic mMediationAgent;

    /**
     * Built on the UI thread by initMoPub and later attached to layout by showBannerMoPub.
     */
    private BannerView mBanner;

    /**
     * Registering here is what makes onExiting run when the runtime ends, so the listener
     * reference gets freed.
     */
    public LuaLoader() {
        // Register this plugin into Corona's global lifecycle events

        CoronaEnvironment.addRuntimeListener(this);
    }

    /**
     * Called by require. L.register builds a table holding the 18 wrapped functions under the
     * library name and leaves it on the stack, which is why 1 is returned: require then yields
     * that table to Lua.
     */
    @Override
    public int invoke(LuaState L) {
        // Register this Lua Library
        NamedJavaFunction[] luaFunctions =
        new NamedJavaFunction[]{
            new isInstagramInstalledWrapper(),
            new postToInstagramWrapper(),
            new initSuperSonicWrapper(),
            new showSuperSonicWrapper(),
            new showSuperSonicRewardedVideoWrapper(),
            new getOWCreditsWrapper(),
            new initMobileAppTrackingWrapper(),
            new initGoogleInstallTrackingWrapper(),
            new audio_initWrapper(),
            new audio_playWrapper(),
            new showSuperSonicInterstitialWrapper(),
            new initMoPubWrapper(),
            new showBannerMoPubWrapper(),
            new hideBannerMoPubWrapper(),
            new addWatermarkWrapper(),
            new showSupportKitWrapper(),
            new initSnapChatWrapper(),
            new sendSnapChatWrapper()
        };

        // The library name comes in as the first Lua argument, for example "plugin.library".
        String libName = L.toString(1);

        L.register(libName, luaFunctions);

        return 1;
    }

    @Override
    public void onLoaded(CoronaRuntime runtime) {
        // Called when this plugin is being loaded via the Lua require() function.
    }

    @Override
    public void onStarted(CoronaRuntime runtime) {
        // Called when this plugin is first used by the app.
    }

    /**
     * Suspend and resume leave the banner, layout and SDK agent untouched.
     */
    @Override
    public void onSuspended(CoronaRuntime runtime) {
    }

    @Override
    public void onResumed(CoronaRuntime runtime) {
    }

    /**
     * The runtime is ending, so the Lua reference held by this loader has to be freed now, and the
     * banner layout, which belongs to the ending activity, is dropped.
     */
    @Override
    public void onExiting(CoronaRuntime runtime) {// Remove the Lua listener reference.
        CoronaLua.deleteRef(runtime.getLuaState(), supersonicListener);
        // Tasks built after this carry -1 and skip dispatch. A later initSuperSonic sees the
        // sentinel as the current value to delete.
        supersonicListener = -1;
        // The old layout was attached to the ending activity's overlay. Nulling it makes the next
        // showBannerMoPub attach a fresh container.
        layout = null;
    }

    // addWatermark
    public int addWatermark(LuaState L) {
        // This function and the three like it below only log and return nothing to Lua.
        Log.v("Enterprise", "[ALERT] addWatermark");
        return 0;
    }
    
    // showSupportKit
    public int showSupportKit(LuaState L) {
        Log.v("Enterprise", "[ALERT] showSupportKit");
        return 0;
    }

    // initSnapChat
    public int initSnapChat(LuaState L) {
        Log.v("Enterprise", "[ALERT] initSnapChat");
        return 0;
    }

    // sendSnapChat
    public int sendSnapChat(LuaState L) {
        Log.v("Enterprise", "[ALERT] sendSnapChat");
        return 0;

    }
    
    // Is Instagram Installed
    public int isInstagramInstalled(LuaState L) {
        // Stays 0 when there is no activity, so Lua then receives no value at all rather than
        // false.
        int result = 0;
        Log.v("Enterprise", "[ALERT] isInstagramInstalled");
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        if (activity != null) {
		    try {
			     // Only the exception matters here: getApplicationInfo throws
			     // NameNotFoundException when the package is not installed, and its return value
			     // is discarded.
			     activity.getPackageManager().getApplicationInfo("com.instagram.android", 0 );
			     Log.v("Enterprise", "[ALERT] Instagram Exists");
			     L.pushBoolean(true);
            } catch (PackageManager.NameNotFoundException e ) {
			     Log.v("Enterprise", "[ALERT] Instagram Does Not Exist");
			     L.pushBoolean(false);
            }
            // Exactly one boolean was pushed in either branch, so one result is reported.
            result = 1;
        }
        
        return result;
        
    }
    
     // Post to Instagram
    public int postToInstagram(LuaState L) {
        // checkString raises a Lua error if either argument is not a string, before any work is
        // scheduled.
        final String imagename = L.checkString(1);
        final String caption = L.checkString(2);
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        if (activity != null) {
            Log.v("Enterprise", "[ALERT] Instagram Post " + imagename);
            if (activity != null) {
                // The share starts later on the UI thread. This method returns 0 at once, so Lua
                // gets no result and no error if the share fails.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        
                        // The activity is fetched again because the runnable runs later, and the
                        // one seen on the calling thread may be gone by then.
                        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
                        if (activity != null) {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/*");
                            // Restricting the intent to this package means the share goes straight
                            // to Instagram with no chooser. If that app is missing, startActivity
                            // throws, and the post is only logged as failed.
                            share.setPackage("com.instagram.android");
                            // The content URI is built twice, once for the log and once for
                            // EXTRA_STREAM, from the file name exactly as Lua passed it.
                            Log.v("Enterprise", "[ALERT] Instagram Post " + FileContentProvider.createContentUriForFile(activity, imagename));
                            share.putExtra(Intent.EXTRA_STREAM, FileContentProvider.createContentUriForFile(activity, imagename));
                            // The caption travels as plain text alongside the image stream.
                            share.putExtra(Intent.EXTRA_TEXT, caption);
                            try {
                                activity.startActivity(share);
                            }
                            catch ( ActivityNotFoundException e ) {
                                Log.v ("postToInstagram error ", e.getLocalizedMessage());
                            }
                        }
                        
                    }
                });
                
            }
            
        }
        
        return 0;
    }
    
    // initMoPub
    public int initMoPub(LuaState L) {
        Log.v("Enterprise", "[ALERT] initMoPub");
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        // Nothing is returned to Lua. The work happens later on the UI thread, so Lua cannot see
        // whether it succeeded.
        if (activity != null) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override                       public void run() {
                        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
                        if (activity != null) {
                            try {
                                // Initialize the banner ad
                                mBanner = new BannerView(activity);
                                mBanner.getAdSettings().setAdDimension( AdDimension.DEFAULT );
                                mBanner.getAdSettings().setPublisherId( 0L );
                                mBanner.getAdSettings().setAdspaceId( 0L );
                                mBanner.setLocationUpdateEnabled( true );                   // Enable location-aware ads
                                // Loading starts here and completes asynchronously; this runnable
                                // does not wait for it.
                                mBanner.asyncLoadNewBanner();
                            }
                            catch ( RuntimeException e ) {
                                Log.v ("initMoPub error ", e.getLocalizedMessage());
                            }
                        }
                    }
                });
            }
        }
        return 0;
        
    }

    // showBannerMoPub
    public int showBannerMoPub(LuaState L) {
        Log.v("Enterprise", "[ALERT] showBannerMoPub");
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        if (activity != null) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override    public void run() {
                        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
                        if (activity != null) {
                            try {
                                // Create the overlay layout if not already done
                                if(layout == null) {
                                    layout = new FrameLayout(activity);
                                    FrameLayout.LayoutParams layoutParams =
                                    new FrameLayout.LayoutParams(
                                                                 FrameLayout.LayoutParams.MATCH_PARENT, 70);
                                    activity.getOverlayView().addView(layout, layoutParams);
                                }
                                // Add view to layout
                                layout.addView(mBanner);
                            }
                            catch ( RuntimeException e ) {
                                Log.v ("initMoPub error ", e.getLocalizedMessage());
                            }
                        }
                    }
                });
            }
        }
        return 0;
        
    }
    
    // hideBannerMoPub
    public int hideBannerMoPub(LuaState L) {
        Log.v("Enterprise", "[ALERT] hideBannerMoPub");
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        if (activity != null) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override    public void run() {
                        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
                        if (activity != null) {
                            try {
                                // Remove the banner from the layout if it exists
                                if(layout != null) {
                                    layout.removeAllViews();
                                }
                            }
                            catch ( RuntimeException e ) {
                                Log.v ("hideBannerMoPub error ", e.getLocalizedMessage());
                            }
                        }
                    }
                });
            }
            
        }
        return 0;
        
    }

    // initSuperSonic
    public int initSuperSonic(LuaState L) {
        // Both arguments are required strings; checkString raises a Lua error otherwise.
        final String applicationKey = L.checkString(1);
        final String applicationUserId = L.checkString(2);

        Log.v("MXLAddins", "[ALERT] initSuperSonic(" + applicationKey + ',' + applicationUserId + ')');
        // Kept for the listeners below, which fire later and need a state to build dispatchers
        // from.
        _luaState = L;

        final int listenerIndex = 3;
        if (CoronaLua.isListener(L, listenerIndex, EVENT_NAME)) {
			// The reference is only replaced when argument 3 is a listener. A repeat call with a
			// new listener frees the old reference first, and a call without one keeps the old
			// reference.
			CoronaLua.deleteRef(L, supersonicListener);
			supersonicListener = CoronaLua.newRef(L, listenerIndex);
        }

        // All three listeners are set here on the calling thread, before the init calls are posted
        // to the UI thread, so callbacks from init already find them in place.
        mMediationAgent = SupersonicFactory.getInstance();

        // Interstitial Listener
		mMediationAgent.setInterstitialListener(new InterstitialListener()
        {
			// Only a true availability reaches Lua, as event "ISIsAvailable" with message "true".
			// A false value is dropped silently.
			@Override
            public void onInterstitialAvailability(boolean available)
            {
                if(available)
                {
					Log.v("Enterprise", "SSA Intestitials Available");
					// send queues the task to run on the Corona runtime's thread, where touching
					// Lua is allowed, rather than on whatever thread the SDK calls back on.
					CoronaRuntimeTaskDispatcher runtime = new CoronaRuntimeTaskDispatcher(_luaState);
					// The task copies supersonicListener as it is at this moment, so a listener
					// replaced later affects only later callbacks.
					LuaCallBackListenerTask task = new LuaCallBackListenerTask(supersonicListener, "ISIsAvailable", "true");
                    runtime.send(task);

                }
            }
            
			// Click, init, show success and show failure for interstitials produce no Lua event.
			@Override
            public void onInterstitialAdClicked() {}
			@Override
            public void onInterstitialAdClosed()
            {
				Log.v("Enterprise", "SSA Intestitial Closed");
				CoronaRuntimeTaskDispatcher runtime = new CoronaRuntimeTaskDispatcher(_luaState);
				// Lua receives event "ISDidClose" with message "closed".
				LuaCallBackListenerTask task = new LuaCallBackListenerTask(supersonicListener, "ISDidClose", "closed");
                runtime.send(task);
            }
			@Override
            public void onInterstitialInitSuccess() {}
			@Override
            public void onInterstitialInitFail(SupersonicError se) {}
			@Override
            public void onInterstitialShowSuccess() {}
			@Override
            public void onInterstitialShowFail(SupersonicError se) {}

        });

        // Rewarded Video Listener
		mMediationAgent.setRewardedVideoListener(new RewardedVideoListener ()
        {
			@Override
            public void onRewardedVideoInitSuccess()
            {
                Log.v("Enterprise","SSA RV INIT Success");
            }

			@Override
            public void onRewardedVideoInitFail(SupersonicError error)
            {
                // The error code is read but discarded; only the message is forwarded to Lua as
                // "RVAdFailed".
                error.getErrorCode();
                String errorMessage = error.getErrorMessage();

                Log.v("Enterprise","SSA RV Failed: " + errorMessage);
				CoronaRuntimeTaskDispatcher runtime = new CoronaRuntimeTaskDispatcher(_luaState);
				LuaCallBackListenerTask task = new LuaCallBackListenerTask(supersonicListener, "RVAdFailed", errorMessage);
                runtime.send(task);
            }

			@Override
            public void onRewardedVideoAdOpened() {}
			@Override
            public void onRewardedVideoAdClosed()
            {
				Log.v("Enterprise","SSA RV Closed");
				CoronaRuntimeTaskDispatcher runtime = new CoronaRuntimeTaskDispatcher(_luaState);
				// Lua receives event "RVDidClose" with a fixed message.
				LuaCallBackListenerTask task = new LuaCallBackListenerTask(supersonicListener, "RVDidClose", "The Rewarded Video was Closed.");
                runtime.send(task);
            }

			// Availability changes are logged only and produce no Lua event, unlike interstitial
			// availability.
			@Override
            public void onVideoAvailabilityChanged(boolean available)
            {
                if(available)
                {
					Log.v("Enterprise","SSA RV Available");
                }
            }

			@Override
            public void onVideoStart() {}
			@Override
            public void onVideoEnd() {}
			// Called each time the user completes a Video
			@Override
	        public void onRewardedVideoAdRewarded(Placement placement)
	        {
                // The reward name picks the event name, and the amount is sent as a decimal
                // string. For example, reward "CSF_FreeMove" with amount 3 sends
                // "RVAdRewarded_FreeMove" with "3", while any unlisted name with amount 10 sends
                // "RVAdRewarded" with "10".
                String rewardName = placement.getRewardName();
				int rewardAmount = placement.getRewardAmount();

				Log.v("Enterprise","SSA RV Awarded " + rewardName + " " + rewardAmount);

				if(rewardName.equals("CSF_FreeLife"))
                {
					CoronaRuntimeTaskDispatcher runtime = new CoronaRuntimeTaskDispatcher(_luaState);
					LuaCallBackListenerTask task = new LuaCallBackListenerTask(supersonicListener, "RVAdRewarded_FreeLife", Integer.toString(rewardAmount));
                    runtime.send(task);
                }
				else if(rewardName.equals("CSF_FreeMove"))
                {
					CoronaRuntimeTaskDispatcher runtime = new CoronaRuntimeTaskDispatcher(_luaState);
					LuaCallBackListenerTask task = new LuaCallBackListenerTask(supersonicListener, "RVAdRewarded_FreeMove", Integer.toString(rewardAmount));
                    runtime.send(task);
                }
				else
                {
					CoronaRuntimeTaskDispatcher runtime = new CoronaRuntimeTaskDispatcher(_luaState);
					LuaCallBackListenerTask task = new LuaCallBackListenerTask(supersonicListener, "RVAdRewarded", Integer.toString(rewardAmount));
                    runtime.send(task);
                }
	        }
        });

        // OfferWall listener
		mMediationAgent.setOfferwallListener(new OfferwallListener()
        {
			// Fires once per credit notification, and returns true for every one of them.
			@Override
			public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag)
            {
				Log.d("Enterprise","onOfferwallAdCredited : " + credits + " ," + totalCredits + " ," + totalCreditsFlag);

				// Appending the int to an empty string gives its decimal form, for example 5
				// becomes "5". totalCredits and the flag only appear in the log.
				String creds = "";

				creds += credits;

				CoronaRuntimeTaskDispatcher runtime = new CoronaRuntimeTaskDispatcher(_luaState);
				LuaCallBackListenerTask task = new LuaCallBackListenerTask(supersonicListener, "OWRewarded", creds);
                runtime.send(task);

				return true;
            }

			// Offerwall credit failure, open, show failure and init results send nothing to Lua.
			@Override
            public void onGetOfferwallCreditsFail(SupersonicError error) {}
			@Override
            public void onOfferwallOpened() {}
			@Override
            public void onOfferwallShowFail(SupersonicError error) {}
			@Override
            public void onOfferwallInitSuccess() {}
			@Override
            public void onOfferwallInitFail(SupersonicError error) {}
			@Override
            public void onOfferwallClosed()
            {
				// Lua receives event "OWDidClose" with a fixed message.
				CoronaRuntimeTaskDispatcher runtime = new CoronaRuntimeTaskDispatcher(_luaState);
				LuaCallBackListenerTask task = new LuaCallBackListenerTask(supersonicListener, "OWDidClose", "The OfferWall was Closed.");
                runtime.send(task);
            }
        });


        // The init calls run on the UI thread with the same key and user id.
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        if (activity != null) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
					@Override                       public void run() {
                        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
                        if (activity != null) {
                            try {
								// The calls run in order inside one try, so an exception from
								// initInterstitial also skips rewarded video and offerwall init.
								mMediationAgent.initInterstitial(activity, applicationKey, applicationUserId);
								mMediationAgent.initRewardedVideo(activity, applicationKey, applicationUserId);
								mMediationAgent.initOfferwall(activity, applicationKey, applicationUserId);
                            }
                            catch ( RuntimeException e ) {
                                Log.v ("initSSAInterstitial error ", e.getLocalizedMessage());
                            }
                        }
                    }
                });
                
            }
        }
        // Nothing is returned. Lua learns about init only through the events sent by the listeners
        // above.
        return 0;
    }

    // showSuperSonicOfferwall
    public int showSuperSonic(LuaState L) {
        Log.v("Enterprise", "[ALERT] showSuperSonic");

		// Called directly on the calling thread rather than posted to the UI thread. The outcome
		// reaches Lua only as an "OWDidClose" event.
		mMediationAgent.showOfferwall();

        return 0;
    }

    // showSuperSonicRewardedVideo
    public int showSuperSonicRewardedVideo(LuaState L) {
        Log.v("Enterprise", "[ALERT] showSuperSonicRewardedVideo");

        String placementName = "DefaultRewardedVideo"; // Default placement when none is given

        // Absent or nil keeps the default placement; any other value must pass checkString or a
        // Lua error is raised.
        if (!L.isNoneOrNil(1))
        {
            placementName = L.checkString(1);
        }

        // The outcome arrives through the rewarded video listener, as "RVDidClose", "RVAdFailed"
        // or one of the reward events.
        mMediationAgent.showRewardedVideo(placementName);

        return 0;
    }

    // getOWCredits
    public int getOWCredits(LuaState L) {
        Log.v("Enterprise", "[ALERT] getOWCredits");

        // This only issues the request; nothing is returned to Lua here.
        mMediationAgent.getOfferwallCredits();

        return 0;
    }

    // showSuperSonicInterstitial
    public int showSuperSonicInterstitial(LuaState L) {
        Log.v("Enterprise", "[ALERT] showSuperSonicInterstitial");

        // The show call is only made when the SDK reports an interstitial ready, and otherwise the
        // request is just logged, so Lua sees no event in that case.
        if(mMediationAgent.isInterstitialAdAvailable())
        {
			mMediationAgent.showInterstitial();
        }
        else
            Log.v("Enterprise", "[ALERT] no Interstitial available");

        return 0;
    }

    // InitMobileAppTracking
    public int initMobileAppTracking(LuaState L) {
        // Like audio_init, audio_play and initGoogleInstallTracking below, this only logs under
        // its own tag and returns 0, so Lua receives nothing.
        Log.v("MXLAddins", "[ALERT] initMobileAppTracking");
        return 0;
    }

    // audio_init
    public int audio_init(LuaState L) {
        Log.v("MXLAddins", "[ALERT] audio_init");

        return 0;
    }

    // audio_play
    public int audio_play(LuaState L) {
        Log.v("MXLAddins", "[ALERT] audio_play");
        return 0;
    }

    // InitGoogleInstallTracking
    public int initGoogleInstallTracking(LuaState L) {
        Log.v("MXLAddins", "[ALERT] initGoogleInstallTracking");
        return 0;
    }


    /**
     * Each wrapper pairs the name returned by getName, which register uses as the key in the
     * library table, with a call into the matching method of the enclosing LuaLoader instance.
     */
    private class audio_playWrapper implements NamedJavaFunction {
        @Override
        public String getName() { return "audio_play";
        }
        
        @Override
        public int invoke(LuaState L) { return LuaLoader.this.audio_play(L);
        }
    }
    
    private class audio_initWrapper implements NamedJavaFunction {
        @Override
        public String getName() { return "audio_init";
        }
        
        @Override
        public int invoke(LuaState L) { return LuaLoader.this.audio_init(L);
        }
    }

    private class initGoogleInstallTrackingWrapper implements NamedJavaFunction {
        @Override
        public String getName() { return "initGoogleInstallTracking";
        }

        @Override
        public int invoke(LuaState L) { return LuaLoader.this.initGoogleInstallTracking(L);
        }
    }

    private class sendSnapChatWrapper implements NamedJavaFunction {
        @Override
        public String getName() { return "sendSnapChat";
        }
        
        @Override
        public int invoke(LuaState L) { return LuaLoader.this.sendSnapChat(L);
        }
    }

    private class initSnapChatWrapper implements NamedJavaFunction {
        @Override
        public String getName() { return "initSnapChat";
        }
        
        @Override
        public int invoke(LuaState L) { return LuaLoader.this.initSnapChat(L);
        }
    }

    private class showSupportKitWrapper implements NamedJavaFunction {
        @Override
        public String getName() { return "showSupportKit";
        }
        
        @Override
        public int invoke(LuaState L) { return LuaLoader.this.showSupportKit(L);
        }
    }

    private class addWatermarkWrapper implements NamedJavaFunction {
        @Override
        public String getName() { return "addWatermark";
        }
        
        @Override
        public int invoke(LuaState L) { return LuaLoader.this.addWatermark(L);
        }
    }

    private class hideBannerMoPubWrapper implements NamedJavaFunction {
        @Override
        public String getName() { return "hideBannerMoPub";
        }
        
        @Override
        public int invoke(LuaState L) { return LuaLoader.this.hideBannerMoPub(L);
        }
    }
    
    private class showBannerMoPubWrapper implements NamedJavaFunction {
        @Override
        public String getName() { return "showBannerMoPub";
        }
        
        @Override
        public int invoke(LuaState L) { return LuaLoader.this.showBannerMoPub(L);
        }
    }
    
    private class initMoPubWrapper implements NamedJavaFunction {
        @Override
        public String getName() { return "initMoPub";
        }
        
        @Override
        public int invoke(LuaState L) { return LuaLoader.this.initMoPub(L);
        }
    }

    private class initMobileAppTrackingWrapper implements NamedJavaFunction {
        @Override
        public String getName() { return "initMobileAppTracking";
        }

        @Override
        public int invoke(LuaState L) { return LuaLoader.this.initMobileAppTracking(L);
        }
    }

    private class postToInstagramWrapper implements NamedJavaFunction {
        @Override
        public String getName() { return "postToInstagram";
        }
        
        @Override
        public int invoke(LuaState L) { return LuaLoader.this.postToInstagram(L);
        }
    }


    private class isInstagramInstalledWrapper implements NamedJavaFunction {
        @Override
        public String getName() { return "isInstagramInstalled";
        }
        
        @Override
        public int invoke(LuaState L) { return LuaLoader.this.isInstagramInstalled(L);
        }
    }
    
    private class showSuperSonicInterstitialWrapper implements NamedJavaFunction {
        @Override
        public String getName() { return "showSuperSonicInterstitial";
        }

        @Override
        public int invoke(LuaState L) { return LuaLoader.this.showSuperSonicInterstitial(L);
        }
    }

    private class getOWCreditsWrapper implements NamedJavaFunction {
        @Override
        public String getName() { return "getOWCredits";
        }

        @Override
        public int invoke(LuaState L) { return LuaLoader.this.getOWCredits(L);
        }
    }

    private class showSuperSonicRewardedVideoWrapper implements NamedJavaFunction {
        @Override
        public String getName() { return "showSuperSonicRewardedVideo";
        }

        @Override
        public int invoke(LuaState L) { return LuaLoader.this.showSuperSonicRewardedVideo(L);
        }
    }

    private class showSuperSonicWrapper implements NamedJavaFunction {
        @Override
        public String getName() { return "showSuperSonic";
        }

        @Override
        public int invoke(LuaState L) { return LuaLoader.this.showSuperSonic(L);
        }
    }

    private class initSuperSonicWrapper implements NamedJavaFunction {
        @Override
        public String getName() { return "initSuperSonic";
        }

        @Override
        public int invoke(LuaState L) { return LuaLoader.this.initSuperSonic(L);
        }
    }

    /**
     * Carries one callback's data from the SDK's thread to the Corona runtime: the listener
     * reference plus the event name and message strings, all fixed at construction.
     */
    private static class LuaCallBackListenerTask implements CoronaRuntimeTask
    {
        private String fEvent = null;
        private String fMessage = null;
        /**
         * Copied from supersonicListener when the task is built; -1 means there is no listener to
         * call.
         */
        private int fLuaListenerRegistryId;

        public LuaCallBackListenerTask(int luaListenerRegistryId, String event, String message)
        {
            fLuaListenerRegistryId = luaListenerRegistryId;
            fEvent = event;
            fMessage = message;
        }

        @Override
        public void executeUsing(CoronaRuntime runtime) {
            try
            {
                LuaState L = runtime.getLuaState();
                if (-1 != fLuaListenerRegistryId)
                {
                    // The event table has the name EVENT_NAME, so a table listener's handler of
                    // that name receives it, and carries two string fields: event (for example
                    // "OWRewarded") and message (for example "5").
                    CoronaLua.newEvent(L, EVENT_NAME);
                    L.pushString(fEvent);
                    L.setField(-2, "event");

                    L.pushString(fMessage);
                    L.setField(-2, "message");

                    // The final argument of 0 asks for no results back from the listener.
                    CoronaLua.dispatchEvent(L, fLuaListenerRegistryId, 0);
                }
            }
            catch (Exception ex)
            {
                // Any exception, including one raised while dispatching to the Lua listener, is
                // printed and not rethrown, so a failing listener does not stop the runtime task.
                ex.printStackTrace();
            }
        }
    }
}
