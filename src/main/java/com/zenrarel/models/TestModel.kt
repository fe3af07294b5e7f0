/*
 * Mutable serializable record whose id, data and viewType all default to null.
 */
package com.zenrarel.models

import java.io.Serializable

data class TestModel(
    var id: String? = null,
    var data: String?=null,
    var viewType: String?=null
): Serializable {

}
