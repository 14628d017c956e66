// Stands in for the Galaxy Finder search SDK's intent payload: the intent a result item starts.
package com.samsung.android.lib.galaxyfinder.search.api.payload

import android.content.Intent

class IntentResultItemPayload(val intent: Intent)
