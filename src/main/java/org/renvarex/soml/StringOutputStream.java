package org.renvarex.soml;

import java.io.OutputStream;

/**
 * Collects written bytes as text, one char per byte, with no charset decoding.
 */
class StringOutputStream extends OutputStream {
    private StringBuilder stringy = new StringBuilder();
    private StringBuilder stringTmp = new StringBuilder();

    public void close() {
    }

    public void flush() {
    }

    /**
     * Empties the collected text, and the stream stays usable; close and flush do nothing.
     */
    public void reset() {
        this.stringy.setLength(0);
    }

    /**
     * Clips len to the end of the array and trims leading and trailing whitespace from each chunk;
     * single-byte writes and writeString keep whitespace.
     */
    public void write(byte[] b, int off, int len) {
        int l;
        this.stringTmp.setLength(0);
        if (off + len > b.length) {
            l = b.length - off;
        } else {
            l = len;
        }
        for (int i = 0; i < l; i++) {
            this.stringTmp.append((char) (b[Math.max(off, 0) + i] & 0xFF));
        }
        this.stringy.append(this.stringTmp.toString().trim());
    }

    public void write(int b) {
        this.stringy.append((char) (b & 0xFF));
    }

    public void write(byte[] b) {
        this.stringTmp.setLength(0);
        for (byte value : b) {
            this.stringTmp.append((char) (value & 0xFF));
        }
        this.stringy.append(this.stringTmp.toString().trim());
    }

    String getString() {
        return this.stringy.toString();
    }

    StringBuilder getStringBuilder() {
        return this.stringy;
    }

    public void writeString(String input) {
        this.stringy.append(input);
    }
}
