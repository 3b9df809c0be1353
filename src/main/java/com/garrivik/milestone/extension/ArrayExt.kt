package com.garrivik.milestone.extension

/**
 * Description: This function checks if two array list are same or not
 *
 */
 fun <T> ArrayList<T>.isEqual(comparable: ArrayList<T>): Boolean{
     // Lists of different sizes are never equal, so no elements are compared.
     if(this.size == comparable.size) {
         for (index in 0 until comparable.size) {
             // Order matters and equals is used: [1, 2] against [2, 1] gives false.
             if (this[index] != comparable[index]) {
                 return false
             }
         }
         return true
     }

     return false

}
