package plugin.amazon.iap;

import com.amazon.inapp.purchasing.PurchasingObserver;
import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

/**
 * Implements the Lua interface for the plugin
 * Lua can only ever call methods on this class
 *
 */
public class LuaLoader implements JavaFunction {

    private LuaBridge bridge;
    private PurchasingObserver observer;
    private SDKInterface SDK;

    /**
     * The SDK must not be null
     * @param SDK the SDK to use
     */
    public LuaLoader(SDKInterface SDK) {
        this.SDK = SDK;
    }

    /**
     * Constructor using the production SDK.
     */
    public LuaLoader() {
        this.SDK = new ProdSDK();
    }


    /**
     * @return Return the Corona activity instance.
     */
    private CoronaActivity getParentActivity() {
        // Plugin loading fails here if there is no Corona activity.
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        if (activity == null) {
            throw new IllegalArgumentException("Activity cannot be null.");
        }
        return activity;
    }


    /**
     * Called when Lua loads the plugin; registers the library functions.
     *
     * @param L Reference to the Lua state.
     * @return Returns the number of values returned via the Lua stack.
     */
    @Override
    public int invoke(LuaState L) {
        // A new bridge and observer are made on every load, and each one is tied to the SDK this
        // loader was built with.
        bridge = new LuaBridge(this.SDK);
        observer = new CoronaPurchasingObserver(getParentActivity(), bridge, this.SDK);
        bridge.setObserver(observer);
        return bridge.registerLibrary(L);
    }
}
