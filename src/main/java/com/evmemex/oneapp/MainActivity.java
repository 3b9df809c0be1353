/*
 * Entry activity that takes all its behaviour from Cordova's CordovaActivity without overriding
 * anything.
 */
package com.evmemex.oneapp;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{
}
