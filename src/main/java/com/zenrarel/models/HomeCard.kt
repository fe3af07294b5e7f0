package com.zenrarel.models

/**
 * Data object representing models for home page card object
 */

data class HomeCard (
    val cardType: Int
)
