/*
 * Declares an empty activity that adds nothing to AppCompatActivity.
 */
package com.samsung.android.app.evnonor.activities

import androidx.appcompat.app.AppCompatActivity

class SeeAllAppsActivity: AppCompatActivity()
