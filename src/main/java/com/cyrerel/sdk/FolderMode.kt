/*
 * Member-less marker interface; implementing it adds only a type tag.
 */
package com.cyrerel.sdk

interface FolderMode
