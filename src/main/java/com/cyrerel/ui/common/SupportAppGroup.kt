/*
 * Declares an empty interface with no members, usable only as a type marker.
 */
package com.cyrerel.ui.common

interface SupportAppGroup {
}
