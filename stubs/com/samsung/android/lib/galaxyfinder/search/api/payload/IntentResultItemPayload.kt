// Stands in for the finder app's search SDK's intent payload: the intent a result item starts.
package com.samsung.android.lib.galaxyfinder.search.api.payload

import android.content.Intent

class IntentResultItemPayload(val intent: Intent)
