/*
 * Checks the inputs of the save-log form: that dates and PINs are present, that PINs are long
 * enough, that dates are in order and that the PINs match. Each check returns a Boolean and the
 * caller combines them.
 */
package com.garrivik.milestone.logger

import androidx.lifecycle.ViewModel
import com.garrivik.milestone.base.marker.RetainClass
import com.garrivik.milestone.utils.ObjectHelper

class SaveLogToFileViewModel: ViewModel(), RetainClass {
	fun validateEmptyData(startDate: String, endDate: String,
						  pin: String?, confirmPin: String?): Boolean {
		if (ObjectHelper.isEmpty(startDate)) {
			return false
		}
		if (ObjectHelper.isEmpty(endDate)) {
			return false
		}
		if (ObjectHelper.isEmpty(pin)) {
			return false
		}
		if (ObjectHelper.isEmpty(confirmPin)) {
			return false
		}
		// Both PINs already passed the emptiness checks, so this returns true only if each has at
		// least 4 characters; a pin of "123" gives false.
		if (!ObjectHelper.isEmpty(pin) && pin!!.length >= 4 && !ObjectHelper.isEmpty(pin) && confirmPin!!.length >= 4) {
			return true
		}
		return false
	}

	fun validateDate(startDate: String, endDate: String): Boolean {
		return ObjectHelper.isExactlySame(startDate, endDate)
	}

	fun validateStartEndDate(startDate: Long, endDate: Long): Boolean {
		// A zero timestamp counts as unset and passes, and equal dates also pass.
		if (startDate == 0L || endDate == 0L) {
			return true
		}
		return if (startDate > endDate) {
			false
		} else true
	}

	fun validatePinData(pin: String?, confirmPin: String?): Boolean {
		return ObjectHelper.isExactlySame(pin, confirmPin)
	}

}
