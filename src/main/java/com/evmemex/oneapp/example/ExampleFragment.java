/*
 * Example screen that shows the parameters passed to it and records the latest integer from
 * property-change events. setParameters must run before onCreateView for the message to appear,
 * since the view reads paramString only once while inflating.
 */
package com.evmemex.oneapp.example;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evmemex.mobile.common.actions.IEventPublisher;
import com.evmemex.mobile.common.view.IOneAppParameterView;
import com.evmemex.mobile.common.view.IOneAppView;
import com.evmemex.oneapp.R;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * Presents a fragment for the example
 */
public class ExampleFragment extends Fragment implements IOneAppView, IOneAppParameterView, PropertyChangeListener {

    /**
     * Latest value tracker
     */
    public int latestValue = 0;
    String paramString = null;
    protected IEventPublisher publisher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent view group, so the container argument is not used for layout
        // parameters.
        View view = inflater.inflate(R.layout.app_shell_example_fragment, null);
        // If no parameters were set, the message view keeps its layout text.
        if (this.paramString != null) {
            TextView messageView = view.findViewById(R.id.example_fragment_message);
            String paramsPassed = "Epic Fail, Dude.";
            // Exact string comparison: names [foo, bing] with values [bar, bang] join to
            // "foo=bar&bing=bang" and show "Victory!"; any other order or value shows the fail
            // text.
            if ("foo=bar&bing=bang".equals(paramString)) {
                paramsPassed = "Victory!";
            }
            messageView.setText("Parameters: " + paramString + " (" + paramsPassed + ")");
        }
        return view;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The event's new value must be an Integer, because the cast unboxes it.
        int count = (int)evt.getNewValue();
        latestValue = count;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEventPublisher(IEventPublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public void setParameters(List<String> eventParamNames, List<String> eventParamValues) {
        StringBuffer paramVal = new StringBuffer();
        // Names and values are paired by index, so the values list must be at least as long as the
        // names list. With empty lists the loop never runs and paramString keeps its previous
        // value.
        for (int x = 0; x < eventParamNames.size(); x++) {
            if (x > 0) {
                paramVal.append("&");
            }
            paramVal.append(eventParamNames.get(x) + "=" + eventParamValues.get(x));
            paramString = paramVal.toString();
        }
    }
}
