package com.zenrarel.fragments

import com.zenrarel.models.HomeCard

internal object DiaryFragment2ShowHomeTrackerCardsTrackedAdapterClosure : Function3<HomeCard, Int, Int, Unit> {
        override fun invoke(item: HomeCard, value: Int, position: Int) {
            // clicks on tracked cards need no handling
        }
    }
