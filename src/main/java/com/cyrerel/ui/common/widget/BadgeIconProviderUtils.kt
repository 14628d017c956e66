/*
 * Builds a badge drawable that marks content as belonging to a given user, caching one rendered
 * bitmap per UserHandle. getBadgeForUser asks getUserBadge for the bitmap. On a cache miss, that
 * method locks the cache, has PackageManager badge a blank square of badgeSize, and keeps either
 * the bitmap it returns or a rendering of it. The cache is keyed by user only, so a later call
 * with a different badgeSize gets the bitmap made at the first size.
 */
package com.cyrerel.ui.common.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.UserHandle
import android.util.ArrayMap
import com.cyrerel.common.di.CyreRelScoped
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@CyreRelScoped
class BadgeIconProviderUtils @Inject constructor(
    @ApplicationContext val context: Context,
) {
    /**
     * Holds one bitmap per user. Every read and write happens inside synchronized(userBadges), so
     * concurrent misses for the same user run one at a time.
     */
    private val userBadges = ArrayMap<UserHandle, Bitmap>()

    fun getBadgeForUser(user: UserHandle, badgeSize: Int): Drawable {
        val userBadge = getUserBadge(user, badgeSize)
        return BitmapDrawable(context.resources, userBadge).also {
            it.isFilterBitmap = true
            if (userBadge != null) {
                // Bounds follow the cached bitmap's own size, which can differ from the badgeSize
                // passed in this call.
                it.setBounds(0, 0, userBadge.width, userBadge.height)
            }
        }
    }

    private fun getUserBadge(user: UserHandle, badgeSize: Int): Bitmap? {
        return synchronized(userBadges) {
            // getOrElse only reads the map, so the new bitmap is stored explicitly below before it
            // is returned.
            userBadges.getOrElse(user) {
                val badgeBitmap = Bitmap.createBitmap(badgeSize, badgeSize, Bitmap.Config.ARGB_8888)
                val drawableForDensity = getUserBadgeDrawable(badgeBitmap, user, badgeSize)

                // When PackageManager hands back a BitmapDrawable, its bitmap is kept directly and
                // the scratch bitmap goes unused.
                val drawable = if (drawableForDensity is BitmapDrawable) {
                    drawableForDensity.bitmap
                } else {
                    badgeBitmap.apply {
                        // Clears the scratch square, then draws the badged drawable over all of
                        // it, so the cached result is exactly badgeSize by badgeSize.
                        eraseColor(Color.TRANSPARENT)
                        val canvas = Canvas(this)
                        drawableForDensity.apply { setBounds(0, 0, badgeSize, badgeSize) }.draw(canvas)
                        canvas.setBitmap(null)
                    }
                }
                userBadges[user] = drawable

                drawable
            }
        }
    }

    private fun getUserBadgeDrawable(badgeBitmap: Bitmap, user: UserHandle, badgeSize: Int): Drawable {
        // Wraps the blank bitmap so the badge lands on a transparent square, with the badge area
        // set to the full square.
        return context.packageManager.getUserBadgedDrawableForDensity(
            BitmapDrawable(context.resources, badgeBitmap),
            user,
            Rect(0, 0, badgeSize, badgeSize),
            0
        )
    }
}
