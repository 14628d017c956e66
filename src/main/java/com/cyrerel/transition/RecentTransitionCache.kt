package com.cyrerel.transition

class RecentTransitionCache: LinkedHashMap<Int, Pair<Int, Int>>(5) { // keeps at most the 5 latest entries
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Int, Pair<Int, Int>>): Boolean {
        // Returning true once a sixth entry is inserted drops the oldest-inserted entry.
        return size > 5
    }
}
