/*
 * Pairs a background description with the screen name it belongs to.
 */
package com.cyrerel.sdk

interface HoneyState : HoneyBackground {
    val screenName: HoneyScreen.Name
}
