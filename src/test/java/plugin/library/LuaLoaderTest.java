/*
 * Exercises plugin.library through require on a live CoronaActivity. Each test gets a fresh host
 * with lib and a Lua listener that records each event as event=message. events() drains the queued
 * runtime tasks before reading, because callbacks reach Lua only through those tasks. Teardown
 * ends the runtime unless the test already did.
 */
package plugin.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.ViewGroup;

import com.ansca.corona.storage.FileContentProvider;
import com.naef.jnlua.LuaState;
import com.smaato.soma.BannerView;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import plugin.CoronaTestHost;

@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {

    private CoronaTestHost host;

    @Before
    public void requireLibrary() {
        host = new CoronaTestHost();
        host.lua("lib = require 'plugin.library'"
                + " events = {} function listener(event) events[#events + 1] = event.event .. '=' .. event.message end");
    }

    /** Ends the runtime, so that this test's plug-in releases its listener before the next. */
    @After
    public void exit() {
        // Some tests destroy the activity themselves; the check keeps teardown from driving the
        // lifecycle past destroy a second time.
        if (!host.activity.isDestroyed()) {
            host.controller.pause().stop().destroy();
        }
    }

    private String events() {
        host.runTasks();
        return host.lua("return table.concat(events, ',')");
    }

    @Test
    public void isInstagramInstalledAsksThePackageManager() {
        assertEquals("false", host.lua("return tostring(lib.isInstagramInstalled())"));
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        instagram.applicationInfo = new ApplicationInfo();
        instagram.applicationInfo.packageName = instagram.packageName;
        // Registering the package with Robolectric's package manager is what flips the result,
        // which shows the lookup goes through the activity's PackageManager.
        shadowOf(host.activity.getPackageManager()).installPackage(instagram);
        assertEquals("true", host.lua("return tostring(lib.isInstagramInstalled())"));
    }

    @Test
    public void postToInstagramSendsTheImageAndCaptionToInstagram() {
        host.lua("lib.postToInstagram('fight.png', 'My best fight')");
        // Robolectric records each intent given to startActivity; this takes the one that
        // postToInstagram sent.
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("com.instagram.android", intent.getPackage());
        assertEquals("image/*", intent.getType());
        assertEquals("My best fight", intent.getStringExtra(Intent.EXTRA_TEXT));
        // The image name reaches the receiving app as this content URI, served by
        // FileContentProvider, and not as a file path.
        assertEquals(FileContentProvider.createContentUriForFile(host.activity, "fight.png"),
                intent.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));

        // A missing caption is rejected as a Lua argument error on argument 2.
        assertTrue(host.lua("local ok, e = pcall(lib.postToInstagram, 'fight.png') return e").contains("bad argument #2"));

        // With this set, Robolectric makes startActivity throw when no activity resolves the
        // intent. pcall returning true shows that postToInstagram handles that case without a Lua
        // error.
        shadowOf(host.activity.getApplication()).checkActivities(true);
        assertEquals("true", host.lua("return tostring(pcall(lib.postToInstagram, 'fight.png', 'No Instagram here'))"));
    }

    @Test
    public void superSonicCallbacksReachTheListenerAsEvents() {
        host.lua("lib.initSuperSonic('key', 'player', listener)"
                + " lib.showSuperSonicInterstitial()"
                + " lib.showSuperSonicRewardedVideo('CSF_FreeLife')"
                + " lib.showSuperSonicRewardedVideo('CSF_FreeMove')"
                + " lib.showSuperSonicRewardedVideo()"
                + " lib.showSuperSonic()"
                + " lib.getOWCredits()");
        String closed = "RVDidClose=The Rewarded Video was Closed.";
        // Events come in call order. The interstitial gives available, then closed. Each rewarded
        // video gives a reward, then a close; the placement's part after the underscore becomes a
        // suffix (CSF_FreeLife gives RVAdRewarded_FreeLife), and no suffix is added without a
        // placement. The last two calls add the offerwall close and a reward of 0.
        assertEquals("ISIsAvailable=true,ISDidClose=closed,RVAdRewarded_FreeLife=1," + closed + ",RVAdRewarded_FreeMove=1,"
                + closed + ",RVAdRewarded=1," + closed + ",OWDidClose=The OfferWall was Closed.,OWRewarded=0", events());
        boolean defaultPlacement = false;
        // The default placement's name shows only in the log under tag Enterprise, not in the
        // event.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Enterprise")) {
            defaultPlacement |= item.msg.equals("SSA RV Awarded DefaultRewardedVideo 1");
        }
        assertTrue(defaultPlacement);
    }

    @Test
    public void superSonicWithAnEmptyAppKeyReportsRVAdFailed() {
        host.lua("lib.initSuperSonic('', 'player', listener)");
        // An empty app key gives exactly one event, RVAdFailed, as the count below confirms.
        assertTrue(events().startsWith("RVAdFailed="));
        assertEquals("1", host.lua("return #events"));
    }

    @Test
    public void superSonicWithoutAListenerSendsNothingToLua() {
        // The listener here is a table with a method, not a function, and no event reaches Lua.
        host.lua("lib.initSuperSonic('key', 'player', { Fyber = function(self, event) listener(event) end })"
                + " lib.showSuperSonicInterstitial()");
        assertEquals("", events());
    }

    @Test
    public void superSonicListenerIsReleasedWhenTheRuntimeExits() {
        host.lua("lib.initSuperSonic('key', 'player', listener)");
        assertEquals("ISIsAvailable=true", events());
        // registrySize counts every key of the registry, so the drop from 1 to 0 on destroy is the
        // listener's reference being released.
        assertEquals(1, registrySize(host.L));
        host.controller.pause().stop().destroy();
        assertEquals(0, registrySize(host.L));
        // Calling the SDK directly after exit must add nothing: events keeps its single earlier
        // entry.
        SupersonicFactory.getInstance().showInterstitial();
        assertEquals("ISIsAvailable=true", events());
    }

    private static int registrySize(LuaState L) {
        int size = 0;
        // nil starts the traversal. Each next replaces the key with a key and value pair, pop(1)
        // drops the value so the key drives the next step, and the final false leaves the stack as
        // it was.
        L.pushNil();
        while (L.next(LuaState.REGISTRYINDEX)) {
            L.pop(1);
            size++;
        }
        return size;
    }

    @Test
    public void bannerShowsInAnOverlayLayoutAndHides() {
        host.lua("lib.initMoPub() lib.showBannerMoPub()");
        ViewGroup layout = (ViewGroup) host.activity.getOverlayView().getChildAt(0);
        assertEquals(70, layout.getLayoutParams().height);
        assertTrue(layout.getChildAt(0) instanceof BannerView);
        host.lua("lib.hideBannerMoPub()");
        // Hiding removes the banner but keeps its layout in the overlay.
        assertEquals(0, layout.getChildCount());

        host.controller.pause().stop().destroy();
        // A new runtime must be able to show the banner again after the last one was destroyed.
        host = new CoronaTestHost();
        host.lua("lib = require 'plugin.library' lib.initMoPub() lib.showBannerMoPub()");
        layout = (ViewGroup) host.activity.getOverlayView().getChildAt(0);
        assertTrue(layout.getChildAt(0) instanceof BannerView);
    }

    @Test
    public void logOnlyCallsLogTheirOwnNames() {
        String[] names = {"addWatermark", "showSupportKit", "initSnapChat", "sendSnapChat",
            "initMobileAppTracking", "initGoogleInstallTracking", "audio_init", "audio_play"};
        for (String name : names) {
            host.lua("lib." + name + "()");
            // Only the newest log line is checked, so each call's own message must be the last one
            // written.
            assertEquals("[ALERT] " + name, ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).msg);
        }
    }
}
