package com.cyratro.sdk

import com.cyratro.sdk.core.types.BannerType
import com.cyratro.sdk.core.types.ClickType
import com.cyratro.sdk.utils.PreferencesManager
import com.cyratro.sdk.utils.enums.contains
import com.cyratro.sdk.utils.enums.getFirstValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TypesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun typeLookups() {
        // from ignores case and accepts the prefixed name: "ANDROID_SQUARE" resolves to SQUARE.
        assertEquals(BannerType.ANDROID_FULLSCREEN, BannerType.from("android_fullscreen"))
        assertEquals(BannerType.SQUARE, BannerType.from("ANDROID_SQUARE"))
        assertEquals(ClickType.AUTOCLICK, ClickType.from("AutoClick"))
        // An empty name maps to UNDEFINED rather than failing.
        assertEquals(ClickType.UNDEFINED, ClickType.from(""))
        assertTrue(contains<ClickType>("tracking"))
        assertFalse(contains<ClickType>("none"))
        assertEquals(BannerType.LINK, getFirstValue<BannerType>("link"))
        // Unlike from, getFirstValue rejects the prefixed name and throws.
        assertTrue(runCatching { getFirstValue<BannerType>("ANDROID_LINK") }.isFailure)
    }

    @Test
    fun preferencesKeepEachTypeUnderItsKey() {
        PreferencesManager.set(context, "b", true)
        PreferencesManager.set(context, "s", "text")
        PreferencesManager.set(context, "f", 1.5f)
        PreferencesManager.set(context, "l", 7L)
        PreferencesManager.set(context, "i", 3)
        PreferencesManager.set(context, "d", 2.5)
        assertEquals(true, PreferencesManager.get(context, "b", false))
        assertEquals("text", PreferencesManager.get(context, "s", ""))
        assertEquals(1.5f, PreferencesManager.get(context, "f", 0f))
        assertEquals(7L, PreferencesManager.get(context, "l", 0L))
        // Each value reads back with the type it was stored under.
        assertEquals(3, PreferencesManager.get<Int>(context, "i", 0))
        assertEquals("text", PreferencesManager.get<String?>(context, "s", null))
        // The Double stored under "d" reads back as the null default.
        assertNull(PreferencesManager.get<Any?>(context, "d", null))
        assertEquals(9, PreferencesManager.get<Int>(context, "missing", 9))
        // Reading an Int from a key that holds a String fails rather than converting.
        assertTrue(runCatching { PreferencesManager.get(context, "s", 0) }.isFailure)
        // After removal, the key reads as the default again.
        PreferencesManager.remove(context, "s")
        assertEquals("gone", PreferencesManager.get(context, "s", "gone"))
    }
}
