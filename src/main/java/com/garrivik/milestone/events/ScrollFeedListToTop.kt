package com.garrivik.milestone.events

/**
 * [ScrollFeedListToTop] is used to scroll feed list to top
 */
class ScrollFeedListToTop
