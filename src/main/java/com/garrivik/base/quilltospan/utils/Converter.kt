/*
 * Turns positive integers into lowercase list markers, either a base-27 letter form or a Roman
 * numeral built greedily from a descending value table.
 */
package com.garrivik.base.quilltospan.utils

import java.util.TreeMap

object Converter {

    private val ALPHABET_ARRAY = arrayOf(
            ' ', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
            'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'
    )

    private val ROMAN_TREE = TreeMap<Int, String>()

    init {
        ROMAN_TREE[1000] = "m"
        ROMAN_TREE[900] = "cm"
        ROMAN_TREE[500] = "d"
        ROMAN_TREE[400] = "cd"
        ROMAN_TREE[100] = "c"
        ROMAN_TREE[90] = "xc"
        ROMAN_TREE[50] = "l"
        ROMAN_TREE[40] = "xl"
        ROMAN_TREE[10] = "x"
        ROMAN_TREE[9] = "ix"
        ROMAN_TREE[5] = "v"
        ROMAN_TREE[4] = "iv"
        ROMAN_TREE[1] = "i"
    }

    fun toAlphabet(number:Int):String {
        var value = ""
        var n = number
        while (n > 0) {
            // Base 27 with the space as digit zero; each new digit is prepended so the most
            // significant comes first, so 28 gives "aa", and zero or below gives "".
            value = ALPHABET_ARRAY[(n % ALPHABET_ARRAY.size)] + value
            n /= ALPHABET_ARRAY.size
        }
        return value
    }

    /**
     * Takes the largest key not above number and recurses on the rest; 14 takes 10 for "x", then 4
     * for "iv", giving "xiv".
     */
    fun toRoman(number: Int): String = ROMAN_TREE[ROMAN_TREE.floorKey(number)] + if (number == ROMAN_TREE.floorKey(number)) {
        ""
    } else {
        toRoman(number - ROMAN_TREE.floorKey(number))
    }
}
