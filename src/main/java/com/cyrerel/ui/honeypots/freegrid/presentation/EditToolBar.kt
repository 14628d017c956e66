/*
 * A FrameLayout that, once attached to a window, finds its own data binding and inflates one child
 * view per entry of that binding's button list into the editButtonList container. Each child is
 * bound to the view model and its button type. Its enabled state and alpha then follow a StateFlow
 * chosen by button kind: either a view-model flag or a threshold on the selected item count.
 * Collection runs in the scope from getViewScope, so the buttons only react while that scope is
 * active.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.getViewScope
import com.cyrerel.ui.honeypots.freegrid.BR
import com.cyrerel.ui.honeypots.freegrid.databinding.EditToolBarBinding
import com.cyrerel.ui.honeypots.freegrid.domain.model.AlignmentButton
import com.cyrerel.ui.honeypots.freegrid.domain.model.BaseEditButton
import com.cyrerel.ui.honeypots.freegrid.domain.model.EditButton
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeEditButton
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform

class EditToolBar(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), LogTag {

    override val TAG: String = "AlignmentToolBar"

    /**
     * These lazy lookups first run inside onAttachedToWindow. A null binding is cached, so the
     * button list then stays empty and the view model stays null for the view's lifetime.
     */
    private val binding: EditToolBarBinding? by lazy { DataBindingUtil.findBinding(this) }
    private val buttonList: List<BaseEditButton> by lazy { binding?.buttonList ?: emptyList() }
    private val viewModel: FreeGridViewModel? by lazy { binding?.viewModel }

    /**
     * Interval buttons need at least 3 selected items, and every other alignment button needs 2.
     */
    private fun getMinimumForActivation(button: AlignmentButton): Int {
        return when (button) {
            EditButton.HorizontalInterval,
            EditButton.VerticalInterval -> {
                MINIMUM_FOR_ACTIVATE_INTERVAL
            }
            else -> MINIMUM_FOR_ACTIVATE_DIRECTION
        }
    }

    /**
     * The buttons are inflated each time the view is attached to a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        inflateToolBarElement()
    }

    private fun inflateToolBarElement() {
        buttonList.forEach { buttonType ->
            val inflater = LayoutInflater.from(context)
            val layout = buttonType.layout
            // Because attachToParent is true, each button is added to editButtonList in list
            // order. The lifecycleOwner copied from the parent binding lets the child's bound
            // expressions update.
            val viewBinding = DataBindingUtil.inflate<ViewDataBinding>(
                inflater, layout, binding?.editButtonList, true
            ).also { viewBinding ->
                viewBinding.setVariable(BR.viewModel, viewModel)
                viewBinding.setVariable(BR.type, buttonType)
                viewBinding.lifecycleOwner = binding?.lifecycleOwner
            }
            // Only a root that is an ImageView gets the button's drawable; other roots keep their
            // own content.
            viewBinding.root.let {
                val imageView = (it as? ImageView)
                imageView?.setImageResource(buttonType.drawable)
            }
            // A null flow leaves the button as inflated. Otherwise each emission sets alpha to 1
            // or 0.3 and toggles isEnabled. For example, one selected item disables Alignment,
            // which needs 2, and shows it at 0.3 alpha.
            getEnabled(buttonType)
                ?.onEach { enable ->
                    info("type: ${buttonType}, enable? $enable")
                    viewBinding.root.run {
                        alpha = if (enable) ENABLE_ALPHA else DISABLE_ALPHA
                        isEnabled = enable
                    }
                }?.launchIn(getViewScope(this))
        }
    }

    /**
     * FreeEditButton is checked before AlignmentButton, so a type matching both takes the first
     * branch. Undo, Redo and the reset buttons reuse view-model flows, while Alignment and Delete
     * use count thresholds.
     */
    private fun getEnabled(buttonType: BaseEditButton): StateFlow<Boolean>? {
        return if (buttonType is FreeEditButton) {
            when (buttonType) {
                EditButton.Undo -> {
                    viewModel?.undoButtonEnabled
                }
                EditButton.Redo -> {
                    viewModel?.redoButtonEnabled
                }
                EditButton.Alignment -> {
                    activateBasedOnSelectedItemCount(MINIMUM_FOR_ACTIVATE_DIRECTION)
                }
                EditButton.ResetSize -> {
                    viewModel?.hasChangedSizeOfSelectedItem
                }
                EditButton.ResetRotation -> {
                    viewModel?.hasChangedRotationOfSelectedItem
                }
                EditButton.Delete -> {
                    activateBasedOnSelectedItemCount(EXIST_SELECTED_ITEM)
                }
                else -> null
            }
        } else if (buttonType is AlignmentButton) {
            activateBasedOnSelectedItemCount(getMinimumForActivation(buttonType))
        } else {
            null
        }
    }

    /**
     * Maps each selected count to count >= minimumRequirement and shares it in the view scope,
     * starting at false until a count arrives. For example, a count of 2 with a minimum of 3 gives
     * false. With no view model this returns null.
     */
    private fun activateBasedOnSelectedItemCount(
        minimumRequirement: Int
    ): StateFlow<Boolean>? {
        return viewModel?.selectedItemCount
            ?.transform { count ->
                emit(count >= minimumRequirement)
            }?.stateIn(getViewScope(this), SharingStarted.WhileSubscribed(), false)
    }

    companion object {
        private const val ENABLE_ALPHA = 1f
        private const val DISABLE_ALPHA = 0.3f

        private const val MINIMUM_FOR_ACTIVATE_DIRECTION = 2
        private const val MINIMUM_FOR_ACTIVATE_INTERVAL = 3
        private const val EXIST_SELECTED_ITEM = 1
    }
}
