/*
 * Lists each module from the app with its name in bold, followed by its versions, one per indented
 * line.
 */
package com.evmemex.oneapp.utils.dev;

import com.evmemex.oneapp.R;

import java.util.List;

public class ModuleVersionsDialog extends BassDevDialog {
    public ModuleVersionsDialog(DevUtilsDialog.Services services) {
        super(services);
    }

    @Override
    protected String getContent() {
        List<String []> moduleVersions = services.app.getModuleVersions();
        StringBuffer content = new StringBuffer("");
        for (String[] moduleVersion : moduleVersions) {
            content.append("<br/><b>").append(moduleVersion[0]).append("</b>: ");
            // The second element is split on colons, so "1.0:2.0" produces two indented lines, 1.0
            // and 2.0.
            String[] v = moduleVersion[1].split(":");
            for(String version : v) {
                content.append("<br/>&nbsp;&nbsp;&nbsp;").append(version);
            }
        }

        return content.toString();
    }

    @Override
    protected int getTitleID() {
        return R.string.module_versions;
    }
}
