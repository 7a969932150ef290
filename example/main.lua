-- The app's side of the example: it uses every function of both plug-ins once, in the order a
-- game would, and prints each value it gets back and each field of each event.

local store = require "plugin.amazon.iap"
local lib = require "plugin.library"

local function printFields(label, t)
    local keys = {}
    for key in pairs(t) do
        keys[#keys + 1] = key
    end
    table.sort(keys)
    for _, key in ipairs(keys) do
        print(label .. "." .. key, t[key])
    end
end

-- plugin.amazon.iap
printFields("store", store)
print("purchase before init:", pcall(store.purchase, "coins_100"))

store.init(function(event)
    printFields("transaction", event.transaction)
end)
print("store.isActive", store.isActive)
print("getUserId", store.getUserId())
print("isSandboxMode", store.isSandboxMode())

store.loadProducts({ "coins_100", "remove_ads", "vip_monthly", "gold_sword" }, function(event)
    for i, product in ipairs(event.products) do
        printFields("products[" .. i .. "]", product)
    end
    for i, sku in ipairs(event.invalidProducts) do
        print("invalidProducts[" .. i .. "]", sku)
    end
    -- The sandbox store answers unpaid, so this purchase fails.
    store.purchase(event.products[1].productIdentifier)
end)
store.restore()
print("finishTransaction", store.finishTransaction())

-- plugin.library
printFields("lib", lib)
print("isInstagramInstalled", lib.isInstagramInstalled())
lib.postToInstagram("screenshot.png", "My best fight")

lib.initSuperSonic("example-app-key", "player-1", function(event)
    printFields("ad event", event)
end)
lib.showSuperSonicInterstitial()
lib.showSuperSonicRewardedVideo("CSF_FreeLife")
lib.showSuperSonicRewardedVideo()
lib.showSuperSonic()
lib.getOWCredits()

print("initMoPub", lib.initMoPub())
print("showBannerMoPub", lib.showBannerMoPub())
print("hideBannerMoPub", lib.hideBannerMoPub())

print("addWatermark", lib.addWatermark())
print("showSupportKit", lib.showSupportKit())
print("initSnapChat", lib.initSnapChat())
print("sendSnapChat", lib.sendSnapChat())
print("initMobileAppTracking", lib.initMobileAppTracking())
print("initGoogleInstallTracking", lib.initGoogleInstallTracking())
print("audio_init", lib.audio_init())
print("audio_play", lib.audio_play())
