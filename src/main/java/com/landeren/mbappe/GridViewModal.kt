package com.landeren.mbappe

// we are creating a modal class to store our grid item
class GridViewModal(
    // define the parameter of the item
    // such as name and image.
    var imgName: String = "",
    var imgSrc: Int,
    var isPremium: Boolean = false
)
