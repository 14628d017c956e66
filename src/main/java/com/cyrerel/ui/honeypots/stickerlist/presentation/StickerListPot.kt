package com.cyrerel.ui.honeypots.stickerlist.presentation

import android.content.Context
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.entity.ViewModelRetainPolicy
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.StickerListMode
import com.cyrerel.ui.honeypots.stickerlist.R
import com.cyrerel.ui.honeypots.stickerlist.databinding.StickerListViewBinding
import com.cyrerel.ui.honeypots.stickerlist.domain.model.LayoutStyle
import com.cyrerel.ui.honeypots.stickerlist.viewmodel.StickerListViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class StickerListPot @Inject constructor(
    context: Context,
) : HoneyPot(context, viewModelRetainPolicy = ViewModelRetainPolicy.HONEY_POT),
    LogTag {

    override val TAG = "StickerListPot"

    private lateinit var listViewBinding: StickerListViewBinding
    private lateinit var stickerMenuLayoutManager: StickerListLayoutManager

    /**
     * The view model lives in this pot's own ViewModelStore, so it is scoped to the pot rather
     * than to the host activity.
     */
    private val viewModel: StickerListViewModel by ViewModelLazy(
        StickerListViewModel::class,
        { ((this as HasDefaultViewModelProviderFactory) as ViewModelStoreOwner).viewModelStore },
        { (this as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )

    override fun createView(): View {
        info("createView itemId=${honeyData.id}")
        return createListView()
    }

    private fun createListView(): View {
        val listBinding =  DataBindingUtil.inflate<StickerListViewBinding>(
            layoutInflater,
            R.layout.sticker_list_view,
            null,
            false
        )

        viewModel.layoutStyle = LayoutStyle(context)
        viewModel.loadSticker()
        listViewBinding = listBinding

        setRootView(listViewBinding.root)

        listBinding.vm = viewModel

        // Must exist before the observers below, which hand its page switching and list callback
        // to the view model.
        stickerMenuLayoutManager = StickerListLayoutManager(context, listBinding, viewModel)
        // Lets bound expressions observe the view model for this pot's lifecycle.
        listBinding.lifecycleOwner = this

        observeStickerDataLoading()
        observeStickerList()

        listBinding.stickerListContainer.setTouchCallback { _ ->
            if (honeyScreenManager.isState(HomeScreen.StickerList)) {
                viewModel.gotoStickerEditMode()
            }
        }

        return listViewBinding.root
    }

    private fun observeStickerDataLoading() {
        // Already loaded: switch screens at once without animation. Otherwise wait for loading to
        // become false; every false emission animates to the view model's state.
        if (viewModel.loading.value.not()) {
            viewModel.info("doOnAddStickerLoaded: ${viewModel.stickerListData.size}")
            honeyScreenManager.gotoScreen(viewModel.state)
        } else {
            viewModel.loading.onEach { loading ->
                viewModel.info("loading ? $loading")
                if (loading) return@onEach

                viewModel.info("doOnAddStickerLoaded: ${viewModel.stickerListData.size}")
                honeyScreenManager.gotoScreenWithAnimation(viewModel.state, 0f, true)
            }.launchIn(honeyPotScope)
        }
    }

    private fun observeStickerList() {
        info("observeStickerList")
        viewModel.setSwitchPageListener { page ->
            stickerMenuLayoutManager.switchPage(page)
        }
        viewModel.initStickerPackageBroadcastDispatcher()
        viewModel.stickerListData.addOnListChangedCallback(
            stickerMenuLayoutManager.stickerListCallback
        )
    }

    override fun doOnStateChangeEnd(honeyState: HoneyState) {
        // Leaving sticker list mode while detached destroys the pot; an attached pot is kept.
        if (honeyState !is StickerListMode) {
            if (this.parent == null)
                onDestroy()
        }
    }

    override fun changeState(honeyState: HoneyState, progress: Float) {
        viewModel.stateProgress(honeyState, progress)
    }

    /**
     * Needs createView to have run, since the layout manager is lateinit.
     */
    override fun onDestroy() {
        stickerMenuLayoutManager.destroy()
        super.onDestroy()
    }
}
