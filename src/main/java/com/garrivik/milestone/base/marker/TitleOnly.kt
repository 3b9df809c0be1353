package com.garrivik.milestone.base.marker

/**
 * Note: This is a marker interface.
 */
interface TitleOnly
