/*
 * Concrete FreeGridDataObserver for the view model, declared with no members of its own.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

class FreeGridDataObserverImpl : FreeGridViewModel.FreeGridDataObserver
