/*
 * Describes a suggestion app bar item and copies its title, close listener and buttons onto a view
 * of type T. The Builder collects these values, wraps the buttons with a style into a
 * ButtonListModel, and build() produces a model bound to SuggestAppBarItemView. Later, init
 * receives a view instance, hands it this model and its content, and refreshes its resources with
 * the stored context.
 */
package com.google.android.material.appbar.model

import android.content.Context
import com.google.android.material.R
import com.google.android.material.appbar.model.view.SuggestAppBarItemView
import kotlin.reflect.KClass

open class SuggestAppBarItemModel<T : SuggestAppBarItemView> constructor(
    kclazz: KClass<T>,
    context: Context,
    title: String?,
    closeClickListener: AppBarModel.OnClickListener?,
    buttonListModel: ButtonListModel
) : SuggestAppBarModel<T>(kclazz, context, title, closeClickListener, buttonListModel) {


    /**
     * Starts with no title, no close listener, no explicit style and an empty button list, so
     * build() on a fresh builder yields a titleless item with no buttons.
     */
    class Builder(
        private val context: Context
    ) {
        private var title: String? = null
        private var buttonStyle: ButtonStyle? = null
        private var closeClickListener: AppBarModel.OnClickListener? = null
        private var buttons: List<ButtonModel> = emptyList()

        fun setTitle(title: String?) = apply { this.title = title }
        fun setCloseClickListener(closeClickListener: AppBarModel.OnClickListener?) =
            apply { this.closeClickListener = closeClickListener }

        /**
         * Passes a null style, so a style given by an earlier call is kept rather than cleared.
         */
        fun setButtons(buttons: List<ButtonModel>) = setButtons(buttons, null)

        /**
         * Replaces the whole button list on each call; a null style leaves any earlier style in
         * place.
         */
        fun setButtons(buttons: List<ButtonModel>, buttonStyle: ButtonStyle? = null) = apply {
            this.buttons = buttons
            if (buttonStyle != null) this.buttonStyle = buttonStyle
        }

        /**
         * The reified type argument supplies the KClass, so the view class comes from T instead of
         * being written out.
         */
        private inline fun <reified T : SuggestAppBarItemView> create(): SuggestAppBarItemModel<T> = SuggestAppBarItemModel(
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
         * Each call builds a new ButtonListModel from the builder's current state; with no style
         * set, a ButtonStyle made of two collapsing-toolbar button styles is used.
         */
        fun build(): SuggestAppBarItemModel<SuggestAppBarItemView> = SuggestAppBarItemModel(
            SuggestAppBarItemView::class,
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
     * Gives the view this model first, then title, close listener and buttons, and refreshes
     * resources last; the same view is returned for chaining.
     */
    override fun init(moduleView: T): T = moduleView.apply {
        setModel(this@SuggestAppBarItemModel)
        setTitle(title)
        setCloseClickListener(closeClickListener)
        setButtonModules(buttonListModel)
        updateResource(context)
    }

}
