/*
 * Reads bytes in order from a caller-supplied array window: setBuffer or wrap sets the start
 * position and an exclusive limit, read copies out at most remaining() bytes and moves the
 * position on through skip, and write is refused.
 */
package app.net.util;

public final class ByteArrayInput extends ByteTransport {
    private byte[] buffer;
    private int limit;
    private int position;

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public int read(byte[] output, int startPos, int amount) {
        // Clamps the request to the bytes left, so asking for 10 with 4 remaining copies 4 and
        // returns 4; with none left it returns 0 and copies nothing.
        int cnt = remaining();
        if (amount > cnt) {
            amount = cnt;
        }

        if (amount > 0) {
            System.arraycopy(buffer, position, output, startPos, amount);
            skip(amount);
        }

        return amount;
    }

    @Override
    public void skip(int amount) {
        position += amount;
    }

    public void wrap(byte[] buf) {
        setBuffer(buf, 0, buf.length);
    }

    @Override
    public void write(byte[] bytes, int offset, int length) {
        throw new UnsupportedOperationException("No writing allowed!");
    }

    @Override
    public byte[] getBuffer() {
        return buffer;
    }

    @Override
    public int remaining() {
        return limit - position;
    }

    /**
     * The limit is offset + count, so remaining() starts at count.
     */
    public void setBuffer(byte[] buffer, int offset, int count) {
        this.buffer = buffer;
        this.position = offset;
        this.limit = offset + count;
    }

}
