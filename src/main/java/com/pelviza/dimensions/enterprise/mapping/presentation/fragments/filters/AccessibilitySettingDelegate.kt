/*
 * Attached to a filter radio button, it relabels the button's click action for accessibility
 * services while the button is unchecked. It reads the label by resource name through the owning
 * fragment's context, so nothing is added once the fragment is detached.
 */
package com.pelviza.dimensions.enterprise.mapping.presentation.fragments.filters

import android.view.View
import android.widget.RadioButton
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import com.pelviza.dimensions.enterprise.mapping.presentation.fragments.BaseFragment
import com.pelviza.dimensions.enterprise.mapping.utils.getStringId

/**
 * Announces a filter radio button's click action as "select" rather than the default "activate".
 */
class AccessibilitySettingDelegate(
    private val radioButton: RadioButton,
    private val fragment: BaseFragment
) : AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // With the fragment detached the context is null, and the node keeps only the defaults the
        // super call set.
        val context = fragment.context ?: return
        // A checked button keeps the default click action and gets no label.
        if (!radioButton.isChecked) {
            info.addAction(
                AccessibilityActionCompat(
                    AccessibilityNodeInfoCompat.ACTION_CLICK,
                    context.getString(context.getStringId(STRING_SELECT))
                )
            )
        }
    }

    companion object {
        private const val STRING_SELECT = "mapping_select"
    }
}
