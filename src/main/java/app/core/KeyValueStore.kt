/*
 * Wraps the default MMKV instance as an app-wide key-value store. initialize sets MMKV up and is
 * meant to run before any get or put. Each accessor goes through MMKV.defaultMMKV() and returns
 * null when it yields null, otherwise MMKV's own result. put routes a value to the typed putter
 * that matches its runtime type.
 */
package app.core

import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * 应用级键值存储，封装 MMKV 操作
 */
object KeyValueStore {
    /**
     * 初始化 MMKV
     */
    fun initialize(context: Context) = MMKV.initialize(context)

    /**
     * 存储一个值（类型安全）
     */
    fun put(key: String, value: Any): Boolean? {
        // Dispatch follows the runtime type: put("n", 3) goes to putInt and put("n", 3L) goes to
        // putLong. Any other type, such as a List, stores nothing and returns false.
        return when (value) {
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is Double -> putDouble(key, value)
            is Boolean -> putBoolean(key, value)
            else -> false
        }
    }

    /**
     * 获取一个 Boolean 值
     *
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean? {
        // Returns defaultValue when the key has no entry, and returns null only when no default
        // MMKV instance exists.
        return MMKV.defaultMMKV()?.decodeBool(key, defaultValue)
    }

    /**
     * 存储一个 Boolean 值
     */
    fun putBoolean(key: String, value: Boolean): Boolean? {
        return MMKV.defaultMMKV()?.encode(key, value)
    }

    /**
     * 存储一个 Int 值
     */
    fun putInt(key: String, value: Int): Boolean? {
        return MMKV.defaultMMKV()?.encode(key, value)
    }

    /**
     * 获取一个 Int 值
     */
    fun getInt(key: String, defaultValue: Int): Int? {
        return MMKV.defaultMMKV()?.decodeInt(key, defaultValue)
    }

    /**
     * 存储一个 String 值
     */
    fun putString(key: String, value: String): Boolean? {
        return MMKV.defaultMMKV()?.encode(key, value)
    }

    /**
     * 存储一个 Long 值
     */
    fun putLong(key: String, value: Long): Boolean? {
        return MMKV.defaultMMKV()?.encode(key, value)
    }

    /**
     * 存储一个 Float 值
     */
    fun putFloat(key: String, value: Float): Boolean? {
        return MMKV.defaultMMKV()?.encode(key, value)
    }

    /**
     * 存储一个 Double 值
     */
    fun putDouble(key: String, value: Double): Boolean? {
        return MMKV.defaultMMKV()?.encode(key, value)
    }
}
