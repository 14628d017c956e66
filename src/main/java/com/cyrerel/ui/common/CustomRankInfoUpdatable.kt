package com.cyrerel.ui.common

interface CustomRankInfoUpdatable {

    /**
     * Update ItemRank when DisplayType Changed
     * if you use custom itemRank of each item, update itemRank when displayType changed.
     */
    fun updateItemRankOnDisplayTypeChanged()
}
