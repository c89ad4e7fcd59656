/*
 * Parses the bundled catalogue JSON with org.json into an AudioModel: the songs, the categories
 * that list songs by id, the remote-config flags and a ConfigApp. A missing key or a wrong type
 * makes a getter throw JSONException. The caller therefore gets either the whole catalogue or an
 * exception, never a partial one.
 */
package com.google.android.material.audio.data

import android.content.Context
import com.google.android.material.audio.model.AudioModel
import com.google.android.material.audio.model.AudioWithCategoryItem
import com.google.android.material.audio.model.AudiosItem
import com.google.android.material.configapp.domain.ConfigApp
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the catalogue shipped as the asset "catalogue.json". Throws when it can't be read or is for another package.
 */
fun readCatalogue(context: Context, packageName: String): AudioModel {
    // Reads the whole asset into one string, and use closes the reader.
    val json = JSONObject(context.assets.open("catalogue.json").bufferedReader().use { it.readText() })
    val cataloguePackage = json.getString("packageName")
    require(cataloguePackage == packageName) { "The catalogue is for $cataloguePackage, not $packageName" }
    val audios = json.getJSONArray("audios").objects().map {
        AudiosItem(
            it.getString("audioId"), it.getString("title"), it.getString("artist"),
            it.getString("image"), it.getString("url"), it.getString("lyric")
        )
    }
    val categories = json.getJSONArray("audiosWithCategory").objects().map { category ->
        val ids = category.getJSONArray("audioIds").let { array -> (0 until array.length()).map { array.getString(it) } }
        // The songs keep catalogue order, not audioIds order, and unknown ids are dropped. For
        // example, ids [b, a, x] over songs a, b give [a, b].
        AudioWithCategoryItem(category.getString("categoryName"), category.getString("image"), audios.filter { it.audioId in ids })
    }
    // configApp must be present, and of its keys only urlRedirect may be JSON null, which becomes
    // a Kotlin null.
    val config = json.getJSONObject("configApp")
    return AudioModel(
        audios = audios,
        audiosWithCategory = categories,
        isShowBannerHome = json.getBoolean("isShowBannerHome"),
        positionBannerHome = json.getString("positionBannerHome"),
        isShowNativeHome = json.getBoolean("isShowNativeHome"),
        intervalNativeHome = json.getInt("intervalNativeHome"),
        sizeNativeHome = json.getString("sizeNativeHome"),
        isCanDownload = json.getBoolean("isCanDownload"),
        isShowBannerDetail = json.getBoolean("isShowBannerDetail"),
        configApp = ConfigApp(
            config.getBoolean("isOnRedirect"),
            if (config.isNull("urlRedirect")) null else config.getString("urlRedirect"),
            config.getBoolean("isOnRedirectAppCancelable"),
            config.getBoolean("showAds")
        )
    )
}

/**
 * Each element must be an object, because getJSONObject throws for any other type.
 */
private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }
