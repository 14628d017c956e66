/*
 * Empty public class with no fields or methods, carrying no behavior.
 */
package com.samsung.android.app.fentavex;

public class DataBindingTriggerClass {
}
