package com.cyratro.sdk.core.data

import android.content.Context
import com.cyratro.sdk.core.actions.DecoratorManager
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the raw decorators array and saves each entry through DecoratorManager when executed.
 */
class DecoratorsExecutor(val decorators: JSONArray?) : ExecutableData {
    override fun execute(context: Context) {
        // A null array gives zero entries and saves nothing.
        val decoratorObjects: Array<JSONObject?> = Array<JSONObject?>(if (decorators == null) 0 else decorators.length()) { null }
        var i: Int = 0
        while (i < decoratorObjects.size) {
            decoratorObjects[i] = decorators?.optJSONObject(i)
            ++i
        }
        for (decoratorObj in decoratorObjects) DecoratorManager.saveDecorator(context, decoratorObj)
    }
}
