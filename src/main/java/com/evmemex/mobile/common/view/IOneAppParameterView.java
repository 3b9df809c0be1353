/*
 * Contract for a view that receives parameters as a list of keys and a list of values.
 */
package com.evmemex.mobile.common.view;

import java.util.List;

public interface IOneAppParameterView {
    void setParameters(List<String> keys, List<String> values);
}
