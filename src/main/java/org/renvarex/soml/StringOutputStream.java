/*
 * Collects written bytes as text, turning each byte 0–255 into the character with the same code,
 * so multi-byte UTF-8 sequences are not decoded into single characters. Array writes trim leading
 * and trailing whitespace from each chunk; single-byte writes and writeString append exactly what
 * they get. close and flush do nothing, and reset empties the collected text.
 */
package org.renvarex.soml;

import java.io.OutputStream;

class StringOutputStream extends OutputStream {
    private StringBuilder text = new StringBuilder();
    private StringBuilder chunk = new StringBuilder();

    public void close() {
    }

    public void flush() {
    }

    public void reset() {
        this.text.setLength(0);
    }

    public void write(byte[] b, int off, int len) {
        int count;
        this.chunk.setLength(0);
        // A range running past the array end is clipped: with length 10, off 8 and len 5, only 2
        // bytes are read.
        if (off + len > b.length) {
            count = b.length - off;
        } else {
            count = len;
        }
        for (int i = 0; i < count; i++) {
            this.chunk.append((char) (b[Math.max(off, 0) + i] & 0xFF));
        }
        this.text.append(this.chunk.toString().trim());
    }

    public void write(int b) {
        this.text.append((char) (b & 0xFF));
    }

    public void write(byte[] b) {
        this.chunk.setLength(0);
        for (byte value : b) {
            this.chunk.append((char) (value & 0xFF));
        }
        this.text.append(this.chunk.toString().trim());
    }

    String getString() {
        return this.text.toString();
    }

    /**
     * Returns the live builder, so editing it changes what getString later returns.
     */
    StringBuilder getStringBuilder() {
        return this.text;
    }

    public void writeString(String input) {
        this.text.append(input);
    }
}
