/*
 * Field-less class; an instance carries only its type and no data.
 */
package com.garrivik.milestone.events

class NotifyDataChanged {

}
