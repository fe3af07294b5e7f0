/*
 * Mutable user profile record; every field is nullable and defaults empty.
 */
package com.zenrarel.models

data class UserData(var uid:String?="",var name:String?="",var imageUrl:String?="",var gender:String?="",var accountCreatedOn : String? = "",
    var accountUpdatedOn : String? = "")
