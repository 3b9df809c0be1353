/*
 * Base for developer dialogs that show an HTML string with a title and an OK button: show takes
 * the subclass's title and content, has ViewUtils wrap them in a Runnable and posts it to the UI
 * thread. Table cells carry a shortened and a full copy of each value, and clicking a cell swaps
 * them through the script from getCellExpansionJS, which the content must include.
 */
package com.evmemex.oneapp.utils.dev;

import android.content.DialogInterface;

import com.evmemex.oneapp.R;

import java.util.List;

/**
 * Abstract class for all Dev Tools Dialogs.
 */
public abstract class BassDevDialog implements DevDialog {
    final protected DevUtilsDialog.Services services;

    public BassDevDialog(DevUtilsDialog.Services services) {
        this.services = services;
    }

    @Override
    public void show() {
        DialogInterface.OnClickListener onOKListener = getPositiveButtonHandler();
        Runnable showDialog = services.viewUtils.getAlertDialog(services.activity, getTitleID(), R.string.dialog_ok, onOKListener, getContent());
        services.activity.runOnUiThread(showDialog);
    }

    DialogInterface.OnClickListener getPositiveButtonHandler() {
        return (dialog, which) -> {};
    }

    protected abstract int getTitleID();
    protected abstract String getContent();
    protected String tableTitle(String title, int colspan) {
        return "<tr><th colspan=\"" + colspan + "\" style='background-color:darkblue;color:white'>" + title + "</th></tr>";
    }

    protected String headerRow(List<String> columns) {
        return row(columns, true, false);
    }

    protected String plainRow(List<String> columns) {
        return row(columns, false, true);
    }

    private String row(List<String> columns, boolean header, boolean indent) {
        StringBuffer row = new StringBuffer("<tr>");
        int index = 0;
        for(String colDatum : columns) {

            // A null value becomes an empty string, so the cell is still emitted and the columns
            // stay aligned.
            if (colDatum == null) {
                colDatum = "";
            }

            boolean summarize = index > 0;
            index++;
            String displayStr = shortenString(colDatum, 50);
            String indentStr = "";
            // Only plain rows, and only their columns after the first, get word-break styling so
            // long values wrap.
            if (indent && summarize) {
                indentStr = "word-break: break-all";
            }
            // Header cells get a bare <th with no style attribute; data cells always carry a style
            // attribute, which is empty for the first column.
            String columnTagStart = (header) ? "<th" : "<td" + " style='" + indentStr + "'";
            String columnTagEnd = (header) ? "</th>" : "</td>";
            row.append(columnTagStart).append(" onclick=\"expandCell(this)\">");
            row.append("<span>" + displayStr + "</span>");
            row.append("<span style=\"display:none\">" + colDatum + "</span>");
            row.append(columnTagEnd);
        }
        row.append("</tr>");
        return row.toString();
    }

    protected String shortenString(String str, int maxChars) {
        if (str == null || str.length() <= maxChars) {
            return str;
        }
        // Keeps maxChars - 1 characters and adds three dots: a 60-character value with maxChars 50
        // becomes 49 characters plus "...", 52 in all; values at or under the limit are returned
        // unchanged.
        return str.substring(0, maxChars - 1) + "...";
    }

    protected String startTable() {
        return "<table cellpadding='2' cellspacing='0' border='1' width='96%';margin-left:auto;margin-right-auto;table-layout: fixed;>";
    }

    protected String endTable() {
        return "</table>";
    }

    protected String getCellExpansionJS() {
        return "<script>" +
                " function expandCell(cell) {" +
                " let onIndex = (cell.children[0].style.display == 'none') ? 0 : 1;" +
                " let offIndex = (onIndex == 0) ? 1 : 0;" +
                " cell.children[offIndex].style.display = 'none';" +
                " cell.children[onIndex].style.display = '';" +
                " }" +
                " </script>\n";
    }
}
