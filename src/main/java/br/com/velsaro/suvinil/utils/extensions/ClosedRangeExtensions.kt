/*
 * Picks a random Int from start to endInclusive; 1..6 gives nextInt(6) + 1, which is 1 through 6.
 */
package br.com.velsaro.suvinil.utils.extensions

import java.util.Random

fun ClosedRange<Int>.random() =
    Random().nextInt(endInclusive + 1 - start) +  start
