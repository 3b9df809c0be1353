/*
 * Declares an empty interface, so implementers have no members to provide.
 */
package com.garrivik.milestone.theme

interface IGenericHybridSpotTheme {
}
