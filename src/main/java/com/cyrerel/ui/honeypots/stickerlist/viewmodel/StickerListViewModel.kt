/*
 * Backs a sticker picker screen: it streams sticker tabs from the repository into an observable
 * list, then fills the TEXT tab with rendered font previews and the RECENT tab with recently used
 * items once loading succeeds. A picked item is turned into an AddStickerItemEventData and emitted
 * on a shared event, with each new sticker placed at a cascading position. A broadcast listener
 * turns package install, uninstall and update notices into tab changes. Notices that arrive while
 * loading is true are queued with the event operator and replayed after the first successful load.
 * Screen alpha follows state-transition progress.
 */
package com.cyrerel.ui.honeypots.stickerlist.viewmodel

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.graphics.drawable.VectorDrawable
import android.net.Uri
import android.widget.Toast

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyrerel.common.di.qualifier.HomeAppContext
import com.cyrerel.common.fontutil.FontListUtil
import com.cyrerel.common.interfaces.BroadcastDispatcher
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.StickerListMode
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.AddStickerItemEventData
import com.cyrerel.sdk.source.entity.StickerType
import com.cyrerel.ui.common.Outcome
import com.cyrerel.ui.honeypots.stickerlist.R
import com.cyrerel.ui.honeypots.stickerlist.domain.model.DownloadedContentDrawable
import com.cyrerel.ui.honeypots.stickerlist.domain.model.LayoutStyle
import com.cyrerel.ui.honeypots.stickerlist.domain.model.StickerConstants
import com.cyrerel.ui.honeypots.stickerlist.domain.model.StickerPackageOperation
import com.cyrerel.ui.honeypots.stickerlist.domain.model.StickerTabInfo
import com.cyrerel.ui.honeypots.stickerlist.domain.model.TextItem
import com.cyrerel.ui.honeypots.stickerlist.domain.repository.StickerListRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class StickerListViewModel @Inject constructor(
    @HomeAppContext private val context: Context,
    private val stickerListRepository: StickerListRepository,
    private val honeyScreenManager: HoneyScreenManager,
    private val honeySharedData: HoneySharedData,
    private val preferenceDataSource: PreferenceDataSource,
    private val stickerListEventOperator: StickerListEventOperator,
    private var broadcastDispatcher: BroadcastDispatcher,
) : ViewModel(), LogTag {

    override val TAG: String = "StickerListViewModel"

    /**
     * Set by setRecentUpdateListener and invoked with the repository's recent items after a
     * non-RECENT add and after the RECENT tab is refilled; while null those calls are skipped.
     */
    private var recentUpdatedEvents: ((List<Any>) -> Unit)? = null
    /**
     * Invoked with 1 after a single package's tab is inserted at index 1, so the UI can move to
     * that tab.
     */
    private var switchPageEvents: ((Int) -> Unit)? = null

    var state: HoneyState = HomeScreen.StickerList

    /**
     * Starts fully opaque; only stateProgress changes it.
     */
    private val _alpha = MutableLiveData(1f)
    var alpha: LiveData<Float> = _alpha

    /**
     * Starts true so package broadcasts that arrive before the first successful load are queued
     * rather than applied to a half-built list.
     */
    private val _loading = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = _loading

    /**
     * The public read-only view is this same list, so every add and remove here reaches its
     * observers.
     */
    private val _stickerListData = ObservableArrayList<StickerTabInfo>()
    val stickerListData: ObservableList<StickerTabInfo> = _stickerListData

    /**
     * Must be assigned before a non-bitmap Drawable is converted, because getBitmapFromDrawable
     * reads its stickerDefaultSize; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var layoutStyle: LayoutStyle

    /**
     * Screen position for the next added sticker; reset when each load starts and advanced after
     * each add.
     */
    private val addStickerPosition = Point()

    /**
     * Font preview cache keyed by font name; it outlives reloads, so each font is rendered at most
     * once per ViewModel.
     */
    private val fontPreview = mutableMapOf<String, Bitmap>()

    init {
        // Decided once at construction from the free-grid preference; gotoStickerEditMode re-reads
        // the preference each time.
        honeyScreenManager.previousState = getPreviousState()
    }

    private fun isFreeGridEnabled(): Boolean {
        val freeGrid = preferenceDataSource.homeUp.freeGrid.value
        return freeGrid.enabled
    }

    private fun getPreviousState(): HoneyState =
        if (isFreeGridEnabled()) HomeScreen.FreeGridItemEdit else HomeScreen.StickerEdit


    /**
     * Example on a 1080x2400 screen: x = 540 - 200 = 340 and y = 800 - 200 = 600.
     */
    private fun initAddStickerPosition() {
        addStickerPosition.x = context.resources.displayMetrics.widthPixels / 2 - DEFAULT_SIZE
        addStickerPosition.y = context.resources.displayMetrics.heightPixels / 3 - DEFAULT_SIZE
    }

    /**
     * Clears the list, then collects the repository flow in viewModelScope: Start resets the drop
     * position and sets loading, each Progress appends a tab, and Success fills the TEXT and
     * RECENT tabs, clears loading and replays queued package operations.
     */
    fun loadSticker() {
        _stickerListData.clear()
        stickerListRepository.load()
            .onEach {
                when (it) {
                    is Outcome.Start -> {
                        initAddStickerPosition()
                        _loading.value = true
                    }

                    is Outcome.Success -> {
                        // Both loaders look up their tab by category name in the list, so they
                        // only do anything if Progress already added that tab.
                        loadTextData()
                        loadRecentData()

                        // Cleared before the replay so broadcasts arriving from now on go straight
                        // to handleStickerPackageEvent instead of the queue.
                        _loading.value = false
                        stickerListEventOperator.runPendingStickerPackageOperation(
                            viewModelScope,
                            ::handleStickerPackageEvent
                        )
                    }

                    is Outcome.Progress -> addStickerList(it.data)
                    else -> {}
                }
            }.launchIn(viewModelScope)
    }


    /**
     * Appends by default; a download tab with no stickers is dropped, while every other tab is
     * added even when empty.
     */
    private fun addStickerList(
        tabInfo: StickerTabInfo?, position: Int = stickerListData.size
    ) {
        tabInfo?.let {
            info { "addStickerList ${it.categoryName}, ${it.id}, size = ${it.stickerData.size}" }
            if (!it.isDownloadTab || it.stickerData.isNotEmpty()) {
                _stickerListData.add(position, it)
            }
        }
    }

    /**
     * Loads only one package; each tab it yields is inserted at index 1 and the page listener is
     * told to switch to index 1.
     */
    private fun loadSticker(packageName: String, type: String) {
        stickerListRepository.load(packageName, type).onEach {
            if (it is Outcome.Progress) {
                addStickerList(it.data, 1)
                switchPageEvents?.invoke(1)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * The repository removal runs before the RECENT tab is refilled, so the refill reads the
     * repository after the removal; if no tab matches both package and type, only the list is left
     * unchanged.
     */
    private fun removeSticker(packageName: String, type: String) {
        info { "removeSticker $packageName, $type" }
        stickerListRepository.remove(packageName, type)
        loadRecentData()
        val removeItem =
            _stickerListData.find { it.packageName == packageName && it.stickerType == type }
                ?: return
        _stickerListData.remove(removeItem)
    }

    /**
     * Fades in while entering StickerListMode and out otherwise: with progress 0.25, alpha is 0.25
     * entering and 0.75 leaving.
     */
    fun stateProgress(state: HoneyState, progress: Float) {
        if (state is StickerListMode) {
            _alpha.value = progress * 1f
        } else {
            _alpha.value = 1f - progress * 1f
        }
    }

    /**
     * The download button opens a store URL instead of adding a sticker. A null event returns from
     * addSticker before any coroutine starts, and runCatching only catches failures thrown while
     * building the event, not those inside the launched coroutine.
     */
    fun addSticker(stickerType: String, categoryName: String, index: Int, item: Any) {
        if (item is TextItem && item.isDownloadButton) {
            launchSamsungApps("samsungapps://CategoryList/0000002194")
            return
        }
        runCatching {
            val event = makeStickerItemEventData(stickerType, item) ?: return

            viewModelScope.launch {
                // The event is emitted only if the shared event exists, but the position below
                // still advances either way.
                honeySharedData.getEvent<AddStickerItemEventData>("AddStickerItem")?.let {
                    event.position.x = addStickerPosition.x
                    event.position.y = addStickerPosition.y
                    it.emit(event)
                }

                // Cascade example from 340,600 on a 1080x2400 screen: x goes 440, 540, … up to
                // 940, and after the sixth add 940 + 200 > 1080, so both coordinates wrap to 0.
                addStickerPosition.x += INCREASE_OFFSET
                addStickerPosition.y += INCREASE_OFFSET

                // The bottom limit is 80% of screen height, so with 2400 px a y above 1720 also
                // wraps.
                if ((addStickerPosition.x + DEFAULT_SIZE) > (context.resources.displayMetrics.widthPixels) ||
                    (addStickerPosition.y + DEFAULT_SIZE) > (context.resources.displayMetrics.heightPixels * 0.8)
                ) {
                    addStickerPosition.x = 0
                    addStickerPosition.y = 0
                }

                // Picks from the RECENT tab don't reorder recents; other picks record category and
                // index, then push the new recent list to the listener.
                if (categoryName == "RECENT") return@launch
                stickerListRepository.onStickerAdded(categoryName, index)
                recentUpdatedEvents?.invoke(stickerListRepository.getRecentUsedItems())
            }
        }.onFailure { throwable ->
            errorInfo { "addSticker fail : $throwable" }
        }
    }

    fun setRecentUpdateListener(listener: (List<Any>) -> Unit) {
        this.recentUpdatedEvents = listener
    }

    fun setSwitchPageListener(listener: (Int) -> Unit) {
        this.switchPageEvents = listener
    }

    fun getRecentUsedItems(): List<Any> {
        return stickerListRepository.getRecentUsedItems()
    }

    fun gotoStickerEditMode() {
        honeyScreenManager.gotoScreenWithAnimation(
            honeyState = getPreviousState(),
        )
    }

    /**
     * Maps a picked item to an event by its runtime type: resource ids become RESOURCE events
     * named by their entry name, TextItem becomes TEXT with its font, a Bitmap is passed as is,
     * any other Drawable is rasterized, and anything else yields null.
     */
    fun makeStickerItemEventData(stickerType: String, item: Any): AddStickerItemEventData? {
        info { "addStickerToHome, stickerType: $stickerType, item: $item" }


        // A BitmapDrawable's own bitmap is returned without copying; other drawables are drawn at
        // stickerDefaultSize width keeping their aspect ratio, e.g. intrinsic 100x50 with default
        // 300 gives a 300x150 bitmap.
        fun getBitmapFromDrawable(drawable: Drawable): Bitmap {
            if (drawable is BitmapDrawable) {
                return drawable.bitmap
            }

            val ratio =
                1f * drawable.intrinsicHeight / drawable.intrinsicWidth
            val width = layoutStyle.layoutInfo.stickerDefaultSize

            val bitmap =
                Bitmap.createBitmap(width, (width * ratio).toInt(), Bitmap.Config.ARGB_8888)

            val canvas = Canvas(bitmap)

            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)

            return bitmap
        }

        return when (item) {
            is Int -> {
                val res = context.resources.getDrawable(item, null)
                // Only vector, nine-patch and bitmap resources are accepted; any other drawable
                // class logs a warning and yields null, so addSticker does nothing.
                if (res is VectorDrawable || res is NinePatchDrawable || res is BitmapDrawable) {
                    AddStickerItemEventData(
                        stickerType = StickerType.RESOURCE,
                        stickerItem = context.resources.getResourceEntryName(item)
                    ).apply {
                        // Checked in this order and only the first match applies; a resource in
                        // none of the sets keeps the event's default maxSize.
                        if (StickerConstants.maskingTapeThumbRes.contains(item)) {
                            maxSize.x =
                                context.resources.getDimensionPixelSize(R.dimen.frame_res_max_width_size)
                            maxSize.y =
                                context.resources.getDimensionPixelSize(R.dimen.masking_tape_max_size)
                        } else if (StickerConstants.dividerThumbRes.contains(item)) {
                            maxSize.x =
                                context.resources.getDimensionPixelSize(R.dimen.frame_res_max_width_size)
                            maxSize.y = context.resources.getDimensionPixelSize(R.dimen.min_size)
                        } else if (StickerConstants.frameThumbRes.contains(item)) {
                            maxSize.x =
                                context.resources.getDimensionPixelSize(R.dimen.frame_res_max_width_size)
                            maxSize.y =
                                context.resources.getDimensionPixelSize(R.dimen.frame_res_max_height_size)
                        }
                    }
                } else {
                    warn { "unsupported internal drawable type : $stickerType, item: $item" }
                    null
                }
            }

            is TextItem -> {
                AddStickerItemEventData(
                    stickerType = StickerType.TEXT,
                    stickerItem = "",
                    fontName = item.fontName
                )
            }

            is Bitmap -> {
                AddStickerItemEventData(
                    stickerType = StickerType.BITMAP,
                    stickerItem = item
                )
            }

            is Drawable -> {
                // A drawable that isn't a DownloadedContentDrawable has no content URI and counts
                // as free content.
                val contentUri = (item as? DownloadedContentDrawable)?.contentUri
                val isFreeContent = (item as? DownloadedContentDrawable)?.isFreeContent ?: true
                AddStickerItemEventData(
                    stickerType = StickerType.BITMAP,
                    stickerItem = getBitmapFromDrawable(item),
                    contentUri = contentUri,
                    isFreeContent = isFreeContent
                )
            }

            else -> null
        }
    }

    private fun loadRecentData() {
        // Refills the RECENT tab's list in place so observers of that tab see the change; if there
        // is no RECENT tab, the listener is not called.
        stickerListData.find { it.categoryName == "RECENT" }?.let { recentData ->
            recentData.stickerData.clear()
            stickerListRepository.getRecentUsedItems().forEach { item ->
                recentData.stickerData.add(item)
            }
            recentUpdatedEvents?.invoke(stickerListRepository.getRecentUsedItems())
        }
    }

    private fun loadTextData() {
        // Fonts are loaded before the names are read, so the name list reflects the fonts
        // installed now.
        FontListUtil.load(context)

        val fontNames = FontListUtil.getFontNames()

        stickerListData.find { it.categoryName == "TEXT" }?.let { textData ->
            textData.stickerData?.apply {
                clear()
                fontNames.forEach { name ->
                    if (!fontPreview.containsKey(name)) {
                        fontPreview[name] = createTextPreview(name)
                    }
                    fontPreview[name]?.let { bitmap ->
                        add(TextItem(fontName = name, preview = bitmap))
                    }
                }

                // Decoded again on every call, unlike the font previews, which are cached.
                val searchFontImg = BitmapFactory.decodeResource(context.resources, R.drawable.tab_ic_download_link)
                add(TextItem(fontName = "", preview = searchFontImg, isDownloadButton = true))
            }
        }
    }

    /**
     * Draws the sample text centred in a 200x200 bitmap, first as a white 10 px stroke and then as
     * a black fill on top, so the glyphs get a white outline.
     */
    private fun createTextPreview(fontName: String): Bitmap {
        val bitmap = Bitmap.createBitmap(FONT_PREVIEW_SIZE, FONT_PREVIEW_SIZE, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply {
            isAntiAlias = true
            color = Color.BLACK
            textSize = 50f
            textAlign = Paint.Align.CENTER
            typeface = FontListUtil.getFont(context, fontName)
        }

        val strokePaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = Color.WHITE
            textSize = paint.textSize
            textAlign = paint.textAlign
            typeface = paint.typeface
            strokeWidth = 10f
        }

        val canvas = Canvas(bitmap)
        val x = bitmap.width / 2f
        // With CENTER alignment x is the horizontal middle (100); the baseline is put 15 px below
        // the middle (115) so the 50 px text sits roughly centred vertically.
        val y = (bitmap.height / 2f) + 15
        canvas.drawText(FONT_PREVIEW_TEXT, x, y, strokePaint)
        canvas.drawText(FONT_PREVIEW_TEXT, x, y, paint)
        return bitmap
    }

    fun launchStickerDownloadPage() {
        launchSamsungApps("samsungapps://CategoryList/0000005278")
    }

    private fun launchSamsungApps(url: String) {
        info { "launchSamsungApps" }
        val intent = Intent()
        intent.data = Uri.parse(url)
        intent.putExtra("type", "sticker")
        intent.putExtra("source", "ONE_UI_HOME")

        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(
            Intent.FLAG_INCLUDE_STOPPED_PACKAGES or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK
        )

        val mPackageManager = context.packageManager
        // Checking for a matching activity first shows a toast when none exists, instead of
        // letting startActivity throw ActivityNotFoundException.
        val list = mPackageManager.queryIntentActivities(
            intent, 0
        )
        if (list.isNotEmpty()) {
            context.applicationContext.startActivity(intent)
        } else {
            info { "Activity Not Found !" }
            Toast.makeText(
                context,
                context.getString(R.string.unable_to_find_application_to_perform_this_action),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Subscribes to the sticker broadcast for the ViewModel's lifetime. Only TypeC and TypeE
     * notices that carry both package and type are used; process numbers 1, 2 and 3 map to
     * install, uninstall and update, and any other number, including the -1 default for a missing
     * extra, is ignored.
     */
    fun initStickerPackageBroadcastDispatcher() {
        broadcastDispatcher.invoke(STICKER_CENTER_BROADCAST_ACTION)
            .onEach { intent ->
                val action = intent.action ?: return@onEach
                if (action == STICKER_CENTER_BROADCAST_ACTION) {
                    val processNo = intent.getIntExtra("extra_process_no", -1)
                    val type = intent.getStringExtra("extra_type")
                    val pkgname = intent.getStringExtra("extra_package_name")
                    val versionName = intent.getStringExtra("extra_version_name")
                    val versionCode = intent.getStringExtra("extra_version_code")
                    info {
                        "process = $processNo" +
                                " pkgname = $pkgname" +
                                " type = $type" +
                                " versionName =$versionName" +
                                " versioncode = $versionCode"
                    }
                    if (pkgname != null && type != null) {
                        if (type == "TypeC" || type == "TypeE") {
                            val event = when (processNo) {
                                1 -> StickerPackageOperation.Install(
                                    packageName = pkgname,
                                    type = type
                                )

                                2 -> StickerPackageOperation.UnInstall(
                                    packageName = pkgname,
                                    type = type
                                )

                                3 -> StickerPackageOperation.Update(
                                    packageName = pkgname,
                                    type = type
                                )

                                else -> null
                            }

                            if (event != null) {
                                // While the first load is still running, the operation is queued
                                // and later replayed by runPendingStickerPackageOperation from
                                // loadSticker's Success branch.
                                if (loading.value) {
                                    stickerListEventOperator.pendingStickerPackageOperation(event)
                                } else {
                                    handleStickerPackageEvent(event)
                                }
                            }
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Install loads the package into a new tab, update replaces its tab. Uninstall drops its tab.
     */
    private suspend fun handleStickerPackageEvent(stickerPackageOperation: StickerPackageOperation) {
        if (stickerPackageOperation is StickerPackageOperation.Install) {
            loadSticker(
                packageName = stickerPackageOperation.packageName,
                type = stickerPackageOperation.type
            )
        } else if (stickerPackageOperation is StickerPackageOperation.Update) {
            // Removing the old tab first keeps an update from leaving two tabs for one package;
            // the reloaded tab comes back at index 1, not at its old position.
            _stickerListData.find {
                it.packageName == stickerPackageOperation.packageName &&
                        it.stickerType == stickerPackageOperation.type
            }?.let { _stickerListData.remove(it) }
            loadSticker(
                packageName = stickerPackageOperation.packageName,
                type = stickerPackageOperation.type
            )
        } else if (stickerPackageOperation is StickerPackageOperation.UnInstall) {
            removeSticker(
                packageName = stickerPackageOperation.packageName,
                type = stickerPackageOperation.type
            )
        }
    }

    companion object {
        /**
         * Used both to offset the first drop position from the screen's centre and third, and as
         * the sticker extent in the wrap check in addSticker.
         */
        private const val DEFAULT_SIZE = 200 // 200px
        /**
         * Step in pixels by which each later sticker is shifted right and down.
         */
        private const val INCREASE_OFFSET = 100
        private const val FONT_PREVIEW_SIZE = 200
        private const val FONT_PREVIEW_TEXT = "Aa123"

        private const val STICKER_CENTER_BROADCAST_ACTION =
            "samsung.stickercenter.intent.PROCESS_COMPLETE"
    }
}
