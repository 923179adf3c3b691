/*
 * Adds a 131072-byte write buffer to RandomAccessFile: small chunks are collected and reach the
 * file only when the buffer would overflow or flushBuffer is called, while large chunks bypass the
 * buffer.
 */
package com.garrolia.dm.download;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedRandomAccessFile extends RandomAccessFile{

    private byte[] buffer;
    private int bufferUsed;

    public BufferedRandomAccessFile(File file, String mode) throws FileNotFoundException{
        super(file, mode);

        buffer = new byte[131072];
    }

    public void flushBuffer() throws IOException {
        if(bufferUsed > 0){
            super.write(buffer, 0, bufferUsed);
            bufferUsed = 0;
        }
    }

    public void writeBuffered(byte[] buffer, int length) throws IOException{

        if(length >= 131072){
            // keep write order: pending buffered bytes go first
            flushBuffer();
            super.write(buffer, 0 , length);
        } else {
            // If the chunk does not fit in the space left, the pending bytes are written first so
            // file order is kept; e.g. 131000 bytes used plus a 100-byte chunk overflows.
            if(131072 - bufferUsed < length){
                super.write(this.buffer, 0, bufferUsed);
                bufferUsed = 0;
            }

            System.arraycopy(buffer, 0, this.buffer, bufferUsed, length);
            bufferUsed += length;
        }
    }

}
