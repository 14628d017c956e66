/*
 * Models the settings a launcher plugin exposes as typed properties that can cross processes. A
 * property's type is fixed from its initial value, and SerializableProperty gives typed views of
 * the single untyped value slot. encoding() turns a Grid or any non-Serializable value into a
 * string before the property goes into a Bundle, and decoding() parses a GRID string back into a
 * Grid on the receiving side. DefaultValueSupplier.init must run before any device default is
 * read. The top-level functions give getter and setter forms of the same members.
 */
package com.sec.android.app.launcher.plugins.v2

import android.content.Context
import android.net.Uri
import android.view.View
import com.cyrerel.sdk.preference.AbsDefaultPreferenceValue
import com.cyrerel.sdk.preference.DefaultPreferenceValue
import com.sec.android.app.launcher.plugins.Plugin
import java.io.Serializable

interface V2Plugin : Plugin {
    companion object {
        /**
         * Property root Uri; its authority is the one FentavexProvider answers for.
         */
        val BASE_URI: Uri = Uri.parse("content://com.samsung.android.app.fentavex.provider")
    }

    /**
     * The launcher asks HomePlugin and SyreVelPlugin for the content of its setting dialogs; other
     * plugins have none.
     */
    fun getSettingDialogContentView(settingDialogType: String, spaceName: String, isCoverSynced: Boolean): View? = null

    /**
     * NONE is the type of a group that only holds sub items, and NOTIFY the type of a property
     * built from Unit; SerializableProperty.isValid accepts any value for both.
     */
    enum class PropertyType {
        BOOLEAN, INTEGER, FLOAT, STRING, GRID, NONE, NOTIFY
    }

    /**
     * Sealed, so Grid is the only structured value a property carries besides the primitive types
     * and String.
     */
    sealed class PropertyData : Serializable {
        /**
         * Stored as "cols,rows"; create parses that form back.
         */
        class Grid(cols: Int, rows: Int) : PropertyData() {
            /**
             * Only update() can change cols and rows, so a Grid shared by reference changes for
             * every holder at once.
             */
            var cols: Int = cols
                private set
            var rows: Int = rows
                private set

            /**
             * Mutates in place rather than making a new Grid, which is why AbsProperty gives value
             * its own copy of the default.
             */
            fun update(cols: Int, rows: Int) {
                this.cols = cols
                this.rows = rows
            }

            /**
             * Both sides must be positive: Grid(4, 5) passes, while Grid(0, 5) and Grid(4, -1)
             * fail.
             */
            fun isValid(): Boolean = cols > 0 && rows > 0

            /**
             * Grid(4, 5) becomes "4,5", the exact form create() accepts.
             */
            override fun toString(): String = "$cols$DELIMITER$rows"

            companion object {
                private const val DELIMITER = ","

                /**
                 * Needs exactly two comma-separated parts that parse as Int after trimming. " 4 ,
                 * 5" gives Grid(4, 5), while "4,5,6", "4x5" and "4,a" give null. Zero and negative
                 * numbers are not rejected here: "0,3" gives Grid(0, 3), which isValid() then
                 * refuses.
                 */
                fun create(value: String): Grid? {
                    val values = value.split(DELIMITER)
                    if (values.size != 2) return null
                    val cols = values[0].trim().toIntOrNull() ?: return null
                    val rows = values[1].trim().toIntOrNull() ?: return null
                    return Grid(cols, rows)
                }
            }
        }
    }

    /**
     * The part of a property that crosses processes inside a Bundle.
     */
    interface SerializableProperty : Serializable {
        val key: String
        val type: PropertyType
        val isSystemData: Boolean
        var value: Any

        /**
         * The typed views return null on a type mismatch rather than throwing. For example, int is
         * null when value holds the Float 1f.
         */
        val boolean: Boolean? get() = value as? Boolean
        val int: Int? get() = value as? Int
        val float: Float? get() = value as? Float
        val string: String? get() = value as? String
        val grid: PropertyData.Grid?
            get() = value as? PropertyData.Grid ?: (value as? String)?.let { PropertyData.Grid.create(it) }

        /**
         * Used as the debug text, for example "columns(GRID) = 4,5".
         */
        val print: String get() = "$key($type) = $value"

        /**
         * The value fits the type; a GRID may also stand as its string form.
         */
        fun isValid(): Boolean = when (type) {
            PropertyType.BOOLEAN -> value is Boolean
            PropertyType.INTEGER -> value is Int
            PropertyType.FLOAT -> value is Float
            PropertyType.STRING -> value is String
            // A Grid value must also satisfy Grid.isValid(). When the value is not a Grid, only
            // being a String is checked here.
            PropertyType.GRID -> (value as? PropertyData.Grid)?.isValid() ?: (value is String)
            PropertyType.NONE, PropertyType.NOTIFY -> true
        }

        /**
         * A copy of the plain fields, with a GRID as its string, that any process can read back.
         */
        fun encoding(): SerializableProperty = EncodedProperty(
            key, type, isSystemData,
            value.let { if (it is PropertyData.Grid || it !is Serializable) it.toString() else it }
        )

        /**
         * A copy with a GRID string parsed back into a Grid.
         */
        fun decoding(): SerializableProperty = EncodedProperty(
            key, type, isSystemData,
            if (type == PropertyType.GRID) grid ?: value else value
        )
    }

    /**
     * The plain carrier that encoding() and decoding() build. It holds only the four
     * SerializableProperty fields, so a copy drops the default, uri and sub items of the source.
     */
    class EncodedProperty(
        override val key: String,
        override val type: PropertyType,
        override val isSystemData: Boolean,
        override var value: Any
    ) : SerializableProperty

