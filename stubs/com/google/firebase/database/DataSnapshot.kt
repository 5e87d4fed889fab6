// Part of the Firebase Realtime Database stand-in (see FirebaseDatabase.kt).
package com.google.firebase.database

import org.json.JSONArray
import org.json.JSONObject

class DataSnapshot internal constructor(private val value: Any?) {

    /**
     * The child nodes, ordered as the database orders keys: integer keys first, by value, then the
     * others as text.
     */
    val children: Iterable<DataSnapshot>
        get() = when (value) {
            is JSONObject -> value.keys().asSequence()
                .sortedWith(compareBy<String>({ it.toLongOrNull() == null }, { it.toLongOrNull() }, { it }))
                .map { DataSnapshot(value.get(it)) }.toList()
            is JSONArray -> (0 until value.length()).filter { !value.isNull(it) }.map { DataSnapshot(value.get(it)) }
            else -> emptyList()
        }

    /**
     * Maps the node's fields onto a new instance of valueType through its setters (field "name"
     * through setName); fields with no setter are left out. A node that is not an object gives null.
     */
    fun <T> getValue(valueType: Class<T>): T? {
        val fields = value as? JSONObject ?: return null
        val item = valueType.getDeclaredConstructor().newInstance()
        for (key in fields.keys()) {
            val setter = valueType.methods.firstOrNull {
                it.name == "set" + key.replaceFirstChar(Char::uppercaseChar) && it.parameterTypes.size == 1
            } ?: continue
            setter.invoke(item, convert(fields.get(key), setter.parameterTypes[0]))
        }
        return item
    }

    private fun convert(field: Any, type: Class<*>): Any? = when {
        field == JSONObject.NULL -> null
        type == String::class.java -> field.toString()
        type == Int::class.javaObjectType || type == Int::class.javaPrimitiveType -> (field as Number).toInt()
        type == Long::class.javaObjectType || type == Long::class.javaPrimitiveType -> (field as Number).toLong()
        type == Double::class.javaObjectType || type == Double::class.javaPrimitiveType -> (field as Number).toDouble()
        else -> field
    }
}
