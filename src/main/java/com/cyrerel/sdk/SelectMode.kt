/*
 * Marker interface with no members; types opt in by implementing it.
 */
package com.cyrerel.sdk

interface SelectMode
