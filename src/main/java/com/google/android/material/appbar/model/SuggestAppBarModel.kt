/*
 * Holds the shared state of suggestion app bars: a title, a close click listener and a styled
 * button list. Subclasses take these values through their constructors and read them in init. The
 * nested Builder gathers the values, fills in a default button style when none was set, and builds
 * a model for SuggestAppBarView. Then init gives the view this model, copies the values in, and
 * refreshes its resources.
 */
package com.google.android.material.appbar.model

import android.content.Context
import com.google.android.material.R
import com.google.android.material.appbar.model.view.SuggestAppBarView
import kotlin.reflect.KClass

/**
 * The three values are public vals, so subclass init methods and views can read them after
 * construction.
 */
open class SuggestAppBarModel<T : SuggestAppBarView> constructor(
    kclazz: KClass<T>,
    context: Context,
    val title: String?,
    val closeClickListener: AppBarModel.OnClickListener?,
    val buttonListModel: ButtonListModel
) : AppBarModel<T>(kclazz, context) {


    /**
     * Every field is optional; unset values fall through as null or an empty list.
     */
    class Builder(
        private val context: Context
    ) {
        private var title: String? = null
        private var buttonStyle: ButtonStyle? = null
        private var closeClickListener: AppBarModel.OnClickListener? = null
        private var buttons: List<ButtonModel> = emptyList()

        fun setTitle(title: String?) = apply { this.title = title }
        fun setCloseClickListener(closeClickListener: AppBarModel.OnClickListener?) = apply { this.closeClickListener = closeClickListener }

        /**
         * Uses a null style, so it keeps whichever style was set before.
         */
        fun setButtons(buttons: List<ButtonModel>) = setButtons(buttons, null)

        /**
         * Swaps in the new list and overwrites the style only when a non-null one is supplied.
         */
        fun setButtons(buttons: List<ButtonModel>, buttonStyle: ButtonStyle? = null) = apply {
            this.buttons = buttons
            if (buttonStyle != null) this.buttonStyle = buttonStyle
        }

        /**
         * The reified parameter turns T into the KClass handed to the model.
         */
        private inline fun <reified T : SuggestAppBarView> create(): SuggestAppBarModel<T> = SuggestAppBarModel(
            T::class,
            context,
            title,
            closeClickListener,
            ButtonListModel(
                buttonStyle ?: ButtonStyle(R.style.Basic_CollapsingToolbar_Button_Light, R.style.Basic_CollapsingToolbar_Button),
                buttons
            )
        )

        /**
         * Each build wraps the current buttons with the chosen or default ButtonStyle in a new
         * ButtonListModel.
         */
        fun build(): SuggestAppBarModel<SuggestAppBarView> = SuggestAppBarModel(
            SuggestAppBarView::class,
            context,
            title,
            closeClickListener,
            ButtonListModel(
                buttonStyle ?: ButtonStyle(R.style.Basic_CollapsingToolbar_Button_Light, R.style.Basic_CollapsingToolbar_Button),
                buttons
            )
        )
    }

    /**
     * Sets the model before the content setters and calls updateResource last, then returns the
     * same view.
     */
    override fun init(moduleView: T): T = moduleView.apply {
        setModel(this@SuggestAppBarModel)
        setTitle(title)
        setCloseClickListener(closeClickListener)
        setButtonModules(buttonListModel)
        updateResource(context)
    }

}
