/*
 * Holds colour ints for list numbers, bullets, mentions, hashtags and quote stripes, and each
 * starts as black.
 */
package com.garrivik.base.quilltospan.data

import android.graphics.Color

class ColorProps {
    /**
     * This is declared first because the properties below read it while initialising in
     * declaration order.
     */
    private val colorString: String = "#000000"
    var number: Int = Color.parseColor(colorString)
    var bullet: Int = Color.parseColor(colorString)
    var mention: Int = Color.parseColor(colorString)
    var hashTag: Int = Color.parseColor(colorString)
    var blockQuoteStripe: Int = Color.parseColor(colorString)
}
