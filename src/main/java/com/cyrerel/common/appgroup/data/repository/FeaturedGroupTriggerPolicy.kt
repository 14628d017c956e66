/*
 * Featured-group variant of AppGroupTriggerPolicy, built on the application context and differing
 * from the base only in its log TAG.
 */
package com.cyrerel.common.appgroup.data.repository

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

class FeaturedGroupTriggerPolicy @Inject constructor(
    @ApplicationContext context: Context,
) : AppGroupTriggerPolicy(context) {
    override val TAG: String = FeaturedGroupTriggerPolicy::class.java.simpleName
}
