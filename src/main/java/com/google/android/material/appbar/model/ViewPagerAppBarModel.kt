/*
 * Wraps a list of other app bar models for a ViewPagerAppBarView; the Builder stores the list and
 * build() passes it on unchanged.
 */
package com.google.android.material.appbar.model

import android.content.Context
import com.google.android.material.appbar.model.view.AppBarView
import com.google.android.material.appbar.model.view.ViewPagerAppBarView
import kotlin.reflect.KClass

/**
 * Accepts models of any AppBarView subtype through the out projection and defaults to an empty
 * list.
 */
open class ViewPagerAppBarModel<T : ViewPagerAppBarView> constructor(
    kclazz: KClass<T>,
    context: Context,
    private val appBarModels: List<AppBarModel<out AppBarView>> = emptyList()
) : AppBarModel<T>(kclazz, context) {


    class Builder(
        private val context: Context
    ) {
        /**
         * Holds the models as invariant AppBarModel<AppBarView>, narrower than the constructor
         * accepts.
         */
        private var appBarModels: List<AppBarModel<AppBarView>> = emptyList()

        /**
         * Replaces any earlier list rather than appending.
         */
        fun setModels(models: List<AppBarModel<AppBarView>>) = apply { this.appBarModels = models }

        private inline fun <reified T : ViewPagerAppBarView> create(context: Context): ViewPagerAppBarModel<T> = ViewPagerAppBarModel(
            T::class,
            context,
            appBarModels
        )

        fun build(): ViewPagerAppBarModel<ViewPagerAppBarView> = ViewPagerAppBarModel(
            ViewPagerAppBarView::class,
            context,
            appBarModels
        )
    }

    /**
     * Returns the view untouched; the stored models are not passed to it here.
     */
    override fun init(moduleView: T): T = moduleView
}
