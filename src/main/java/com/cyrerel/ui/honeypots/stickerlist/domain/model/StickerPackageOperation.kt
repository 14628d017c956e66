/*
 * Closed set of package changes (install, update, uninstall), each naming the package and its
 * type, so a when over them can be exhaustive. They are plain classes, so two instances compare by
 * identity.
 */
package com.cyrerel.ui.honeypots.stickerlist.domain.model

sealed class StickerPackageOperation {
    abstract val packageName : String
    abstract val type : String

    class Install(
        override val packageName: String,
        override val type: String
    ) : StickerPackageOperation()

    class Update(
        override val packageName: String,
        override val type: String
    ) : StickerPackageOperation()

    class UnInstall(
        override val packageName: String,
        override val type: String
    ): StickerPackageOperation()
}
