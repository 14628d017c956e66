/*
 * Page-index callback that accepts any index and does nothing with it.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

private object InsertPageIndexListener : (Int) -> Unit { override fun invoke(pageIndex: Int) {} }
