package com.garrivik.milestone.models.request;

/**
 * Options of a CheckInRequest.
 */
public class CheckInRequestOption {
}
