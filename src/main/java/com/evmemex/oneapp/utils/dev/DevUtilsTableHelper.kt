package com.evmemex.oneapp.utils.dev

object DevUtilsTableHelper {

    /**
     * cols should match the number of cells per row so the title spans the full width.
     */
    fun tableTitle(title: String, cols: Int): String {
        return "<tr><th colspan=\"$cols\" style='background-color:darkblue;color:white'>$title</th></tr>"
    }

    fun headerRow(cellVals: List<String>): String {
        // Header rows never chop, because header cells take no style.
        return row(cellVals, header = true, chop = false)
    }

    fun plainRow(cellVals: List<String>): String {
        return row(cellVals, header = false, chop = true)
    }

    /**
     * Builds one table row. When chop is set, every data cell after the first
     * gets a CSS rule to break in the middle of words.
     * @param cellVals cell contents
     * @param header whether to write header cells instead of data cells
     * @param chop whether data cells after the first may break inside words
     * @return the row as HTML
     */
    private fun row(cellVals: List<String>, header: Boolean, chop: Boolean): String {
        val res = StringBuffer("<tr>")
        for (i in cellVals.indices) {
            val col = cellVals[i]
            // Data cells always carry a style attribute, empty unless chopped; the first cell
            // never breaks inside words, e.g. for key and value only value breaks.
            val colStart = if (header) "<th>" else "<td style='" + (if (chop && i > 0) "word-break: break-all" else "") + "'>"
            val colEnd = if (header) "</th>" else "</td>"
            res.append(colStart).append(col).append(colEnd)
        }
        res.append("</tr>")
        return res.toString()
    }

    fun endTable(): String {
        return "</table>"
    }

    fun startTable(): String {
        return "<table cellpadding='2' cellspacing='0' border='1' width='96%';margin-left:auto;margin-right-auto;table-layout: fixed;>"
    }
}
