/*
 * Declares SelectPageUseItemAdapterKt, an empty class with no members or behavior.
 */
package com.samsung.android.app.evnonor.app

class SelectPageUseItemAdapterKt
