/*
 * Each emission of resourceData rebuilds the page from scratch: all content views are removed,
 * then one is inflated per entry. Every content view shares the view model and the page-indicator
 * model of the page's own binding.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.utils.viewScope
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.databinding.MinusOneEditPageBinding
import com.cyrerel.ui.honeypots.freegrid.databinding.MinusOneEditPageContentBinding
import dagger.hilt.EntryPoints
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The content area of the minus-one edit page: one MinusOneEditContent per minus-one app the
 * launcher offers, each bound to that app's ResourceData and to the view models of the page's
 * own binding.
 */
class MinusOneEditPage(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val minusOnePageUtils by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).minusOnePageUtils
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Content is shown only when this view belongs to a data-binding layout. Without one,
        // nothing is inflated and the flow is not collected.
        val pageBinding = DataBindingUtil.findBinding<MinusOneEditPageBinding>(this) ?: return
        // The flow is collected in viewScope, and each emission replaces every child, so a content
        // view never outlives the list it came from.
        minusOnePageUtils.resourceData.onEach { contents ->
            removeAllViews()
            contents.forEach { resourceData ->
                DataBindingUtil.inflate<MinusOneEditPageContentBinding>(
                    LayoutInflater.from(context), R.layout.minus_one_edit_page_content, this, true
                ).apply {
                    setResourceData(resourceData)
                    setViewModel(pageBinding.viewModel)
                    setPageIndicatorViewModel(pageBinding.pivModel)
                    // Pending bindings run now, so each view shows its data before the next frame.
                    executePendingBindings()
                }
            }
        }.launchIn(viewScope)
    }
}
