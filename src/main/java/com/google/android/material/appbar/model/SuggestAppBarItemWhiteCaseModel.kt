/*
 * Describes the white-case variant of the suggestion app bar item, bound to
 * SuggestAppBarItemWhiteCaseView or a subtype. It extends SuggestAppBarItemModel, so title, close
 * listener and button list are stored by the parent chain and read back here. Its Builder mirrors
 * the parent's: setters record values, and build() wraps the buttons and a style, or a default
 * pair of collapsing-toolbar button styles, into a ButtonListModel. Later, init pushes that state
 * into the view.
 */
package com.google.android.material.appbar.model

import android.content.Context
import com.google.android.material.R
import com.google.android.material.appbar.model.view.SuggestAppBarItemWhiteCaseView
import kotlin.reflect.KClass

open class SuggestAppBarItemWhiteCaseModel<T : SuggestAppBarItemWhiteCaseView> constructor(
    kclazz: KClass<T>,
    context: Context,
    title: String?,
    closeClickListener: AppBarModel.OnClickListener?,
    buttonListModel: ButtonListModel
) : SuggestAppBarItemModel<T>(kclazz, context, title, closeClickListener, buttonListModel) {


    /**
     * Fields start empty, so an unconfigured builder gives a white-case item with no title, no
     * close listener and no buttons.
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
         * Forwards a null style, so a style passed earlier survives.
         */
        fun setButtons(buttons: List<ButtonModel>) = setButtons(buttons, null)

        /**
         * Buttons are overwritten on every call, while the style changes only when a non-null one
         * is given.
         */
        fun setButtons(buttons: List<ButtonModel>, buttonStyle: ButtonStyle? = null) = apply {
            this.buttons = buttons
            if (buttonStyle != null) this.buttonStyle = buttonStyle
        }

        /**
         * Reified T lets the view class be taken from the type argument at the call site.
         */
        private inline fun <reified T : SuggestAppBarItemWhiteCaseView> create(): SuggestAppBarItemWhiteCaseModel<T> = SuggestAppBarItemWhiteCaseModel(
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
         * Fixes the view class to SuggestAppBarItemWhiteCaseView and creates a fresh
         * ButtonListModel per call from the current fields.
         */
        fun build(): SuggestAppBarItemWhiteCaseModel<SuggestAppBarItemWhiteCaseView> = SuggestAppBarItemWhiteCaseModel(
            SuggestAppBarItemWhiteCaseView::class,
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
     * Overrides the parent's init so setModel receives this white-case model; the other steps
     * match the parent, ending with a resource refresh.
     */
    override fun init(moduleView: T): T = moduleView.apply {
        setModel(this@SuggestAppBarItemWhiteCaseModel)
        setTitle(title)
        setCloseClickListener(closeClickListener)
        setButtonModules(buttonListModel)
        updateResource(context)
    }

}
