package com.evmemex.oneapp.logging

import com.evmemex.mobile.common.logging.ILogger

/**
 * map url to put logs based on the distribution
 */
open class LogServiceMapper(private val logger: ILogger) {

    // hold the server endpoint and their distribution weights
    protected val servers = ArrayList<LogServer>()

    /**
     * Cumulative upper bounds in server order, here 40, 55, 70, 100.
     */
    private val checkSumModBoundaries = ArrayList<Int>()

    /**
     * Servers must be added before applyDistributions, which builds boundaries in list order.
     */
    init {
        // create servers and store in the list
        servers.add(LogServer("https://server0.example", 40))
        servers.add(LogServer("https://server1.example", 15))
        servers.add(LogServer("https://server2.example", 15))
        servers.add(LogServer("https://server3.example", 30))

        // validate the server distribution if the total equals 100
        validateDistribution()

        // set weight boundaries
        applyDistributions()
    }

    // map the UUID to log url
    open fun map(uuid: String): String {
        // find the check sum mod
        val bucket = checkSumMod(uuid, 100)

        // Stays at the first server when no boundary exceeds the bucket, which only happens if
        // weights total under 100.
        var serverIndex = 0

        // find the server index based on boundaries
        for (i in 0 until checkSumModBoundaries.size) {
            // Strict comparison, so bucket 39 goes to server0 and bucket 40 to server1.
            if (bucket < checkSumModBoundaries[i]) {
                serverIndex = i;
                break;
            }
        }
        return servers[serverIndex].url
    }


    /**
     * Sums UTF-16 code units, e.g. "ab" gives 97 + 98 = 195, and 195 % 100 = 95.
     */
    private fun checkSumMod(text: String, mod: Int): Int {
        var sum = 0

        for (i in 0 until text.length) {
            sum += text[i].toInt()
        }

        return sum % mod
    }

    private fun applyDistributions() {
        var boundary = 0

        // determine boundary for the server weight
        for (server in servers) {
            boundary += server.distribution
            checkSumModBoundaries.add(boundary)
        }
    }

    // validate if the total of server distribution is equal to 100
    protected fun validateDistribution() {
        var total = 0

        for (i in 0 until servers.size) {
            total += servers[i].distribution
        }
        // A mismatch is only logged; mapping still uses the skewed boundaries.
        if (total != 100) {
            logger.e("Server distribution is not 100%: $total")
        }
    }

    // Log server object. Holds the url and distribution weight for the server
    data class LogServer(val url: String, val distribution: Int)
}