    /**
     * Adds a default, a master flag, a Uri and a tree of sub items to the serializable core. The
     * two findSubItem overloads search that tree.
     */
    interface BaseProperty : SerializableProperty {
        override val key: String
        override val type: PropertyType
        val default: Any
        override var value: Any
        override val isSystemData: Boolean
        val isMaster: Boolean
        val uri: Uri
        val subItems: List<BaseProperty>
        /**
         * Null means the property has no reset rule. AbsProperty starts it as
         * Required(isResettable).
         */
        var required: Required?

        fun findSubItem(uri: Uri): BaseProperty?
        fun findSubItem(className: String?): BaseProperty?

        /**
         * A property that is not resettable keeps its value when the master switch goes off.
         */
        class Required(val isResettable: Boolean)
    }

    /**
     * type follows initValue: Boolean, Int, Float, String and Grid give their types, Unit gives
     * NOTIFY, anything else (a group of sub items) NONE.
     */
    abstract class AbsProperty(
        initValue: Any,
        isResettable: Boolean = true,
        final override val isSystemData: Boolean = false,
        final override val isMaster: Boolean = false
    ) : BaseProperty {
        /**
         * Fixed at construction. Later assigning a value of another kind does not change the type;
         * it only makes isValid() fail. For example, initValue 3 gives INTEGER, and Unit gives
         * NOTIFY.
         */
        final override val type: PropertyType = when (initValue) {
            is Boolean -> PropertyType.BOOLEAN
            is Int -> PropertyType.INTEGER
            is Float -> PropertyType.FLOAT
            is String -> PropertyType.STRING
            is PropertyData.Grid -> PropertyType.GRID
            is Unit -> PropertyType.NOTIFY
            else -> PropertyType.NONE
        }
        /**
         * default keeps the caller's object itself. For a Grid initValue, value starts as a
         * separate Grid(cols, rows), so update() on the value leaves the default unchanged.
         */
        override val default: Any = initValue
        // A Grid is changed in place by update(), so the value gets its own copy of the default.
        override var value: Any = (initValue as? PropertyData.Grid)?.let { PropertyData.Grid(it.cols, it.rows) } ?: initValue
        /**
         * Empty here, so both findSubItem overloads return null unless a subclass overrides
         * subItems.
         */
        override val subItems: List<BaseProperty> = emptyList()
        /**
         * Starts out resettable unless the constructor was given isResettable = false.
         */
        override var required: BaseProperty.Required? = BaseProperty.Required(isResettable)

        /**
         * Depth-first, pre-order search. It checks a child's uri, then searches that child's own
         * sub items before going on to the next sibling, so the first match in that order wins. It
         * returns null when nothing matches.
         */
        override fun findSubItem(uri: Uri): BaseProperty? {
            subItems.forEach { item ->
                if (item.uri == uri) return item
                item.findSubItem(uri)?.let { return it }
            }
            return null
        }

        /**
         * Compares against Kotlin's qualifiedName, which is null for local and anonymous classes.
         * A null className therefore matches the first such sub item found in the same depth-first
         * order.
         */
        override fun findSubItem(className: String?): BaseProperty? {
            subItems.forEach { item ->
                if (item::class.qualifiedName == className) return item
                item.findSubItem(className)?.let { return it }
            }
            return null
        }

        override fun toString(): String = print
    }

    /**
     * Defaults that depend on the device. The app calls init before it builds any property; the
     * launcher does the same in its own process.
     */
    object DefaultValueSupplier {
        /**
         * lateinit: any read of the getters below before init() throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var defaultValue: DefaultPreferenceValue

        /**
         * Each call replaces the source with a new anonymous subclass bound to the given context.
         */
        fun init(context: Context) {
            defaultValue = object : AbsDefaultPreferenceValue(context) {}
        }

        // Each read gives a new Grid, since a property changes its Grid in place.
        val homeGrid get() = defaultValue.workspace.toGrid()
        /**
         * Like homeGrid, each read calls toGrid() again, so the caller gets a Grid that no other
         * holder shares.
         */
        val homeCoverGrid get() = defaultValue.coverWorkspace.toGrid()
        val appsGrid get() = defaultValue.applist.toGrid()
        val appsCoverGrid get() = defaultValue.coverApplist.toGrid()
        val folderGrid get() = defaultValue.folder.toGrid()
        /**
         * The counts and flags are read from the source on every access and are not cached.
         */
        val hotseatCount get() = defaultValue.hotseatCount
        val hotseatCountForCover get() = defaultValue.hotseatCountForCover
        val appsButtonEnabled get() = defaultValue.appsButtonEnabled
        val taskbar get() = defaultValue.taskbar
        const val appsBgColor: Int = -0x1000000 // opaque black
        const val appsBgTransparency: Int = 50

        /**
         * x becomes cols and y becomes rows.
         */
        private fun DefaultPreferenceValue.GridInfo.toGrid() = PropertyData.Grid(x, y)
    }
}

/*
 * Callers use both the Kotlin property forms and the getter/setter forms of the property members.
 */
fun V2Plugin.SerializableProperty.setValue(value: Any) {
    // Stores any value without checking it against type. Call isValid() to check the result.
    this.value = value
}

fun V2Plugin.SerializableProperty.getValue(): Any = value

/**
 * Each getter returns null where the value is of another type, just like the property it wraps.
 */
fun V2Plugin.SerializableProperty.getBoolean(): Boolean? = boolean

fun V2Plugin.SerializableProperty.getInt(): Int? = int

fun V2Plugin.SerializableProperty.getFloat(): Float? = float

fun V2Plugin.SerializableProperty.getString(): String? = string

fun V2Plugin.BaseProperty.getDefault(): Any = default
