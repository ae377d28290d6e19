package com.io.stream;

public interface SeekableStream {

    int read(byte[] buffer) throws StreamException;

    long getPosition() throws StreamException;

    /**
     * position is an absolute offset within the stream.
     */
    void setPosition(long position) throws StreamException;

    void flush();

}
