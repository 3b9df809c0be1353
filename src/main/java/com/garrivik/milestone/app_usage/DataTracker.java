/*
 * Process-wide singleton that keeps running totals of bytes sent and received and logs each new
 * total. Long.MIN_VALUE marks a total with nothing recorded yet. The first append turns it into 0,
 * and reset puts the marker back.
 */
package com.garrivik.milestone.app_usage;

import com.garrivik.milestone.logger.Logger;

public class DataTracker {
    private static DataTracker dataTracker;
    long bytesSent = Long.MIN_VALUE;
    long bytesReceived = Long.MIN_VALUE;

    private DataTracker(){
    }

    public static DataTracker getInstance(){
        if(dataTracker == null)
            dataTracker = new DataTracker();
        return dataTracker;
    }

    public void appendBytesSent(long bytes){
        // On the first call with 100 bytes, the total goes from the marker to 0 and then to 100.
        if(bytesSent == Long.MIN_VALUE){
            bytesSent = 0;
        }

        bytesSent += bytes;
        Logger.d("Bytes sent "+bytesSent);
    }

    public void appendBytesReceived(long bytes){
        if(bytesReceived == Long.MIN_VALUE){
            bytesReceived = 0;
        }

        bytesReceived += bytes;

        Logger.d("Bytes received "+bytesReceived);
    }

    void reset(){
        bytesSent = Long.MIN_VALUE;
        bytesReceived = Long.MIN_VALUE;
    }
}
