package com.cyratro.sdk.core.banner

import android.content.Context
import android.text.TextUtils
import com.cyratro.sdk.base.BaseHandler
import com.cyratro.sdk.core.actions.DecoratorManager
import com.cyratro.sdk.core.data.BannerData
import com.cyratro.sdk.core.data.DecoratorsExecutor
import com.cyratro.sdk.core.types.BannerType
import com.cyratro.sdk.core.types.ClickType
import com.cyratro.sdk.utils.ClickLogger
import com.cyratro.sdk.utils.PreferencesManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Base handler that turns a server banner response into BannerData objects and hands them to
 * onBannersLoaded.
 */
abstract class BannerParser(private val context: Context) : BaseHandler() {

    /**
     * Assigned only by loadBanners; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var banners: Array<BannerData?>

    abstract fun onBannersLoaded(banners: Array<BannerData?>)

    override fun onPrepare() {}

    @Throws(JSONException::class)
    final override fun loadBanners(responseObject: JSONObject?) {
        // A null response throws NullPointerException, and a missing "banners" array throws
        // JSONException before any decorator or preference is written.
        val serializedBanners: JSONArray = responseObject!!.getJSONArray("banners")
        val serializedDecorators: JSONArray? = responseObject.optJSONArray("decorators")
        val decoratorsExecutor: DecoratorsExecutor = DecoratorsExecutor(serializedDecorators)
        // No "decorators" key gives a zero-length array, so nothing is saved.
        val decorators: Array<JSONObject?> = Array<JSONObject?>(if (decoratorsExecutor.decorators == null) 0 else decoratorsExecutor.decorators!!.length()) { null }
        var i: Int = 0
        while (i < decorators.size) {
            decorators[i] = if (decoratorsExecutor.decorators == null) null else decoratorsExecutor.decorators!!.optJSONObject(i)
            i++
        }
        i = 0
        while (i < decorators.size) {
            // Entries that are not JSON objects reach saveDecorator as null.
            DecoratorManager.saveDecorator(context, decorators[i])
            i++
        }
        val configVersion: Long = responseObject.optLong("configVersion")
        // Zero also means the key was absent, so a stored configVersion is only overwritten by a
        // non-zero value.
        if (configVersion != 0L) {
            PreferencesManager.set(context, "configVersion", configVersion)
        }
        // Same length as the input, so indexes match; entries that are not objects stay null in
        // the result.
        banners = arrayOfNulls<BannerData>(serializedBanners.length())
        i = 0
        while (i < serializedBanners.length()) {
            val bannerJson: JSONObject? = serializedBanners.optJSONObject(i)
            if (bannerJson != null) {
                val banner: BannerData = BannerData()
                val type: String? = bannerJson.optString("bannerType")
                // An absent or empty bannerType leaves the default already set on BannerData.
                if (type != null && type.length > 0) {
                    banner.bannerType = BannerType.from(type)
                }
                val openType: String? = bannerJson.optString("openType")
                // Needs bannerType set above. "internal" and "external" match case-insensitively,
                // and any other value gives null. Absent, empty or "null" gives External for LINK
                // banners and Internal otherwise.
                banner.openMode = if (openType != null && openType.length != 0 && !openType.equals("null", true)) if (TextUtils.isEmpty(openType)) null else if (openType.equals("internal", true)) ClickLogger.OpenMode.Internal else if (openType.equals("external", true)) ClickLogger.OpenMode.External else null else if (banner.bannerType !== BannerType.LINK) ClickLogger.OpenMode.Internal else ClickLogger.OpenMode.External
                banner.id = bannerJson.optInt("id")
                banner.status = bannerJson.optString("status")
                banner.campaignId = bannerJson.optInt("campaignId")
                banner.guid = bannerJson.optString("guid")
                banner.imageWidth = bannerJson.optInt("imageWidth")
                banner.imageHeight = bannerJson.optInt("imageHeight")
                banner.image = bannerJson.optString("image")
                // optString turns a JSON null into the text "null", so that text is mapped back to
                // a real null. The same rule applies to the later string fields.
                banner.image = if (banner.image != null && banner.image!!.equals("null", true)) null else banner.image
                banner.title = bannerJson.optString("title")
                banner.title = if (banner.title != null && banner.title!!.equals("null", true)) null else banner.title
                banner.url = bannerJson.optString("url")
                banner.url = if (banner.url != null && banner.url!!.equals("null", true)) null else banner.url
                // Non-string elements are added in their string form.
                var jsonArray: JSONArray? = bannerJson.optJSONArray("trackingPixelUrl")
                if (jsonArray != null) {
                    var k: Int = 0
                    while (k < jsonArray.length()) {
                        val e: String = jsonArray.optString(k)
                        banner.trackingPixelUrls.add(e)
                        k++
                    }
                }
                jsonArray = bannerJson.optJSONArray("clickUrl")
                if (jsonArray != null) {
                    var k: Int = 0
                    while (k < jsonArray.length()) {
                        val e: String = jsonArray.optString(k)
                        banner.clickUrls.add(e)
                        k++
                    }
                }
                jsonArray = bannerJson.optJSONArray("closeUrl")
                if (jsonArray != null) {
                    var k: Int = 0
                    while (k < jsonArray.length()) {
                        val e: String = jsonArray.optString(k)
                        banner.closeUrls.add(e)
                        k++
                    }
                }
                val openUrlsFromHtml: Boolean = bannerJson.optBoolean("openUrlsFromHtml", false)
                banner.clickAction = ClickType.from(bannerJson.optString("clickAction"))
                // A missing or unknown clickAction becomes AUTOCLICK when openUrlsFromHtml is true
                // and REDIRECT otherwise.
                if (banner.clickAction === ClickType.UNDEFINED) {
                    banner.clickAction = if (openUrlsFromHtml) ClickType.AUTOCLICK else ClickType.REDIRECT
                }
                banner.decoratorId = bannerJson.optInt("decoratorId")
                banner.html = bannerJson.optString("html")
                banner.html = if (banner.html != null && banner.html!!.equals("null", true)) null else banner.html
                banner.openUrlsFromHtml = bannerJson.optBoolean("openUrlsFromHtml", false)
                jsonArray = bannerJson.optJSONArray("externalUrls")
                if (jsonArray != null) {
                    var k: Int = 0
                    while (k < jsonArray.length()) {
                        val e: String = jsonArray.optString(k)
                        banner.externalUrls.add(e)
                        k++
                    }
                }
                // Always added after the server-provided entries, even when none were sent.
                banner.externalUrls.add("googleads.g.doubleclick.net/aclk")
                banner.contentWidth = bannerJson.optInt("contentWidth")
                banner.contentHeight = bannerJson.optInt("contentHeight")
                banner.description = bannerJson.optString("description")
                banner.description = if (banner.description != null && banner.description!!.equals("null", true)) null else banner.description
                banner.buttonOkText = bannerJson.optString("buttonOkText")
                banner.buttonOkText = if (banner.buttonOkText != null && banner.buttonOkText!!.equals("null", true)) null else banner.buttonOkText
                banner.buttonCancelText = bannerJson.optString("buttonCancelText")
                banner.buttonCancelText = if (banner.buttonCancelText != null && banner.buttonCancelText!!.equals("null", true)) null else banner.buttonCancelText
                banner.bundle = bannerJson.optString("bundle", context.packageName)
                // Absent, empty or "null" falls back to the app's own package name.
                if (TextUtils.isEmpty(banner.bundle) || banner.bundle!!.equals("null", true)) banner.bundle = context.packageName
                banner.sdk = bannerJson.optString("sdk")
                banner.sdk = if (banner.sdk != null && banner.sdk!!.equals("null", true)) null else banner.sdk
                banner.vast = bannerJson.optString("vast")
                banner.vast = if (banner.vast != null && banner.vast!!.equals("null", true)) null else banner.vast
                banners[i] = banner
            }
            i++
        }
        // The array may contain nulls, one for each skipped entry.
        onBannersLoaded(banners)
    }

}
