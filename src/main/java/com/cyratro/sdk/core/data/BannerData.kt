package com.cyratro.sdk.core.data

import com.cyratro.sdk.core.types.BannerType
import com.cyratro.sdk.core.types.ClickType
import com.cyratro.sdk.utils.ClickLogger

/**
 * One banner from the server. The parser fills html, url and clickUrls; presenters read the same
 * storage as content, clickUrl and eventUrls.
 */
class BannerData {
    @JvmField var bannerType: BannerType = BannerType.NONE
    @JvmField var openMode: ClickLogger.OpenMode? = null

    /**
     * Numbers default to 0, strings to null and lists to empty ones until something sets them.
     */
    @JvmField var id: Int = 0
    @JvmField var campaignId: Int = 0
    @JvmField var imageWidth: Int = 0
    @JvmField var imageHeight: Int = 0
    @JvmField var decoratorId: Int = 0
    @JvmField var contentWidth: Int = 0
    @JvmField var contentHeight: Int = 0

    @JvmField var status: String? = null
    @JvmField var guid: String? = null
    @JvmField var image: String? = null
    @JvmField var title: String? = null
    @JvmField var description: String? = null
    @JvmField var buttonOkText: String? = null
    @JvmField var buttonCancelText: String? = null
    @JvmField var bundle: String? = null
    @JvmField var sdk: String? = null
    @JvmField var vast: String? = null

    @JvmField var openUrlsFromHtml: Boolean = false
    @JvmField var clickAction: ClickType = ClickType.UNDEFINED

    @JvmField var trackingPixelUrls: MutableList<String> = ArrayList()
    @JvmField var closeUrls: MutableList<String> = ArrayList()
    @JvmField var externalUrls: MutableList<String> = ArrayList()

    @JvmField var content: String? = null
    @JvmField var clickUrl: String? = null
    @JvmField var eventUrls: MutableList<String> = ArrayList()
    @JvmField var jsSources: MutableList<String> = ArrayList()
    @JvmField var baseUrl: String = ""

    /**
     * html, url and clickUrls are aliases. Writing html sets content, writing url sets clickUrl,
     * and setting clickUrls replaces eventUrls with that same list object, so a change through one
     * name shows under the other.
     */
    var html: String?
        get() = content
        set(value) {
            content = value
        }

    var url: String?
        get() = clickUrl
        set(value) {
            clickUrl = value
        }

    var clickUrls: MutableList<String>
        get() = eventUrls
        set(value) {
            eventUrls = value
        }
}
