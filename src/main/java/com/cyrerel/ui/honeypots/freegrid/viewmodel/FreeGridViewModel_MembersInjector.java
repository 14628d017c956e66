/*
 * Fills six fields of an already constructed FreeGridViewModel from Dagger providers. The
 * constructor, or the static create wrapper, keeps one Provider per dependency. injectMembers then
 * calls get() on each provider and passes the result to the matching static inject method, which
 * assigns it straight to the view model's field. Those fields must be reachable from this package
 * for the direct assignment to compile.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel;

import com.cyrerel.common.interfaces.ClipDataHelper;
import com.cyrerel.common.utils.SPayHandler;
import com.cyrerel.sdk.source.GlobalSettingsDataSource;
import com.cyrerel.ui.common.model.FolderStyle;
import com.cyrerel.ui.common.pagereorder.PageReorder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FreeGridViewModel_MembersInjector implements MembersInjector<FreeGridViewModel> {
    /**
     * Providers are stored instead of values, so each injectMembers call asks them again; whether
     * that yields a new or shared object depends on how the provider was bound.
     */
    private final Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider;
    private final Provider<FreeEditHistoryManager> freeEditHistoryManagerProvider;
    private final Provider<PageReorder> pageReorderProvider;
    private final Provider<FolderStyle> folderStyleProvider;
    private final Provider<SPayHandler> payHandlerProvider;
    private final Provider<ClipDataHelper> clipDataHelperProvider;

    public FreeGridViewModel_MembersInjector(Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider, Provider<FreeEditHistoryManager> freeEditHistoryManagerProvider, Provider<PageReorder> pageReorderProvider, Provider<FolderStyle> folderStyleProvider, Provider<SPayHandler> payHandlerProvider, Provider<ClipDataHelper> clipDataHelperProvider) {
        this.globalSettingsDataSourceProvider = globalSettingsDataSourceProvider;
        this.freeEditHistoryManagerProvider = freeEditHistoryManagerProvider;
        this.pageReorderProvider = pageReorderProvider;
        this.folderStyleProvider = folderStyleProvider;
        this.payHandlerProvider = payHandlerProvider;
        this.clipDataHelperProvider = clipDataHelperProvider;
    }

    @Override
    public void injectMembers(FreeGridViewModel freeGridViewModel) {
        // Fields are filled in the order shown; if a provider's get() throws, the fields before it
        // stay set and the later ones are left untouched.
        injectGlobalSettingsDataSource(freeGridViewModel, this.globalSettingsDataSourceProvider.get());
        injectFreeEditHistoryManager(freeGridViewModel, this.freeEditHistoryManagerProvider.get());
        injectPageReorder(freeGridViewModel, this.pageReorderProvider.get());
        injectFolderStyle(freeGridViewModel, this.folderStyleProvider.get());
        injectPayHandler(freeGridViewModel, this.payHandlerProvider.get());
        injectClipDataHelper(freeGridViewModel, this.clipDataHelperProvider.get());
    }

    /**
     * Returns the injector through the MembersInjector interface, so callers depend only on
     * injectMembers.
     */
    public static MembersInjector<FreeGridViewModel> create(Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider, Provider<FreeEditHistoryManager> freeEditHistoryManagerProvider, Provider<PageReorder> pageReorderProvider, Provider<FolderStyle> folderStyleProvider, Provider<SPayHandler> payHandlerProvider, Provider<ClipDataHelper> clipDataHelperProvider) {
        MembersInjector<FreeGridViewModel> instance = new FreeGridViewModel_MembersInjector(globalSettingsDataSourceProvider, freeEditHistoryManagerProvider, pageReorderProvider, folderStyleProvider, payHandlerProvider, clipDataHelperProvider);
        return instance;
    }

    /**
     * Each static inject method writes the value as given with no null check, so passing null
     * clears that field.
     */
    public static void injectGlobalSettingsDataSource(FreeGridViewModel freeGridViewModel, GlobalSettingsDataSource globalSettingsDataSource) {
        freeGridViewModel.globalSettingsDataSource = globalSettingsDataSource;
    }

    public static void injectFreeEditHistoryManager(FreeGridViewModel freeGridViewModel, FreeEditHistoryManager freeEditHistoryManager) {
        freeGridViewModel.freeEditHistoryManager = freeEditHistoryManager;
    }

    public static void injectPageReorder(FreeGridViewModel freeGridViewModel, PageReorder pageReorder) {
        freeGridViewModel.pageReorder = pageReorder;
    }

    public static void injectFolderStyle(FreeGridViewModel freeGridViewModel, FolderStyle folderStyle) {
        freeGridViewModel.folderStyle = folderStyle;
    }

    public static void injectPayHandler(FreeGridViewModel freeGridViewModel, SPayHandler sPayHandler) {
        freeGridViewModel.payHandler = sPayHandler;
    }

    public static void injectClipDataHelper(FreeGridViewModel freeGridViewModel, ClipDataHelper clipDataHelper) {
        freeGridViewModel.clipDataHelper = clipDataHelper;
    }
}
