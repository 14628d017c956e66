/*
 * Unchecked exception whose message starts with the rejected GtsItem key.
 */
package com.samsung.android.app.fentavex.gts

import com.samsung.android.gtscell.data.GtsItem

class MasterOptionDisabledException(item: GtsItem) : RuntimeException("${item.key}: master option disabled")
