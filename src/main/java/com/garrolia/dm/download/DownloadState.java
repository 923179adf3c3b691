/*
 * Download states, each stored in the bits above the low 16 of an int; fromValue maps a raw int
 * back to a state and ignores the low 16 bits.
 */
package com.garrolia.dm.download;

public enum  DownloadState{

    STATE_INIT(0),
    STATE_WAITING(0x00010000), //---------65536 ;
    STATE_PREPARE(0x00020000),// --------131072 ;
    STATE_DOWNING(0x00030000),
    STATE_PAUSE(0x00040000),
    STATE_FAILED(0x00050000),
    STATE_FINISH(0x00060000),
    STATE_TERMINATED(0x00070000); //--------458752

    public final  int value;

    DownloadState(int value){
        this.value = value;
    }

    /**
     * Example: 0x00030007 masks to 0x00030000 and gives STATE_DOWNING; values matching no
     * constant, such as 0x00080000, fall back to STATE_INIT.
     */
    public static DownloadState fromValue(int state){
        // only the bits above the low 16 carry the state
        state &= ~0x000ffff;
        return  state == STATE_WAITING.value ? DownloadState.STATE_WAITING :
                (state == STATE_PREPARE.value ? DownloadState.STATE_PREPARE :
                (state == STATE_DOWNING.value ? DownloadState.STATE_DOWNING :
                (state == STATE_PAUSE.value ? DownloadState.STATE_PAUSE :
                (state == STATE_FINISH.value ? DownloadState.STATE_FINISH :
                (state == STATE_FAILED.value ? DownloadState.STATE_FAILED :
                (state == STATE_TERMINATED.value ? DownloadState.STATE_TERMINATED :
                DownloadState.STATE_INIT))))));
    }
}
